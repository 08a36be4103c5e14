/*
 * Wraps an AsFastAs element of a template DOM tree as the layer below RelativeSpeed. The Template
 * and Document constructors create the element and attach it under the superclass layer, while the
 * Node constructor wraps one already in the tree. coerce upgrades a Speed or RelativeSpeed in
 * place: it first coerces to RelativeSpeed, then attaches a new AsFastAs element, and throws for
 * any other class.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AsFastAs extends RelativeSpeed {
	private Element element;

	private String[] DECLARED_REFERENCES = new String[0];

	private String[] DECLARED_COLLECTIONS = new String[0];

	public AsFastAs(Template template) {
		super(template);
		element = template.createElement("AsFastAs");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	protected AsFastAs(Document document) {
		super(document);
		element = document.createElement("AsFastAs");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	protected AsFastAs(Node node) {
		// The parent node is given to the superclass, so the element must already sit in the tree,
		// as coerce ensures by attaching it before wrapping.
		super(node.getParentNode());
		element = (Element) node;
	}

	static Speed wrapNode(Node node) {
		if (!node.getNodeName().equals("AsFastAs")) {
			throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for AsFastAs wrapper.");
		}
		return new AsFastAs(node);
	}

	public static Speed coerce(Speed obj) {
		// The type checks below use the wrapper rebuilt from the node, not the class of the
		// argument passed in.
		obj = Speed.wrapNode(obj.getNode());
		if (obj instanceof AsFastAs) {
			return obj;
		}
		if (obj.getClass() == Speed.class || obj.getClass() == RelativeSpeed.class) {
			obj = RelativeSpeed.coerce(obj);
			Element element = obj.getNode().getOwnerDocument().createElement("AsFastAs");
			initSubtrees(element);
			obj.attachSubclass(element);
			return new AsFastAs(element);
		}
		throw new RuntimeException("Illegal coercion from " + obj.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.AsFastAs.");
	}

	private static void initSubtrees(Element parent) {
	}

	public boolean equals(Object o) {
		if (!(o instanceof AsFastAs)) {
			return false;
		}
		// Equal only when both wrap the very same element node, which keeps equals consistent with
		// hashCode.
		return ((AsFastAs) o).element == element;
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
