/*
 * Wraps an Animate element of a template DOM tree as the typed layer above DynamicObject. New
 * objects create the element and hang it under the superclass layer, while existing nodes are
 * wrapped in place. wrapNode hands off to the Human or Animal wrapper when the element's first
 * child is named after one of them. coerce upgrades a plain RoadObject or DynamicObject to Animate
 * by adding the element to the existing tree. Equality and hashing follow the identity of the
 * wrapped element.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class Animate extends DynamicObject {
	private Element element;

	private String[] DECLARED_REFERENCES = new String[0];

	private String[] DECLARED_COLLECTIONS = new String[0];

	public Animate(Template template) {
		super(template);
		element = template.createElement("Animate");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	protected Animate(Document document) {
		super(document);
		element = document.createElement("Animate");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	protected Animate(Node node) {
		// Wraps an existing element without changing the tree; the superclass layer is built over
		// the element's parent, so the element must already be attached.
		super(node.getParentNode());
		element = (Element) node;
	}

	static RoadObject wrapNode(Node node) {
		if (!node.getNodeName().equals("Animate")) {
			throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for Animate wrapper.");
		}
		// The first child holds the more derived layer, which attachSubclass keeps in front; with
		// no child or an unrecognised name the node itself is wrapped as Animate.
		Node contentNode = DOMUtils.firstChild(node);
		if (contentNode == null) {
			return new Animate(node);
		}
		String name = contentNode.getNodeName();
		if (name == null) {
			return new Animate(node);
		}
		if (name.equals("Human")) {
			return (Animate) Human.wrapNode(contentNode);
		}
		if (name.equals("Animal")) {
			return (Animate) Animal.wrapNode(contentNode);
		}
		return new Animate(node);
	}

	public static RoadObject coerce(RoadObject obj) {
		obj = RoadObject.wrapNode(obj.getNode());
		if (obj instanceof Animate) {
			return obj;
		}
		// Only the exact RoadObject or DynamicObject classes are upgraded, by first coercing to
		// DynamicObject and then attaching a new Animate element; any other class throws.
		if (obj.getClass() == RoadObject.class || obj.getClass() == DynamicObject.class) {
			obj = DynamicObject.coerce(obj);
			Element element = obj.getNode().getOwnerDocument().createElement("Animate");
			initSubtrees(element);
			obj.attachSubclass(element);
			return new Animate(element);
		}
		throw new RuntimeException("Illegal coercion from " + obj.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.Animate.");
	}

	protected void attachSubclass(Node subclass) {
		// Puts the subclass element first so wrapNode finds it through firstChild; when element
		// has no child, a null reference node makes the DOM append it instead.
		element.insertBefore(subclass, DOMUtils.firstChild(element));
	}

	private static void initSubtrees(Element parent) {
	}

	public boolean equals(Object o) {
		if (!(o instanceof Animate)) {
			return false;
		}
		// Compares node identity, so separate wrappers over the same element are equal, matching
		// hashCode.
		return ((Animate) o).element == element;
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
