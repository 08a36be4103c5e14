/*
 * Wraps a Mud element nested in a SurfaceObject element, one leaf on the static side of the
 * road-object tree. The public constructor builds the element chain for a new object inside a
 * template. The Node constructor views an existing element, and coerce adds a Mud layer to a node
 * that so far has only generic wrappers.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Mud extends SurfaceObject {
    private Element element;
    private String [] DECLARED_REFERENCES = {};
    private String [] DECLARED_COLLECTIONS = {};
    public Mud (Template template) {
	super(template);
	element = template.createElement("Mud");
	super.attachSubclass(element);
        initSubtrees(element);
    }
    protected Mud (Document document) {
        super(document);
        element = document.createElement("Mud");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    protected Mud (Node node) {
	// The element must already sit under its SurfaceObject parent, since that parent becomes the
	// superclass view.
	super(node.getParentNode());
	element = (Element) node;
    }
    static RoadObject wrapNode(Node node) {
	if(! node.getNodeName().equals("Mud")) {
	    throw new RuntimeException("Illegal node type ("+node.getNodeName()+") for Mud wrapper.");
	}
	return new Mud(node);
    }
    public static RoadObject coerce(RoadObject roadObject) {
	// Check 'instanceof' first, since wrapNode(Alternative) may return one of the superclass wrappers
	RoadObject wrapper = RoadObject.wrapNode(roadObject.getNode());
	if(wrapper instanceof Mud) {
	    return wrapper;
	}
	Class wrapperClass = wrapper.getClass();
	// The allowed starting points are exact RoadObject, SurfaceObject or StaticObject wrappers; a
	// wrapper of any other SurfaceObject subclass, for example, throws.
	if(wrapperClass == RoadObject.class ||
	   wrapperClass == SurfaceObject.class ||
	   wrapperClass == StaticObject.class) {
	    ;
	}
	else {
	    throw new RuntimeException(
		"Illegal coercion from "+wrapperClass.getName()+" to se.evsavia.cs.carsimcore.template.Mud.");
	}
	RoadObject object = SurfaceObject.coerce(wrapper);
	Element coercedElement = object.getNode().getOwnerDocument().createElement("Mud");
        initSubtrees(coercedElement);
	// Order matters here: the element is created and attached under the SurfaceObject element
	// first, and only then wrapped.
	object.attachSubclass(coercedElement);
	return new Mud(coercedElement);
    }
    private static void initSubtrees(Element element) {
    }
    public boolean equals(Object object) {
	if(! (object instanceof Mud)) {
	    return false;
	}
	Mud delegate = (Mud) object;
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
