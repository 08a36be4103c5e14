package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** 
 * Automatically generated wrapper class.
 */
public class PedestrianCrossing extends IndicationObject {

    /** Reference to the external XML element. */
    private Element element;

    private String[] DECLARED_REFERENCES = new String[] {};
    private String[] DECLARED_COLLECTIONS = new String[] {};

    /** Factory constructor. */
    public PedestrianCrossing (Template template) {
	super(template);
	// Nests the new element as first child of the IndicationObject element that super(template)
	// built.
	this.element = template.createElement("PedestrianCrossing");
	super.attachSubclass(element);
	initSubtrees(element);
    }

    /** Default protected constructor. */
    protected PedestrianCrossing (Document document) {
	super(document);
	this.element = document.createElement("PedestrianCrossing");
	super.attachSubclass(element);
	initSubtrees(element);
    }

    /** Protected wrapper constructor. Only subclasses may wrap an XML node. */
    protected PedestrianCrossing (Node node) {
	// The IndicationObject wrapper takes the parent element, one level up the nesting.
	super(node.getParentNode()); // Must avoid further wrapping of node.
	this.element = (Element) node;
    }

    /** Build a wrapper for the given node. */
    static RoadObject wrapNode (Node node) {
	if (!node.getNodeName().equals("PedestrianCrossing")) {
	    throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for PedestrianCrossing wrapper.");
	}
	// No subclass child is checked, so the node is always wrapped as a plain PedestrianCrossing.
	return new PedestrianCrossing(node);
    }

    /**
     * A PedestrianCrossing comes back unchanged. A bare RoadObject, StaticObject or
     * IndicationObject is first coerced to IndicationObject and then gets a new PedestrianCrossing
     * child. Any other type throws.
     */
    public static RoadObject coerce (RoadObject old) {
	// Make sure it is wrapped.
	old = RoadObject.wrapNode(old.getNode());
	// If already correct type, return.
	if (old instanceof PedestrianCrossing) {
	    return (PedestrianCrossing) old;
	} else if (old.getClass() == RoadObject.class || old.getClass() == IndicationObject.class || old.getClass() == StaticObject.class) {
	    // Check for correct superclass subclass.
	    RoadObject temp = IndicationObject.coerce(old);
	    // Create subclass DOM element.
	    Element element = temp.getNode().getOwnerDocument().createElement("PedestrianCrossing");
	    initSubtrees(element);
	    // Attach subclass DOM element to old DOM tree.
	    temp.attachSubclass(element);
	    // Wrap new node in PedestrianCrossing.
	    return new PedestrianCrossing(element);
	} else {
	    throw new RuntimeException("Illegal coercion from " + old.getClass().getName() + " to se.evsavia.cs.carsimcore.template.PedestrianCrossing." );
	}
    }

    /** Create all subelment trees of this node's element. */
    private static void initSubtrees (Element element) {
    }

    public boolean equals (Object obj) {
	if (!(obj instanceof PedestrianCrossing)) {
	    return false;
	}
	// Wrappers are equal only when they wrap the same DOM element, which matches hashCode.
	return ((PedestrianCrossing) obj).element == this.element;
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
