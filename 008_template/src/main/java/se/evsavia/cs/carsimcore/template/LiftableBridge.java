/*
 * Wraps a LiftableBridge DOM element that sits nested inside a MovingObject element, giving the
 * bridge its own typed view of the shared template tree. The Template and Document constructors
 * build the element chain from the top class down: each one creates its element and passes it to
 * the superclass's attachSubclass. The Node constructor wraps an existing element in place, and
 * coerce upgrades a generic wrapper of the same node by adding the missing LiftableBridge element.
 * Equality follows the wrapped element, not the wrapper object.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class LiftableBridge extends MovingObject {
    private Element element;
    private String [] DECLARED_REFERENCES = {};
    private String [] DECLARED_COLLECTIONS = {};
    public LiftableBridge (Template template) {
	super(template);
	element = template.createElement("LiftableBridge");
	super.attachSubclass(element);
        initSubtrees(element);
    }
    protected LiftableBridge (Document document) {
        super(document);
        element = document.createElement("LiftableBridge");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    protected LiftableBridge (Node node) {
	// The superclass view is built from the parent element, so the node must already sit inside
	// its MovingObject element; a detached node would pass a null parent up the chain.
	super(node.getParentNode());
	element = (Element) node;
    }
    static RoadObject wrapNode(Node node) {
	if(! node.getNodeName().equals("LiftableBridge")) {
	    throw new RuntimeException("Illegal node type ("+node.getNodeName()+") for LiftableBridge wrapper.");
	}
	return new LiftableBridge(node);
    }
    public static RoadObject coerce(RoadObject roadObject) {
	// Check 'instanceof' first, since wrapNode(Alternative) may return one of the superclass wrappers
	RoadObject wrapper = RoadObject.wrapNode(roadObject.getNode());
	if(wrapper instanceof LiftableBridge) {
	    return wrapper;
	}
	Class wrapperClass = wrapper.getClass();
	// Only a wrapper whose class is exactly RoadObject, MovingObject or DynamicObject may be
	// upgraded; a LevelCrossing wrapper, for example, falls to the else branch and throws.
	if(wrapperClass == RoadObject.class ||
	   wrapperClass == MovingObject.class ||
	   wrapperClass == DynamicObject.class) {
	    ;
	}
	else {
	    throw new RuntimeException(
		"Illegal coercion from "+wrapperClass.getName()+" to se.evsavia.cs.carsimcore.template.LiftableBridge.");
	}
	RoadObject object = MovingObject.coerce(wrapper);
	Element coercedElement = object.getNode().getOwnerDocument().createElement("LiftableBridge");
        initSubtrees(coercedElement);
	// The element is attached before the wrapper is built, because the Node constructor reads its
	// parent to form the superclass view.
	object.attachSubclass(coercedElement);
	return new LiftableBridge(coercedElement);
    }
    private static void initSubtrees(Element element) {
    }
    public boolean equals(Object object) {
	if(! (object instanceof LiftableBridge)) {
	    return false;
	}
	LiftableBridge delegate = (LiftableBridge) object;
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
