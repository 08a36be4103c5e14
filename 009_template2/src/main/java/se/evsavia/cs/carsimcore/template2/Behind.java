/*
 * Wraps a Behind element of a template DOM tree as a layer below RelativePosition. The Template
 * and Document constructors create the element and attach it to the superclass layer; the Node
 * constructor wraps an existing one. coerce upgrades a Position or RelativePosition in place by
 * coercing it to RelativePosition and then attaching a new Behind element, returns an existing
 * Behind unchanged and throws otherwise.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Behind extends RelativePosition {
	private Element element;

	private String[] DECLARED_REFERENCES = new String[0];

	private String[] DECLARED_COLLECTIONS = new String[0];

	public Behind(Template template) {
		super(template);
		element = template.createElement("Behind");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	protected Behind(Document document) {
		super(document);
		element = document.createElement("Behind");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	protected Behind(Node node) {
		// Reuses the element as found; the superclass layer is wrapped over its parent node.
		super(node.getParentNode());
		element = (Element) node;
	}

	static Position wrapNode(Node node) {
		if (!node.getNodeName().equals("Behind")) {
			throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for Behind wrapper.");
		}
		return new Behind(node);
	}

	public static Position coerce(Position obj) {
		// The class checks below apply to the wrapper rebuilt from the node, not to the argument's
		// own class.
		obj = Position.wrapNode(obj.getNode());
		if (obj instanceof Behind) {
			return obj;
		}
		// Exact class comparisons, so another RelativePosition subclass is not upgraded and
		// reaches the exception.
		if (obj.getClass() == Position.class || obj.getClass() == RelativePosition.class) {
			obj = RelativePosition.coerce(obj);
			Element element = obj.getNode().getOwnerDocument().createElement("Behind");
			initSubtrees(element);
			obj.attachSubclass(element);
			return new Behind(element);
		}
		throw new RuntimeException("Illegal coercion from " + obj.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.Behind.");
	}

	private static void initSubtrees(Element parent) {
	}

	public boolean equals(Object o) {
		if (!(o instanceof Behind)) {
			return false;
		}
		// Equal only when both wrap the same element node, matching hashCode.
		return ((Behind) o).element == element;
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
