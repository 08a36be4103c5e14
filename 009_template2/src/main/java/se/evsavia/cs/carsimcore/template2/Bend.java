/*
 * Wraps a Bend element of a template DOM tree as a layer below SimpleRoad and stores its bend
 * direction as the bendDirection attribute. Constructors either create the element and attach it
 * to the SimpleRoad layer or wrap an existing node. coerce upgrades a RoadConfig or SimpleRoad in
 * place by coercing it to SimpleRoad and attaching a new Bend element. The getter and setter
 * convert between the attribute text and LeftRightDirection through that type's getValue and
 * getString.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Bend extends SimpleRoad {
	private Element element;

	private String[] DECLARED_REFERENCES = new String[0];

	private String[] DECLARED_COLLECTIONS = new String[0];

	public Bend(Template template) {
		super(template);
		element = template.createElement("Bend");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	protected Bend(Document document) {
		super(document);
		element = document.createElement("Bend");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	protected Bend(Node node) {
		// The SimpleRoad layer is built over the parent node, so the element must already be
		// attached.
		super(node.getParentNode());
		element = (Element) node;
	}

	static RoadConfig wrapNode(Node node) {
		if (!node.getNodeName().equals("Bend")) {
			throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for Bend wrapper.");
		}
		return new Bend(node);
	}

	public static RoadConfig coerce(RoadConfig obj) {
		obj = RoadConfig.wrapNode(obj.getNode());
		if (obj instanceof Bend) {
			return obj;
		}
		// Only the exact RoadConfig or SimpleRoad classes are upgraded; any other class throws
		// below.
		if (obj.getClass() == RoadConfig.class || obj.getClass() == SimpleRoad.class) {
			obj = SimpleRoad.coerce(obj);
			Element element = obj.getNode().getOwnerDocument().createElement("Bend");
			initSubtrees(element);
			obj.attachSubclass(element);
			return new Bend(element);
		}
		throw new RuntimeException("Illegal coercion from " + obj.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.Bend.");
	}

	private static void initSubtrees(Element parent) {
		Document document = parent.getOwnerDocument();
	}

	public boolean equals(Object o) {
		if (!(o instanceof Bend)) {
			return false;
		}
		// Identity of the wrapped element decides equality, consistent with hashCode.
		return ((Bend) o).element == element;
	}

	public int hashCode() {
		return element.hashCode();
	}

	public LeftRightDirection getBendDirection() {
		// Returns null when the attribute is absent; otherwise getValue converts the stored text.
		if (element.hasAttribute("bendDirection")) {
			return LeftRightDirection.getValue(element.getAttribute("bendDirection"));
		}
		return null;
	}

	public void setBendDirection(LeftRightDirection val) {
		// Passing null removes the attribute, so a later getBendDirection returns null again.
		if (val == null) {
			element.removeAttribute("bendDirection");
		} else {
			element.setAttribute("bendDirection", LeftRightDirection.getString(val));
		}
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
