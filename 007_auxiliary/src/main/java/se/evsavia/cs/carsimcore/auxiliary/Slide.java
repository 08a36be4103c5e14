/*
 * Adds a "Slide" layer on top of DirectedEvent, which itself extends AbstractEvent. super builds
 * the directed event part, then a "Slide" element is created and passed to attachSubclass. The
 * Node constructor rebuilds the DirectedEvent part from the wrapped element's parent.
 */
package se.evsavia.cs.carsimcore.auxiliary;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Slide extends DirectedEvent {

	private Element element;

	//# constructor

	public Slide(AuxiliaryData tree) {
		super(tree);
		element = tree.createElement("Slide");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	//# constructor

	protected Slide(Document doc) {
		super(doc);
		element = doc.createElement("Slide");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	//# constructor

	protected Slide(Node node) {
		// The parent must be the DirectedEvent's element.
		super(node.getParentNode());
		this.element = (Element)node;
	}

	//# wrapping

	static AbstractEvent wrapNode(Node node) {
		if (node.getNodeName().equals("Slide")) {
			return new Slide(node);
		} else {
			throw new RuntimeException( "Illegal node type (" +
			node.getNodeName() +") for Slide wrapper.");
		}
	}

	//# wrapping

	public static AbstractEvent coerce(AbstractEvent arg) {
		// Unlike Rotate, this accepts either a plain AbstractEvent or a DirectedEvent. Both go
		// through DirectedEvent.coerce first, so a DirectedEvent layer exists before the Slide
		// element is attached to it.
		AbstractEvent result = AbstractEvent.wrapNode(arg.getNode());
		if (result instanceof Slide) {
			return (Slide)result;
		} else if (result.getClass()==AbstractEvent.class || result.getClass()==DirectedEvent.class) {
			AbstractEvent parent = DirectedEvent.coerce(result);
			Element e = parent.getNode().getOwnerDocument().createElement("Slide");
			initSubtrees(e);
			parent.attachSubclass(e);
			return new Slide(e);
		} else {
			throw new RuntimeException("Illegal coercion from " +
			result.getClass().getName() +" to se.evsavia.cs.carsimcore.auxiliary.Slide.");
		}
	}

	//# subtree

	private static void initSubtrees(Element parentNode) {
	}

	// Object compatibility

	public boolean equals(Object o) {
		if (!(o instanceof Slide)) return false;
		return ((Slide)o).element==element;
	}

	public int hashCode() {
		return element.hashCode();
	}

	//# reference

	final private String[] DECLARED_REFERENCES={
	};

	public Vector declaredReferences() {
		// Adds nothing to DirectedEvent's lists, since both arrays here are empty.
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
