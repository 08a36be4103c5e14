package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

/** 
 * Automatically generated wrapper class.
 */
public class Override extends Event {

    /** Reference to the external XML element. */
    private Element element;

    /**
     * getVehicle is this level's reference name. declaredReferences appends it to the superclass
     * names.
     */
    private String[] DECLARED_REFERENCES = new String[] {"getVehicle"};
    private String[] DECLARED_COLLECTIONS = new String[] {};

    /** Factory constructor. */
    public Override (Template template) {
	super(template);
	this.element = template.createElement("Override");
	// Nests the new element as first child of the Event element that super(template) built.
	super.attachSubclass(element);
	initSubtrees(element);
    }

    /** Default protected constructor. */
    protected Override (Document document) {
	super(document);
	this.element = document.createElement("Override");
	super.attachSubclass(element);
	initSubtrees(element);
    }

    /** Protected wrapper constructor. Only subclasses may wrap an XML node. */
    protected Override (Node node) {
	// The Event wrapper takes the parent element, one level up the nesting.
	super(node.getParentNode()); // Must avoid further wrapping of node.
	this.element = (Element) node;
    }

    /** Build a wrapper for the given node. */
    static Event wrapNode (Node node) {
	if (!node.getNodeName().equals("Override")) {
	    throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for Override wrapper.");
	}
	// No subclass child is checked, so the node is always wrapped as a plain Override.
	return new Override(node);
    }

    /**
     * An Override comes back unchanged. A bare Event passes through Event.coerce and gets a new
     * Override child. Any other Event subclass throws.
     */
    public static Event coerce (Event old) {
	// Make sure it is wrapped.
	old = Event.wrapNode(old.getNode());
	// If already correct type, return.
	if (old instanceof Override) {
	    return (Override) old;
	} else if (old.getClass() == Event.class) {
	    // Check for correct superclass subclass.
	    Event temp = Event.coerce(old);
	    // Create subclass DOM element.
	    Element element = temp.getNode().getOwnerDocument().createElement("Override");
	    initSubtrees(element);
	    // Attach subclass DOM element to old DOM tree.
	    temp.attachSubclass(element);
	    // Wrap new node in Override.
	    return new Override(element);
	} else {
	    throw new RuntimeException("Illegal coercion from " + old.getClass().getName() + " to se.evsavia.cs.carsimcore.template.Override." );
	}
    }

    /** Create all subelment trees of this node's element. */
    private static void initSubtrees (Element element) {
	Document doc = element.getOwnerDocument();
    }

    public boolean equals (Object obj) {
	if (!(obj instanceof Override)) {
	    return false;
	}
	return ((Override) obj).element == this.element;
    }

    public int hashCode () {
	return element.hashCode();
    }

    /** 
     * Return value of attribute "vehicle".
     */
    public Vehicle getVehicle () {
	// A missing attribute and an empty one both mean no vehicle.
	if (!element.hasAttribute("vehicle")) {
	    return null;
	} else {
	    String id = element.getAttribute("vehicle");
	    if (id.length() == 0) {
		return null;
	    } else {
		// The id is looked up from the document root. The node found must wrap as a Vehicle, or
		// the cast throws.
		return (Vehicle) RoadObject.wrapNode(DOMUtils.findNodeById(element.getOwnerDocument().getDocumentElement(), id));
	    }
	}
    }

    /** 
     * Set value of attribute "vehicle".
     * @param value New attribute value.
     */
    public void setVehicle (Vehicle value) {
	if (value == null) {
	    element.removeAttribute("vehicle");
	} else {
	    // Stores the vehicle's id rather than its element, so getVehicle resolves it again on
	    // every call.
	    element.setAttribute("vehicle", value.getId());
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
