package se.evsavia.cs.carsimcore.auxiliary;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Wraps an "Overturn" element that sits as the first child of the DirectedEvent node.
 */
public class Overturn extends DirectedEvent {
	/**
	 * The "Overturn" child element, not the element held by the superclass.
	 */
	private Element  element;
	private String[] DECLARED_REFERENCES =
		{  };
	private String[] DECLARED_COLLECTIONS =
		{  };


	/*
	 *  OPERATION Constructor
	 *  IN        
	 *  POST      Creates and inserts a Overturn node with default
	 *            attributes in the AuxiliaryData given as argument.
	 */

	public Overturn(AuxiliaryData node) {
		// The DirectedEvent chain is built first, so that the new element has a node to hang
		// under.
		super(node);
		element = node.createElement("Overturn");
		// Must happen before any rewrap, since the Node constructor reaches the superclass node
		// through getParentNode.
		super.attachSubclass(element);
		initSubtrees(element);
	}
	
	/*
	 *  OPERATION Constructor
	 *  IN        Document document = The document to insert the new node in.
	 *  POST      Creates a node with default attributes, to be inserted
	 *            in the given document. THIS CONSTRUCTOR SHOULD ONLY BE
	 *            USED FOR INTERNAL PURPOSES.
	 */

	protected Overturn(Document fac) {
		super(fac);
		element = fac.createElement("Overturn");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	/*
	 *  OPERATION Constructor
	 *  IN        Node n = Wrapper an existing DOM node.
	 *  POST      Wraps an existing (sub)tree of type Overturn. THIS 
	 *            CONSTRUCTOR SHOULD ONLY BE USED FOR INTERNAL 
	 *            PURPOSES.
	 */

	protected Overturn(Node n) {
		// n must already be attached; its parent is wrapped as the DirectedEvent level.
		super(n.getParentNode());
		element = (Element) n;
	}
	
	/*
	 * OPERATION wrapNode
	 * IN  Node n = A node to wrap in an Overturn, must be of
	 *      correct type.
	 * PRE  n.getNodeName().equals("Overturn")
	 * OUT  An Overturn instance, wrapped around n. THIS
	 *      METHOD SHOULD ONLY BE USED FOR INTERNAL
	 *      PURPOSES.
	 */

	static AbstractEvent wrapNode(Node n) {
		if(!n.getNodeName().equals("Overturn")) {
			throw new RuntimeException("Illegal node type ("+
					n.getNodeName() +") for Overturn wrapper.");
		}
		return new Overturn(n);
	}

	/**
	 * OPERATION coerce
	 * IN  AbstractEvent wrapObject = A wrapper object whose element
	 *                        must have corresponding structure.
	 * PRE true
	 * OUT A new Overturn, which shares it's DOM node with
	 *     wrapObject.  A change to one of these
	 *     objects will be reflected in the other!
	 */
	public  static AbstractEvent coerce(AbstractEvent wrapObject) {
		// Upgrading adds elements to the DOM. An existing Overturn is returned unchanged.
		final AbstractEvent coerced = AbstractEvent.wrapNode(wrapObject.getNode());
		if(coerced instanceof Overturn) {
			return (Overturn)coerced;
		} else if(coerced.getClass() == AbstractEvent.class ||
		          coerced.getClass() == DirectedEvent.class) {
			// DirectedEvent.coerce supplies the DirectedEvent level first.
			final AbstractEvent old = DirectedEvent.coerce(coerced);
			final Element element =
			    old.getNode().getOwnerDocument().createElement("Overturn");
			initSubtrees(element);
			// Must come before new Overturn(element), which reads this parent link.
			old.attachSubclass(element);
			return new Overturn(element);
		} else {
			// Other event subclasses already carry their own child element and cannot become an
			// Overturn.
			throw new RuntimeException("Illegal coercion from "+
				coerced.getClass().getName() +
				" to se.evsavia.cs.carsimcore.auxiliary.Overturn.");
		}
	}

	private static void initSubtrees(final Element DOMNode) {
	}

	
	/**
	 * Compares the Overturn elements only.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof Overturn)) return false;
		return ((Overturn)other).element == this.element;
	}
	public int hashCode() {
		return element.hashCode();
	}
	
	
	public Vector declaredReferences() {
		final Vector result = super.declaredReferences();
		result.addAll(Arrays.asList(DECLARED_REFERENCES));
		return result;
	}

	public Vector declaredCollections() {
		final Vector result = super.declaredCollections();
		result.addAll(Arrays.asList(DECLARED_COLLECTIONS));
		return result;
	}

}
