/*
 * Wraps a DOM element named ContainedIn placed under the element of its RelativePosition
 * superclass. It stores nothing beyond the element itself. The Template and Document constructors
 * create the element and register it through attachSubclass. The Node constructor rewraps an
 * existing one. coerce upgrades a plain Position or RelativePosition by coercing it to
 * RelativePosition and then appending a ContainedIn element in the same document.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ContainedIn extends RelativePosition {

	private Element element;
	private String[] DECLARED_REFERENCES = new String[] {};
	private String[] DECLARED_COLLECTIONS = new String[] {};

	/**
	 * Creates a new element node of type ContainedIn using the specified template.
	 */
	public ContainedIn (Template template) {
		super(template);
		element = template.createElement("ContainedIn");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	protected ContainedIn (Document document) {
		super(document);
		element = document.createElement("ContainedIn");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	protected ContainedIn (Node node) {
		// Passing the parent node lets the superclass wrap the element this one is nested in. No
		// name check happens here; wrapNode does it.
		super(node.getParentNode());
		element = (Element) node;
	}

	static Position wrapNode (Node node) {
		if (!node.getNodeName().equals("ContainedIn"))
			throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for ContainedIn wrapper.");
		return new ContainedIn (node);
	}

	static public Position coerce (Position obj) {
		// Rewrapping from the node picks the most specific wrapper for the element, so a node that
		// is already a ContainedIn returns at once.
		Position newobjectref = Position.wrapNode(obj.getNode());
		if (newobjectref instanceof ContainedIn)
			return newobjectref;
    	// Accepting only the two exact base classes stops a sibling such as CloseTo from also
    	// becoming a ContainedIn.
    	if (newobjectref.getClass() != Position.class  &&  newobjectref.getClass() != RelativePosition.class)
    		throw new RuntimeException("Illegal coercion from " + newobjectref.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.ContainedIn.");
		newobjectref = RelativePosition.coerce(newobjectref);
		//  Create a new node of type ContainedIn and attach it to the coerced object
		Element newnode = newobjectref.getNode().getOwnerDocument().createElement("ContainedIn");
		initSubtrees(newnode);
		newobjectref.attachSubclass(newnode);
		return new ContainedIn(newnode);
	}

	private static void initSubtrees (Element element) {
	}

	public boolean equals (Object obj) {
		if (!(obj instanceof ContainedIn))
			return false;
		//  Verify that the obj wraps the same node
		return ((ContainedIn) obj).element == this.element;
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
