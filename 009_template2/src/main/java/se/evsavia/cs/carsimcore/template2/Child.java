/*
 * Wraps a DOM element named Child that hangs under the element of its superclass Human, and adds
 * no attributes, references or collections of its own. The public and Document constructors create
 * the element and pass it to attachSubclass. The Node constructor only rewraps an element that
 * already exists. coerce upgrades an existing Human-family object by first coercing it to Human
 * and then attaching a fresh Child element beneath it.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Child extends Human {

	private Element element;
	private String[] DECLARED_REFERENCES = new String[] {};
	private String[] DECLARED_COLLECTIONS = new String[] {};

	/**
	 * Creates a new element node of type Child using the specified template.
	 */
	public Child (Template template) {
		super(template);
		element = template.createElement("Child");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	protected Child (Document document) {
		super(document);
		element = document.createElement("Child");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	protected Child (Node node) {
		// The superclass wrapper is built from the parent node, so this assumes the Child element
		// already sits under its Human element. The cast throws if the node is not an Element.
		super(node.getParentNode());
		element = (Element) node;
	}

	static RoadObject wrapNode (Node node) {
		if (!node.getNodeName().equals("Child"))
			throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for Child wrapper.");
		return new Child (node);
	}

	static public RoadObject coerce (RoadObject obj) {
		RoadObject newobjectref = RoadObject.wrapNode(obj.getNode());
		// The node is rewrapped by its element name, so an object already backed by a Child
		// element is returned as it is and never gets a second one.
		if (newobjectref instanceof Child)
			return newobjectref;
    	// Only these exact classes pass, so a wrapper of any other subclass, for example a Deer,
    	// is rejected rather than given a Child element.
    	if (newobjectref.getClass() != RoadObject.class  &&  newobjectref.getClass() != Human.class  &&  newobjectref.getClass() != Animate.class  &&  newobjectref.getClass() != DynamicObject.class)
    		throw new RuntimeException("Illegal coercion from " + newobjectref.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.Child.");
		newobjectref = Human.coerce(newobjectref);
		//  Create a new node of type Child and attach it to the coerced object
		Element newnode = newobjectref.getNode().getOwnerDocument().createElement("Child");
		initSubtrees(newnode);
		newobjectref.attachSubclass(newnode);
		return new Child(newnode);
	}

	private static void initSubtrees (Element element) {
	}

	public boolean equals (Object obj) {
		if (!(obj instanceof Child))
			return false;
		//  Verify that the obj wraps the same node
		return ((Child) obj).element == this.element;
	}

	public int hashCode() {
		return element.hashCode();
	}

	public Vector declaredReferences() {
		Vector result = super.declaredReferences();
		result.addAll(Arrays.asList(DECLARED_REFERENCES));
		return result;
	}

	public Vector declaredCollections() {
		Vector result = super.declaredCollections();
		result.addAll(Arrays.asList(DECLARED_COLLECTIONS));
		return result;
	}

}
