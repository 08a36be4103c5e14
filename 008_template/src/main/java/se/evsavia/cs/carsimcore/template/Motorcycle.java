/*
 * Wraps a Motorcycle element that lives as a child of a Vehicle element in the template DOM. A new
 * Motorcycle creates its element and attaches it through the Vehicle layer. Wrapping an existing
 * node reuses the element and builds the superclass view from its parent. coerce takes a node
 * wrapped only at a generic level and adds a Motorcycle element beneath the Vehicle layer.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Motorcycle extends Vehicle {
    private Element element;
    private String [] DECLARED_REFERENCES = {};
    private String [] DECLARED_COLLECTIONS = {};
    public Motorcycle (Template template) {
	super(template);
	element = template.createElement("Motorcycle");
	super.attachSubclass(element);
        initSubtrees(element);
    }
    protected Motorcycle (Document document) {
        super(document);
        element = document.createElement("Motorcycle");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    protected Motorcycle (Node node) {
	// The superclass view comes from the parent node, so this constructor works only on an element
	// already placed under its Vehicle element.
	super(node.getParentNode());
	element = (Element) node;
    }
    static RoadObject wrapNode(Node node) {
	if(! node.getNodeName().equals("Motorcycle")) {
	    throw new RuntimeException("Illegal node type ("+node.getNodeName()+") for Motorcycle wrapper.");
	}
	return new Motorcycle(node);
    }
    public static RoadObject coerce(RoadObject roadObject) {
	// Check 'instanceof' first, since wrapNode(Alternative) may return one of the superclass wrappers
	RoadObject wrapper = RoadObject.wrapNode(roadObject.getNode());
	if(wrapper instanceof Motorcycle) {
	    return wrapper;
	}
	Class wrapperClass = wrapper.getClass();
	if(wrapperClass == RoadObject.class ||
	   wrapperClass == Vehicle.class ||
	   wrapperClass == DynamicObject.class) {
	    ;
	}
	else {
	    throw new RuntimeException(
		"Illegal coercion from "+wrapperClass.getName()+" to se.evsavia.cs.carsimcore.template.Motorcycle.");
	}
	// Vehicle.coerce first makes sure the Vehicle layer exists. The new Motorcycle element is then
	// attached under it before wrapping, because the Node constructor depends on the parent link.
	RoadObject object = Vehicle.coerce(wrapper);
	Element coercedElement = object.getNode().getOwnerDocument().createElement("Motorcycle");
        initSubtrees(coercedElement);
	object.attachSubclass(coercedElement);
	return new Motorcycle(coercedElement);
    }
    private static void initSubtrees(Element element) {
    }
    public boolean equals(Object object) {
	if(! (object instanceof Motorcycle)) {
	    return false;
	}
	Motorcycle delegate = (Motorcycle) object;
	return delegate.element == element;
    }
    public int hashCode() {
	return element.hashCode();
    }
    public Vector declaredReferences() {
	// Returns the superclass list extended by nothing, since both declared arrays are empty;
	// adding names to those arrays extends the result.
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
