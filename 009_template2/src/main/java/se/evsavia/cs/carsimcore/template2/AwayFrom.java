/*
 * Wraps an AwayFrom element of a template DOM tree as a layer below RelativeDirection. New
 * instances create the element and attach it under the superclass layer; the Node constructor
 * wraps an element already in the tree. coerce upgrades a Direction or RelativeDirection in place
 * by coercing it to RelativeDirection and attaching a new AwayFrom element, and throws a
 * RuntimeException for any other class.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AwayFrom extends RelativeDirection {
	private Element element;

	private String[] DECLARED_REFERENCES = new String[0];

	private String[] DECLARED_COLLECTIONS = new String[0];

	public AwayFrom(Template template) {
		super(template);
		element = template.createElement("AwayFrom");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	protected AwayFrom(Document document) {
		super(document);
		element = document.createElement("AwayFrom");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	protected AwayFrom(Node node) {
		// Builds the superclass layer over the element's parent instead of creating a new one, so
		// the tree is left unchanged.
		super(node.getParentNode());
		element = (Element) node;
	}

	static Direction wrapNode(Node node) {
		if (!node.getNodeName().equals("AwayFrom")) {
			throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for AwayFrom wrapper.");
		}
		return new AwayFrom(node);
	}

	public static Direction coerce(Direction obj) {
		// Rebuilding from the node means the instanceof test reflects the tree, not the argument's
		// static wrapper class.
		obj = Direction.wrapNode(obj.getNode());
		if (obj instanceof AwayFrom) {
			return obj;
		}
		if (obj.getClass() == Direction.class || obj.getClass() == RelativeDirection.class) {
			obj = RelativeDirection.coerce(obj);
			Element element = obj.getNode().getOwnerDocument().createElement("AwayFrom");
			initSubtrees(element);
			obj.attachSubclass(element);
			// The element was attached just above, so its parent is the RelativeDirection layer
			// that the Node constructor needs.
			return new AwayFrom(element);
		}
		throw new RuntimeException("Illegal coercion from " + obj.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.AwayFrom.");
	}

	private static void initSubtrees(Element parent) {
	}

	public boolean equals(Object o) {
		if (!(o instanceof AwayFrom)) {
			return false;
		}
		// Identity comparison of the wrapped element, consistent with hashCode.
		return ((AwayFrom) o).element == element;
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
