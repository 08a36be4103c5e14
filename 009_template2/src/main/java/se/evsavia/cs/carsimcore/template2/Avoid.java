/*
 * Wraps an Avoid element of a template DOM tree as a layer below TransitiveEvent. Constructors
 * either create the element and attach it under the superclass layer or wrap an existing one.
 * coerce rewraps the given Event from its node, returns it if it is already Avoid, upgrades an
 * exact Event or TransitiveEvent by coercing it to TransitiveEvent and attaching a new Avoid
 * element, and throws for anything else.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Avoid extends TransitiveEvent {
	private Element element;

	private String[] DECLARED_REFERENCES = new String[0];

	private String[] DECLARED_COLLECTIONS = new String[0];

	public Avoid(Template template) {
		super(template);
		element = template.createElement("Avoid");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	protected Avoid(Document document) {
		super(document);
		element = document.createElement("Avoid");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	protected Avoid(Node node) {
		// Relies on the node already having a parent: the superclass wrapper is built over that
		// parent.
		super(node.getParentNode());
		element = (Element) node;
	}

	static Event wrapNode(Node node) {
		// Any other element name is rejected with a RuntimeException naming the node found.
		if (!node.getNodeName().equals("Avoid")) {
			throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for Avoid wrapper.");
		}
		return new Avoid(node);
	}

	public static Event coerce(Event obj) {
		obj = Event.wrapNode(obj.getNode());
		if (obj instanceof Avoid) {
			return obj;
		}
		if (obj.getClass() == Event.class || obj.getClass() == TransitiveEvent.class) {
			obj = TransitiveEvent.coerce(obj);
			Element element = obj.getNode().getOwnerDocument().createElement("Avoid");
			initSubtrees(element);
			// The new element is attached before it is wrapped, so the constructor below finds a
			// parent for the superclass layer.
			obj.attachSubclass(element);
			return new Avoid(element);
		}
		throw new RuntimeException("Illegal coercion from " + obj.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.Avoid.");
	}

	private static void initSubtrees(Element parent) {
	}

	public boolean equals(Object o) {
		if (!(o instanceof Avoid)) {
			return false;
		}
		// Two wrappers are equal exactly when they hold the same element object.
		return ((Avoid) o).element == element;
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
