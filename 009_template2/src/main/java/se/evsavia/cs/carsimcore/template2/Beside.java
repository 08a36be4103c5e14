/*
 * Wraps a Beside element of a template DOM tree as a layer below RelativePosition. The Template
 * and Document constructors create the element and attach it to the superclass layer, and the Node
 * constructor wraps one already in the tree. coerce returns an existing Beside unchanged, upgrades
 * an exact Position or RelativePosition by coercing to RelativePosition and attaching a new Beside
 * element, and throws for any other class.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Beside extends RelativePosition {
	private Element element;

	private String[] DECLARED_REFERENCES = new String[0];

	private String[] DECLARED_COLLECTIONS = new String[0];

	public Beside(Template template) {
		super(template);
		element = template.createElement("Beside");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	protected Beside(Document document) {
		super(document);
		element = document.createElement("Beside");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	protected Beside(Node node) {
		// Wraps an element already in place; the superclass wrapper is built over its parent node.
		super(node.getParentNode());
		element = (Element) node;
	}

	static Position wrapNode(Node node) {
		if (!node.getNodeName().equals("Beside")) {
			throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for Beside wrapper.");
		}
		return new Beside(node);
	}

	public static Position coerce(Position obj) {
		// The instanceof test below applies to the wrapper rebuilt from the node rather than to
		// the caller's object.
		obj = Position.wrapNode(obj.getNode());
		if (obj instanceof Beside) {
			return obj;
		}
		if (obj.getClass() == Position.class || obj.getClass() == RelativePosition.class) {
			obj = RelativePosition.coerce(obj);
			Element element = obj.getNode().getOwnerDocument().createElement("Beside");
			initSubtrees(element);
			obj.attachSubclass(element);
			// attachSubclass has just given the new element a parent, which the Node constructor
			// hands to the superclass.
			return new Beside(element);
		}
		throw new RuntimeException("Illegal coercion from " + obj.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.Beside.");
	}

	private static void initSubtrees(Element parent) {
	}

	public boolean equals(Object o) {
		if (!(o instanceof Beside)) {
			return false;
		}
		// Node identity decides equality, so wrappers created apart over one element compare
		// equal.
		return ((Beside) o).element == element;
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
