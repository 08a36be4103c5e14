package se.evsavia.cs.carsimcore.auxiliary;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Wraps an "Overtake" element that sits as the first child of the TransitiveEvent node.
 */
public class Overtake extends TransitiveEvent {
	/**
	 * The "Overtake" child element, not the element held by the superclass.
	 */
	private Element  element;
	private String[] DECLARED_REFERENCES =
		{  };
	private String[] DECLARED_COLLECTIONS =
		{  };


	/*
	 *  OPERATION Constructor
	 *  IN        
	 *  POST      Creates and inserts a Overtake node with default
	 *            attributes in the AuxiliaryData given as argument.
	 */

	public Overtake(AuxiliaryData node) {
		// The TransitiveEvent chain is built first, so that the new element has a node to hang
		// under.
		super(node);
		element = node.createElement("Overtake");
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

	protected Overtake(Document fac) {
		super(fac);
		element = fac.createElement("Overtake");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	/*
	 *  OPERATION Constructor
	 *  IN        Node n = Wrapper an existing DOM node.
	 *  POST      Wraps an existing (sub)tree of type Overtake. THIS 
	 *            CONSTRUCTOR SHOULD ONLY BE USED FOR INTERNAL 
	 *            PURPOSES.
	 */

	protected Overtake(Node n) {
		// n must already be attached; its parent is wrapped as the TransitiveEvent level.
		super(n.getParentNode());
		element = (Element) n;
	}
	
	/*
	 * OPERATION wrapNode
	 * IN  Node n = A node to wrap in an Overtake, must be of
	 *      correct type.
	 * PRE  n.getNodeName().equals("Overtake")
	 * OUT  An Overtake instance, wrapped around n. THIS
	 *      METHOD SHOULD ONLY BE USED FOR INTERNAL
	 *      PURPOSES.
	 */

	static AbstractEvent wrapNode(Node n) {
		if(!n.getNodeName().equals("Overtake")) {
			throw new RuntimeException("Illegal node type ("+
					n.getNodeName() +") for Overtake wrapper.");
		}
		return new Overtake(n);
	}

	/**
	 * OPERATION coerce
	 * IN  AbstractEvent wrapObject = A wrapper object whose element
	 *                        must have corresponding structure.
	 * PRE true
	 * OUT A new Overtake, which shares it's DOM node with
	 *     wrapObject.  A change to one of these
	 *     objects will be reflected in the other!
	 */
	public  static AbstractEvent coerce(AbstractEvent wrapObject) {
		// Upgrading adds elements to the DOM. An existing Overtake is returned unchanged.
		final AbstractEvent coerced = AbstractEvent.wrapNode(wrapObject.getNode());
		if(coerced instanceof Overtake) {
			return (Overtake)coerced;
		} else if(coerced.getClass() == AbstractEvent.class ||
		          coerced.getClass() == TransitiveEvent.class) {
			// TransitiveEvent.coerce supplies the TransitiveEvent level first.
			final AbstractEvent old = TransitiveEvent.coerce(coerced);
			final Element element =
			    old.getNode().getOwnerDocument().createElement("Overtake");
			initSubtrees(element);
			// Must come before new Overtake(element), which reads this parent link.
			old.attachSubclass(element);
			return new Overtake(element);
		} else {
			// Other event subclasses already carry their own child element and cannot become an
			// Overtake.
			throw new RuntimeException("Illegal coercion from "+
				coerced.getClass().getName() +
				" to se.evsavia.cs.carsimcore.auxiliary.Overtake.");
		}
	}

	private static void initSubtrees(final Element DOMNode) {
	}

	
	/**
	 * Compares the Overtake elements only.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof Overtake)) return false;
		return ((Overtake)other).element == this.element;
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
