/*
 * Wraps a BackOff element of a template DOM tree as a layer directly below Event, with no
 * intermediate class. Constructors either create the element and attach it to the Event layer or
 * wrap an existing node. coerce returns an existing BackOff unchanged, upgrades an object whose
 * class is exactly Event by attaching a new BackOff element, and throws a RuntimeException for
 * every other Event subclass.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class BackOff extends Event {
	private Element element;

	private String[] DECLARED_REFERENCES = new String[0];

	private String[] DECLARED_COLLECTIONS = new String[0];

	public BackOff(Template template) {
		super(template);
		element = template.createElement("BackOff");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	protected BackOff(Document document) {
		super(document);
		element = document.createElement("BackOff");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	protected BackOff(Node node) {
		// The Event layer is built over the parent node, so the element must already be attached
		// under it.
		super(node.getParentNode());
		element = (Element) node;
	}

	static Event wrapNode(Node node) {
		if (!node.getNodeName().equals("BackOff")) {
			throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for BackOff wrapper.");
		}
		return new BackOff(node);
	}

	public static Event coerce(Event obj) {
		obj = Event.wrapNode(obj.getNode());
		if (obj instanceof BackOff) {
			return obj;
		}
		// Only the exact Event class qualifies; unlike siblings with an intermediate class, there
		// is a single accepted source type here.
		if (obj.getClass() == Event.class) {
			obj = Event.coerce(obj);
			Element element = obj.getNode().getOwnerDocument().createElement("BackOff");
			initSubtrees(element);
			obj.attachSubclass(element);
			// Wrapping happens after attachSubclass, so the new element already has the parent the
			// Node constructor reads.
			return new BackOff(element);
		}
		throw new RuntimeException("Illegal coercion from " + obj.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.BackOff.");
	}

	private static void initSubtrees(Element parent) {
	}

	public boolean equals(Object o) {
		if (!(o instanceof BackOff)) {
			return false;
		}
		// Equality is decided by the identity of the wrapped element.
		return ((BackOff) o).element == element;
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
