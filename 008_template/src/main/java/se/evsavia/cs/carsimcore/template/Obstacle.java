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
public class Obstacle extends StaticObject {

    /** Reference to the external XML element. */
    private Element element;

    private String[] DECLARED_REFERENCES = new String[] {};
    private String[] DECLARED_COLLECTIONS = new String[] {};

    /** Factory constructor. */
    public Obstacle (Template template) {
	super(template);
	this.element = template.createElement("Obstacle");
	// Calls the superclass version on purpose: it nests the new element as first child of the
	// StaticObject element. This class's own version would insert the element into itself.
	super.attachSubclass(element);
	initSubtrees(element);
    }

    /** Default protected constructor. */
    protected Obstacle (Document document) {
	super(document);
	this.element = document.createElement("Obstacle");
	super.attachSubclass(element);
	initSubtrees(element);
    }

    /** Protected wrapper constructor. Only subclasses may wrap an XML node. */
    protected Obstacle (Node node) {
	// The superclass wrapper takes the parent element, which is the next level up in the nesting.
	super(node.getParentNode()); // Must avoid further wrapping of node.
	this.element = (Element) node;
    }

    /** Build a wrapper for the given node. */
    static RoadObject wrapNode (Node node) {
	if (!node.getNodeName().equals("Obstacle")) {
	    throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for Obstacle wrapper.");
	}
	// The first child names a more specific subclass. With no child, or an unknown name, the node
	// stays a plain Obstacle.
	Node subclass = DOMUtils.firstChild(node);
	if (subclass == null) {
	    return new Obstacle(node);
	} else {
	    String name = subclass.getNodeName();
	    if (name == null) {
		return new Obstacle(node);
	    } else if (name.equals("HorizontalObstacle")) {
		return (Obstacle) HorizontalObstacle.wrapNode(subclass);
	    } else if (name.equals("VerticalObstacle")) {
		return (Obstacle) VerticalObstacle.wrapNode(subclass);
	    } else {
		return new Obstacle(node);
	    }
	}
    }

    /**
     * An Obstacle or any subclass of it comes back unchanged. A bare RoadObject or StaticObject is
     * first coerced to StaticObject and then gets a new Obstacle child. Any other type throws.
     */
    public static RoadObject coerce (RoadObject old) {
	// Make sure it is wrapped.
	old = RoadObject.wrapNode(old.getNode());
	// If already correct type, return.
	if (old instanceof Obstacle) {
	    return (Obstacle) old;
	} else if (old.getClass() == RoadObject.class || old.getClass() == StaticObject.class) {
	    // Check for correct superclass subclass.
	    RoadObject temp = StaticObject.coerce(old);
	    // Create subclass DOM element.
	    Element element = temp.getNode().getOwnerDocument().createElement("Obstacle");
	    initSubtrees(element);
	    // Attach subclass DOM element to old DOM tree.
	    temp.attachSubclass(element);
	    // Wrap new node in Obstacle.
	    return new Obstacle(element);
	} else {
	    throw new RuntimeException("Illegal coercion from " + old.getClass().getName() + " to se.evsavia.cs.carsimcore.template.Obstacle." );
	}
    }

    /** Attaches the subclass DOM element to this node. */
    protected void attachSubclass (Node subclassRoot) {
	// wrapNode reads the first child, so the subclass element must go first. With no children, it
	// is appended.
	element.insertBefore(subclassRoot, DOMUtils.firstChild(element));
    }

    /** Create all subelment trees of this node's element. */
    private static void initSubtrees (Element element) {
    }

    public boolean equals (Object obj) {
	if (!(obj instanceof Obstacle)) {
	    return false;
	}
	// Wrappers are equal only when they wrap the same DOM element, which matches hashCode.
	return ((Obstacle) obj).element == this.element;
    }

    public int hashCode () {
	return element.hashCode();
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
