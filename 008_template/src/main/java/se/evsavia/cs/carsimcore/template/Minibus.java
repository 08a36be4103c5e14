/*
 * Wraps a Minibus element nested inside a Vehicle element of the template DOM. The Template and
 * Document constructors build a fresh element and hand it to Vehicle's attachSubclass so that it
 * joins the chain of nested elements. The Node constructor wraps an existing element in place, and
 * coerce turns a generic wrapper of the same node into a Minibus by adding the missing element.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Minibus extends Vehicle {
    private Element element;
    private String [] DECLARED_REFERENCES = {};
    private String [] DECLARED_COLLECTIONS = {};
    public Minibus (Template template) {
	super(template);
	element = template.createElement("Minibus");
	super.attachSubclass(element);
        initSubtrees(element);
    }
    protected Minibus (Document document) {
        super(document);
        element = document.createElement("Minibus");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    protected Minibus (Node node) {
	// The node's parent must be the Vehicle element, since the superclass wrapper is built from
	// it.
	super(node.getParentNode());
	element = (Element) node;
    }
    static RoadObject wrapNode(Node node) {
	if(! node.getNodeName().equals("Minibus")) {
	    throw new RuntimeException("Illegal node type ("+node.getNodeName()+") for Minibus wrapper.");
	}
	return new Minibus(node);
    }
    public static RoadObject coerce(RoadObject roadObject) {
	// Check 'instanceof' first, since wrapNode(Alternative) may return one of the superclass wrappers
	RoadObject wrapper = RoadObject.wrapNode(roadObject.getNode());
	if(wrapper instanceof Minibus) {
	    return wrapper;
	}
	Class wrapperClass = wrapper.getClass();
	// A wrapper of exactly RoadObject, Vehicle or DynamicObject may be upgraded; any other class,
	// for example a Motorcycle wrapper, reaches the else branch and throws.
	if(wrapperClass == RoadObject.class ||
	   wrapperClass == Vehicle.class ||
	   wrapperClass == DynamicObject.class) {
	    ;
	}
	else {
	    throw new RuntimeException(
		"Illegal coercion from "+wrapperClass.getName()+" to se.evsavia.cs.carsimcore.template.Minibus.");
	}
	RoadObject object = Vehicle.coerce(wrapper);
	Element coercedElement = object.getNode().getOwnerDocument().createElement("Minibus");
        initSubtrees(coercedElement);
	object.attachSubclass(coercedElement);
	return new Minibus(coercedElement);
    }
    private static void initSubtrees(Element element) {
    }
    public boolean equals(Object object) {
	if(! (object instanceof Minibus)) {
	    return false;
	}
	Minibus delegate = (Minibus) object;
	// Equality is by element identity, so two wrappers made at different times for the same node
	// are equal, and hashCode agrees with this.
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
