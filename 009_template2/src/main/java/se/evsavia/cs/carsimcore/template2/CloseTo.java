/*
 * Wraps a DOM element named CloseTo that hangs under the element of its RelativePosition
 * superclass, and carries no data of its own. Constructors that take a Template or Document build
 * the element and attach it through the superclass. The Node constructor rewraps an existing
 * element. coerce turns a plain Position or RelativePosition into a CloseTo by coercing it to
 * RelativePosition first and then appending a new CloseTo element.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CloseTo extends RelativePosition {

	private Element element;
	private String[] DECLARED_REFERENCES = new String[] {};
	private String[] DECLARED_COLLECTIONS = new String[] {};

	/**
	 * Creates a new element node of type CloseTo using the specified template.
	 */
	public CloseTo (Template template) {
		super(template);
		element = template.createElement("CloseTo");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	protected CloseTo (Document document) {
		super(document);
		element = document.createElement("CloseTo");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	protected CloseTo (Node node) {
		// The superclass is handed the parent node, so a CloseTo element found anywhere other than
		// under its RelativePosition element would be wrapped against the wrong node.
		super(node.getParentNode());
		element = (Element) node;
	}

	static Position wrapNode (Node node) {
		if (!node.getNodeName().equals("CloseTo"))
			throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for CloseTo wrapper.");
		return new CloseTo (node);
	}

	static public Position coerce (Position obj) {
		Position newobjectref = Position.wrapNode(obj.getNode());
		if (newobjectref instanceof CloseTo)
			return newobjectref;
    	// Exact class checks mean that another RelativePosition subclass, for example a
    	// ContainedIn wrapper, cannot be turned into a CloseTo and raises an exception here.
    	if (newobjectref.getClass() != Position.class  &&  newobjectref.getClass() != RelativePosition.class)
    		throw new RuntimeException("Illegal coercion from " + newobjectref.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.CloseTo.");
		newobjectref = RelativePosition.coerce(newobjectref);
		//  Create a new node of type CloseTo and attach it to the coerced object
		Element newnode = newobjectref.getNode().getOwnerDocument().createElement("CloseTo");
		initSubtrees(newnode);
		newobjectref.attachSubclass(newnode);
		return new CloseTo(newnode);
	}

	private static void initSubtrees (Element element) {
	}

	public boolean equals (Object obj) {
		if (!(obj instanceof CloseTo))
			return false;
		//  Verify that the obj wraps the same node
		return ((CloseTo) obj).element == this.element;
	}

	public int hashCode() {
		return element.hashCode();
	}

	public Vector declaredReferences() {
		// With an empty DECLARED_REFERENCES, the result holds just the superclass's names.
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
