/*
 * Wraps a DOM element named Detach that sits beneath its Event superclass, with no attributes or
 * children of its own. New instances create the element in a template or document and attach it
 * through the superclass. The Node constructor rewraps an existing element, and coerce converts a
 * plain Event into a Detach. Coercion first runs Event.coerce and then appends a Detach element in
 * the same document.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Detach extends Event {

	private Element element;
	private String[] DECLARED_REFERENCES = new String[] {};
	private String[] DECLARED_COLLECTIONS = new String[] {};

	/**
	 * Creates a new element node of type Detach using the specified template.
	 */
	public Detach (Template template) {
		super(template);
		element = template.createElement("Detach");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	protected Detach (Document document) {
		super(document);
		element = document.createElement("Detach");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	protected Detach (Node node) {
		// Relies on the parent node being the Event element, because that is what the superclass
		// wraps.
		super(node.getParentNode());
		element = (Element) node;
	}

	static Event wrapNode (Node node) {
		if (!node.getNodeName().equals("Detach"))
			throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for Detach wrapper.");
		return new Detach (node);
	}

	static public Event coerce (Event obj) {
		// Starting from the node means that an object whose element is already a Detach comes back
		// unchanged.
		Event newobjectref = Event.wrapNode(obj.getNode());
		if (newobjectref instanceof Detach)
			return newobjectref;
    	// Only a plain Event may be coerced. A Decelerate, for example, triggers the exception
    	// below.
    	if (newobjectref.getClass() == Event.class) {
    		newobjectref = Event.coerce(newobjectref);
    	} else {
    		throw new RuntimeException("Illegal coercion from " + newobjectref.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.Detach.");
    	}
		//  Create a new node of type Detach and attach it to the coerced object
		Element newnode = newobjectref.getNode().getOwnerDocument().createElement("Detach");
		initSubtrees(newnode);
		newobjectref.attachSubclass(newnode);
		return new Detach(newnode);
	}

	private static void initSubtrees (Element element) {
	}

	public boolean equals (Object obj) {
		if (!(obj instanceof Detach))
			return false;
		//  Verify that the obj wraps the same node
		return ((Detach) obj).element == this.element;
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
