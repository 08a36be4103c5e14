/*
 * Adds a "Rotate" layer with no attributes of its own on top of an AbstractEvent. super builds the
 * event part, then a "Rotate" element is created and passed to attachSubclass. Wrapping an
 * existing Rotate element rebuilds the event part from its parent node. coerce can upgrade a plain
 * AbstractEvent to a Rotate.
 */
package se.evsavia.cs.carsimcore.auxiliary;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Rotate extends AbstractEvent {

	private Element element;

	//# constructor

	public Rotate(AuxiliaryData tree) {
		super(tree);
		element = tree.createElement("Rotate");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	//# constructor

	protected Rotate(Document doc) {
		super(doc);
		element = doc.createElement("Rotate");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	//# constructor

	protected Rotate(Node node) {
		// The parent node is handed to AbstractEvent, so the Rotate element must sit directly
		// under the event's element.
		super(node.getParentNode());
		this.element = (Element)node;
	}

	//# wrapping

	static AbstractEvent wrapNode(Node node) {
		if (node.getNodeName().equals("Rotate")) {
			return new Rotate(node);
		} else {
			throw new RuntimeException( "Illegal node type (" +
			node.getNodeName() +") for Rotate wrapper.");
		}
	}

	//# wrapping

	public static AbstractEvent coerce(AbstractEvent arg) {
		// Only a Rotate or a plain AbstractEvent is accepted. Any other event subclass, such as a
		// Slide, throws instead of being converted.
		AbstractEvent result = AbstractEvent.wrapNode(arg.getNode());
		if (result instanceof Rotate) {
			return (Rotate)result;
		} else if (result.getClass()==AbstractEvent.class) {
			AbstractEvent parent = AbstractEvent.coerce(result);
			Element e = parent.getNode().getOwnerDocument().createElement("Rotate");
			initSubtrees(e);
			parent.attachSubclass(e);
			return new Rotate(e);
		} else {
			throw new RuntimeException("Illegal coercion from " +
			result.getClass().getName() +" to se.evsavia.cs.carsimcore.auxiliary.Rotate.");
		}
	}

	//# subtree

	private static void initSubtrees(Element parentNode) {
	}

	// Object compatibility

	public boolean equals(Object o) {
		if (!(o instanceof Rotate)) return false;
		return ((Rotate)o).element==element;
	}

	public int hashCode() {
		return element.hashCode();
	}

	//# reference

	final private String[] DECLARED_REFERENCES={
	};

	public Vector declaredReferences() {
		// Both arrays in this class are empty, so both lists equal AbstractEvent's.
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
