/*
 * Wraps a DOM element named DiagonalTo beneath its RelativeDirection superclass, and adds no data
 * or children of its own. The Template and Document constructors create the element and register
 * it through attachSubclass. The Node constructor rewraps an existing element. coerce turns a
 * plain Direction or RelativeDirection into a DiagonalTo by coercing it to RelativeDirection and
 * then attaching a new DiagonalTo element under it.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DiagonalTo extends RelativeDirection {

	private Element element;
	private String[] DECLARED_REFERENCES = new String[] {};
	private String[] DECLARED_COLLECTIONS = new String[] {};

	/**
	 * Creates a new element node of type DiagonalTo using the specified template.
	 */
	public DiagonalTo (Template template) {
		super(template);
		element = template.createElement("DiagonalTo");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	protected DiagonalTo (Document document) {
		super(document);
		element = document.createElement("DiagonalTo");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	protected DiagonalTo (Node node) {
		// The parent node becomes the superclass's wrapped element, so this expects DiagonalTo to
		// be nested directly in its RelativeDirection element.
		super(node.getParentNode());
		element = (Element) node;
	}

	static Direction wrapNode (Node node) {
		if (!node.getNodeName().equals("DiagonalTo"))
			throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for DiagonalTo wrapper.");
		return new DiagonalTo (node);
	}

	static public Direction coerce (Direction obj) {
		// Direction.wrapNode chooses the wrapper by element name, so an object already backed by a
		// DiagonalTo returns on the next line.
		Direction newobjectref = Direction.wrapNode(obj.getNode());
		if (newobjectref instanceof DiagonalTo)
			return newobjectref;
    	// Exact class checks mean that any other RelativeDirection subclass is refused rather than
    	// given a second subtype element.
    	if (newobjectref.getClass() != Direction.class  &&  newobjectref.getClass() != RelativeDirection.class)
    		throw new RuntimeException("Illegal coercion from " + newobjectref.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.DiagonalTo.");
		newobjectref = RelativeDirection.coerce(newobjectref);
		//  Create a new node of type DiagonalTo and attach it to the coerced object
		Element newnode = newobjectref.getNode().getOwnerDocument().createElement("DiagonalTo");
		initSubtrees(newnode);
		newobjectref.attachSubclass(newnode);
		return new DiagonalTo(newnode);
	}

	private static void initSubtrees (Element element) {
	}

	public boolean equals (Object obj) {
		if (!(obj instanceof DiagonalTo))
			return false;
		//  Verify that the obj wraps the same node
		return ((DiagonalTo) obj).element == this.element;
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
