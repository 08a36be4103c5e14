/*
 * Wraps an AttachedTo element of a template DOM tree as a layer below RelativePosition. New
 * instances create the element and attach it to the superclass layer; the Node constructor wraps
 * an element that already exists. coerce turns a Position or RelativePosition into AttachedTo by
 * coercing to RelativePosition and attaching a fresh AttachedTo element, returns an existing
 * AttachedTo as is, and throws otherwise.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AttachedTo extends RelativePosition {
	private Element element;

	/**
	 * Empty, so declaredReferences returns the superclass list with nothing added; the same holds
	 * for collections below.
	 */
	private String[] DECLARED_REFERENCES = new String[0];

	private String[] DECLARED_COLLECTIONS = new String[0];

	public AttachedTo(Template template) {
		super(template);
		element = template.createElement("AttachedTo");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	protected AttachedTo(Document document) {
		super(document);
		element = document.createElement("AttachedTo");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	protected AttachedTo(Node node) {
		// The superclass layer is built over the parent, so this works only for an element already
		// attached under its superclass element.
		super(node.getParentNode());
		element = (Element) node;
	}

	static Position wrapNode(Node node) {
		if (!node.getNodeName().equals("AttachedTo")) {
			throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for AttachedTo wrapper.");
		}
		return new AttachedTo(node);
	}

	public static Position coerce(Position obj) {
		obj = Position.wrapNode(obj.getNode());
		if (obj instanceof AttachedTo) {
			return obj;
		}
		// Exact class tests: a subclass of RelativePosition other than AttachedTo is not upgraded
		// and falls through to the exception.
		if (obj.getClass() == Position.class || obj.getClass() == RelativePosition.class) {
			obj = RelativePosition.coerce(obj);
			Element element = obj.getNode().getOwnerDocument().createElement("AttachedTo");
			initSubtrees(element);
			obj.attachSubclass(element);
			return new AttachedTo(element);
		}
		throw new RuntimeException("Illegal coercion from " + obj.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.AttachedTo.");
	}

	private static void initSubtrees(Element parent) {
	}

	public boolean equals(Object o) {
		if (!(o instanceof AttachedTo)) {
			return false;
		}
		// Node identity, not content, decides equality.
		return ((AttachedTo) o).element == element;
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
