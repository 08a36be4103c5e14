/*
 * Adds a "Sentence" layer with no attributes of its own on top of a Group. super builds the Group
 * part, then a "Sentence" element is created and passed to attachSubclass. The Node constructor
 * rebuilds the Group part from the wrapped element's parent. coerce gives a plain Group a new
 * Sentence element.
 */
package se.evsavia.cs.carsimcore.auxiliary;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Sentence extends Group {

	private Element element;

	//# constructor

	public Sentence(AuxiliaryData tree) {
		super(tree);
		element = tree.createElement("Sentence");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	//# constructor

	protected Sentence(Document doc) {
		super(doc);
		element = doc.createElement("Sentence");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	//# constructor

	protected Sentence(Node node) {
		// The Sentence element is expected to be a direct child of the Group's node.
		super(node.getParentNode());
		this.element = (Element)node;
	}

	//# wrapping

	static Group wrapNode(Node node) {
		if (node.getNodeName().equals("Sentence")) {
			return new Sentence(node);
		} else {
			throw new RuntimeException( "Illegal node type (" +
			node.getNodeName() +") for Sentence wrapper.");
		}
	}

	//# wrapping

	public static Group coerce(Group arg) {
		// An existing Sentence is returned, a plain Group is converted, and any other Group
		// subclass throws.
		Group result = Group.wrapNode(arg.getNode());
		if (result instanceof Sentence) {
			return (Sentence)result;
		} else if (result.getClass()==Group.class) {
			Group parent = Group.coerce(result);
			Element e = parent.getNode().getOwnerDocument().createElement("Sentence");
			initSubtrees(e);
			parent.attachSubclass(e);
			return new Sentence(e);
		} else {
			throw new RuntimeException("Illegal coercion from " +
			result.getClass().getName() +" to se.evsavia.cs.carsimcore.auxiliary.Sentence.");
		}
	}

	//# subtree

	private static void initSubtrees(Element parentNode) {
	}

	// Object compatibility

	public boolean equals(Object o) {
		if (!(o instanceof Sentence)) return false;
		return ((Sentence)o).element==element;
	}

	public int hashCode() {
		return element.hashCode();
	}

	//# reference

	final private String[] DECLARED_REFERENCES={
	};

	public Vector declaredReferences() {
		// Both arrays are empty, so these lists only repeat Group's entries.
		Vector v = super.declaredReferences();
		v.addAll(Arrays.asList(DECLARED_REFERENCES));
		return v;
	}

	//# collection

	final private String[] DECLARED_COLLECTIONS={
	};

	public Vector declaredCollections() {
		Vector v = super.declaredCollections();
		v.addAll(Arrays.asList(DECLARED_COLLECTIONS));
		return v;
	}

}
