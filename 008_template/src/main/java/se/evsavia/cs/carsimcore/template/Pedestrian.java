package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** 
 * Automatically generated wrapper class.
 */
public class Pedestrian extends Animate {

    /** Reference to the external XML element. */
    private Element element;

    private String[] DECLARED_REFERENCES = new String[] {};
    private String[] DECLARED_COLLECTIONS = new String[] {};

    /** Factory constructor. */
    public Pedestrian (Template template) {
	super(template);
	this.element = template.createElement("Pedestrian");
	// Nests the new element as first child of the Animate element that super(template) built.
	super.attachSubclass(element);
	initSubtrees(element);
    }

    /** Default protected constructor. */
    protected Pedestrian (Document document) {
	super(document);
	this.element = document.createElement("Pedestrian");
	super.attachSubclass(element);
	initSubtrees(element);
    }

    /** Protected wrapper constructor. Only subclasses may wrap an XML node. */
    protected Pedestrian (Node node) {
	// The Animate wrapper takes the parent element, one level up the nesting.
	super(node.getParentNode()); // Must avoid further wrapping of node.
	this.element = (Element) node;
    }

    /** Build a wrapper for the given node. */
    static RoadObject wrapNode (Node node) {
	if (!node.getNodeName().equals("Pedestrian")) {
	    throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for Pedestrian wrapper.");
	}
	// No subclass child is checked, so the node is always wrapped as a plain Pedestrian.
	return new Pedestrian(node);
    }

    /**
     * A Pedestrian comes back unchanged. A bare RoadObject, Animate or DynamicObject is first
     * coerced to Animate and then gets a new Pedestrian child. Any other type throws.
     */
    public static RoadObject coerce (RoadObject old) {
	// Make sure it is wrapped.
	old = RoadObject.wrapNode(old.getNode());
	// If already correct type, return.
	if (old instanceof Pedestrian) {
	    return (Pedestrian) old;
	} else if (old.getClass() == RoadObject.class || old.getClass() == Animate.class || old.getClass() == DynamicObject.class) {
	    // Check for correct superclass subclass.
	    RoadObject temp = Animate.coerce(old);
	    // Create subclass DOM element.
	    Element element = temp.getNode().getOwnerDocument().createElement("Pedestrian");
	    initSubtrees(element);
	    // Attach subclass DOM element to old DOM tree.
	    temp.attachSubclass(element);
	    // Wrap new node in Pedestrian.
	    return new Pedestrian(element);
	} else {
	    throw new RuntimeException("Illegal coercion from " + old.getClass().getName() + " to se.evsavia.cs.carsimcore.template.Pedestrian." );
	}
    }

    /** Create all subelment trees of this node's element. */
    private static void initSubtrees (Element element) {
    }

    public boolean equals (Object obj) {
	if (!(obj instanceof Pedestrian)) {
	    return false;
	}
	// Wrappers are equal only when they wrap the same DOM element, which matches hashCode.
	return ((Pedestrian) obj).element == this.element;
    }

    public int hashCode () {
	return element.hashCode();
    }

    public Vector declaredReferences () {
	// Empty arrays leave the superclass lists unchanged.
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
