package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** 
 * Automatically generated wrapper class.
 */
public class Overturn extends Event {

    /** Reference to the external XML element. */
    private Element element;

    /**
     * Both arrays are empty, so this level adds no names to the superclass lists.
     */
    private String[] DECLARED_REFERENCES = new String[] {};
    private String[] DECLARED_COLLECTIONS = new String[] {};

    /** Factory constructor. */
    public Overturn (Template template) {
	super(template);
	this.element = template.createElement("Overturn");
	// Nests the new element as first child of the Event element that super(template) built.
	super.attachSubclass(element);
	initSubtrees(element);
    }

    /** Default protected constructor. */
    protected Overturn (Document document) {
	super(document);
	this.element = document.createElement("Overturn");
	super.attachSubclass(element);
	initSubtrees(element);
    }

    /** Protected wrapper constructor. Only subclasses may wrap an XML node. */
    protected Overturn (Node node) {
	// The Event wrapper takes the parent element, one level up the nesting.
	super(node.getParentNode()); // Must avoid further wrapping of node.
	this.element = (Element) node;
    }

    /** Build a wrapper for the given node. */
    static Event wrapNode (Node node) {
	if (!node.getNodeName().equals("Overturn")) {
	    throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for Overturn wrapper.");
	}
	// No subclass child is checked, so the node is always wrapped as a plain Overturn.
	return new Overturn(node);
    }

    /**
     * An Overturn comes back unchanged. A bare Event passes through Event.coerce and gets a new
     * Overturn child. Any other Event subclass throws.
     */
    public static Event coerce (Event old) {
	// Make sure it is wrapped.
	old = Event.wrapNode(old.getNode());
	// If already correct type, return.
	if (old instanceof Overturn) {
	    return (Overturn) old;
	} else if (old.getClass() == Event.class) {
	    // Check for correct superclass subclass.
	    Event temp = Event.coerce(old);
	    // Create subclass DOM element.
	    Element element = temp.getNode().getOwnerDocument().createElement("Overturn");
	    initSubtrees(element);
	    // Attach subclass DOM element to old DOM tree.
	    temp.attachSubclass(element);
	    // Wrap new node in Overturn.
	    return new Overturn(element);
	} else {
	    throw new RuntimeException("Illegal coercion from " + old.getClass().getName() + " to se.evsavia.cs.carsimcore.template.Overturn." );
	}
    }

    /** Create all subelment trees of this node's element. */
    private static void initSubtrees (Element element) {
	Document doc = element.getOwnerDocument();
    }

    public boolean equals (Object obj) {
	if (!(obj instanceof Overturn)) {
	    return false;
	}
	return ((Overturn) obj).element == this.element;
    }

    public int hashCode () {
	return element.hashCode();
    }

    /** 
     * Return value of attribute "direction".
     */
    public Direction getDirection () {
	if (element.hasAttribute("direction")) {
	    // The stored string is converted by Direction.getValue. An absent attribute gives null.
	    return Direction.getValue(element.getAttribute("direction"));
	} else {
	    return null;
	}
    }

    /** 
     * Set value of attribute "direction".
     * @param value New attribute value.
     */
    public void setDirection (Direction value) {
	// A null value removes the attribute rather than storing an empty string.
	if (value == null) {
	    element.removeAttribute("direction");
	} else {
	    // The value is stored in the string form from Direction.getString, which getDirection
	    // reads back.
	    element.setAttribute("direction", Direction.getString(value));
	}
    }

    public Vector declaredReferences () {
	Vector result = super.declaredReferences();
	result.addAll(Arrays.asList(DECLARED_REFERENCES));
	return result;
    }

    public Vector declaredCollections () {
	Vector result = super.declaredCollections();
	result.addAll(Arrays.asList(DECLARED_COLLECTIONS));
	return result;
    }

}
