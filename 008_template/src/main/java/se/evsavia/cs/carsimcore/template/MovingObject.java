/*
 * Wraps the MovingObject layer of a road object's DOM, which sits between DynamicObject above and
 * the LevelCrossing and LiftableBridge elements below. wrapNode walks down the tree: it reads the
 * first child of a MovingObject element and, if that child names a known subclass, returns the
 * more specific wrapper; otherwise it stays at this level. Subclass constructors and coerce place
 * their elements through attachSubclass, which puts each new element first so that a later lookup
 * finds it.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class MovingObject extends DynamicObject {
    private Element element;
    private String [] DECLARED_REFERENCES = {};
    private String [] DECLARED_COLLECTIONS = {};
    public MovingObject (Template template) {
	super(template);
	element = template.createElement("MovingObject");
	super.attachSubclass(element);
        initSubtrees(element);
    }
    protected MovingObject (Document document) {
        super(document);
        element = document.createElement("MovingObject");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    protected MovingObject (Node node) {
	super(node.getParentNode());
	element = (Element) node;
    }
    static RoadObject wrapNode(Node node) {
	if(! node.getNodeName().equals("MovingObject")) {
	    throw new RuntimeException("Illegal node type ("+node.getNodeName()+") for MovingObject wrapper.");
	}
	// Lookup the subclass tag
	Node subNode = DOMUtils.firstChild(node);
	// A MovingObject with no subclass element is wrapped as itself; an unrecognised tag also falls
	// through to the plain wrapper at the end.
	if(subNode == null) {
	    return new MovingObject(node);
	}
	String tag = subNode.getNodeName();
	if(tag == null) {
	    return new MovingObject(node);
	}
	else if(tag.equals("LevelCrossing")) {
	    return (MovingObject) LevelCrossing.wrapNode(subNode);
	}
	else if(tag.equals("LiftableBridge")) {
	    return (MovingObject) LiftableBridge.wrapNode(subNode);
	}
	return new MovingObject(node);
    }
    public static RoadObject coerce(RoadObject roadObject) {
	// Check 'instanceof' first, since wrapNode(Alternative) may return one of the superclass wrappers
	RoadObject wrapper = RoadObject.wrapNode(roadObject.getNode());
	// Any MovingObject wrapper, including the LevelCrossing and LiftableBridge ones that wrapNode
	// may return, already satisfies the request and is returned unchanged.
	if(wrapper instanceof MovingObject) {
	    return wrapper;
	}
	Class wrapperClass = wrapper.getClass();
	if(wrapperClass == RoadObject.class ||
	   wrapperClass == DynamicObject.class) {
	    ;
	}
	else {
	    throw new RuntimeException(
		"Illegal coercion from "+wrapperClass.getName()+" to se.evsavia.cs.carsimcore.template.MovingObject.");
	}
	RoadObject object = DynamicObject.coerce(wrapper);
	Element coercedElement = object.getNode().getOwnerDocument().createElement("MovingObject");
        initSubtrees(coercedElement);
	object.attachSubclass(coercedElement);
	return new MovingObject(coercedElement);
    }
    protected void attachSubclass(Node node) {
	// Inserting before the first child keeps the subclass element first, which is the child
	// wrapNode inspects; if that lookup gives null, the DOM insertBefore appends the node instead.
	element.insertBefore(node, DOMUtils.firstChild(element));
    }
    private static void initSubtrees(Element element) {
    }
    public boolean equals(Object object) {
	if(! (object instanceof MovingObject)) {
	    return false;
	}
	MovingObject delegate = (MovingObject) object;
	return delegate.element == element;
    }
    public int hashCode() {
	return element.hashCode();
    }
    public Vector declaredReferences() {
	Vector references = super.declaredReferences();
	references.addAll(Arrays.asList(DECLARED_REFERENCES));
	return references;
    }
    public Vector declaredCollections() {
	Vector collections = super.declaredCollections();
	collections.addAll(Arrays.asList(DECLARED_COLLECTIONS));
	return collections;
    }
}
