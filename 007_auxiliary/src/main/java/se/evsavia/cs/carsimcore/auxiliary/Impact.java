package se.evsavia.cs.carsimcore.auxiliary;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Wraps an "Impact" element that is inserted as the first child of the TransitiveEvent node. The
 * outer levels are held by the superclass wrappers.
 */
public class Impact extends TransitiveEvent {
	/**
	 * The "Impact" child element itself, distinct from the element held by the superclass.
	 */
	private Element  element;
	private String[] DECLARED_REFERENCES =
		{  };
	private String[] DECLARED_COLLECTIONS =
		{  };


	/*
	 *  OPERATION Constructor
	 *  IN        
	 *  POST      Creates and inserts a Impact node with default
	 *            attributes in the AuxiliaryData given as argument.
	 */

	public Impact(AuxiliaryData node) {
		// The superclass chain must be built first, so that the Impact element has a node to hang
		// under.
		super(node);
		element = node.createElement("Impact");
		// Must happen before any rewrap, because the Node constructor finds the superclass node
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

	protected Impact(Document fac) {
		super(fac);
		element = fac.createElement("Impact");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	/*
	 *  OPERATION Constructor
	 *  IN        Node n = Wrapper an existing DOM node.
	 *  POST      Wraps an existing (sub)tree of type Impact. THIS 
	 *            CONSTRUCTOR SHOULD ONLY BE USED FOR INTERNAL 
	 *            PURPOSES.
	 */

	protected Impact(Node n) {
		// n must already be attached; its parent is wrapped as the TransitiveEvent level. A
		// detached n gives a null parent here.
		super(n.getParentNode());
		element = (Element) n;
	}
	
	/*
	 * OPERATION wrapNode
	 * IN  Node n = A node to wrap in an Impact, must be of
	 *      correct type.
	 * PRE  n.getNodeName().equals("Impact")
	 * OUT  An Impact instance, wrapped around n. THIS
	 *      METHOD SHOULD ONLY BE USED FOR INTERNAL
	 *      PURPOSES.
	 */

	static AbstractEvent wrapNode(Node n) {
		// Checks only this node's name, not the type of its parent.
		if(!n.getNodeName().equals("Impact")) {
			throw new RuntimeException("Illegal node type ("+
					n.getNodeName() +") for Impact wrapper.");
		}
		return new Impact(n);
	}

	/**
	 * OPERATION coerce
	 * IN  AbstractEvent wrapObject = A wrapper object whose element
	 *                        must have corresponding structure.
	 * PRE true
	 * OUT A new Impact, which shares it's DOM node with
	 *     wrapObject.  A change to one of these
	 *     objects will be reflected in the other!
	 */
	public  static AbstractEvent coerce(AbstractEvent wrapObject) {
		// Upgrading edits the DOM: for a plain AbstractEvent or TransitiveEvent, the missing
		// levels are added as new child elements. An existing Impact is returned without any
		// change.
		final AbstractEvent coerced = AbstractEvent.wrapNode(wrapObject.getNode());
		if(coerced instanceof Impact) {
			return (Impact)coerced;
		} else if(coerced.getClass() == AbstractEvent.class ||
		          coerced.getClass() == TransitiveEvent.class) {
			// Fills in the TransitiveEvent level first, so the Impact element lands under it.
			final AbstractEvent old = TransitiveEvent.coerce(coerced);
			final Element element =
			    old.getNode().getOwnerDocument().createElement("Impact");
			initSubtrees(element);
			// Must precede new Impact(element), which reads the parent link set here.
			old.attachSubclass(element);
			return new Impact(element);
		} else {
			// Any other event subclass already carries its own child element and cannot also
			// become an Impact.
			throw new RuntimeException("Illegal coercion from "+
				coerced.getClass().getName() +
				" to se.evsavia.cs.carsimcore.auxiliary.Impact.");
		}
	}

	private static void initSubtrees(final Element DOMNode) {
		final Document ownerDocument = DOMNode.getOwnerDocument();
	}

	
	/**
	 * Compares the Impact elements only.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof Impact)) return false;
		return ((Impact)other).element == this.element;
	}
	public int hashCode() {
		return element.hashCode();
	}
	
	
	/*++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++ 
	 * 
	 * Methods for manipulating attributes. 
	 * 
	 *+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++*/

	

	/* OPERATION getVictimSide()
	 * IN -
	 * PRE -
	 * OUT the value of the attribute victimSide, or null if not set.
	 */

	public String getVictimSide() {
		// hasAttribute separates an absent attribute (null) from one set to "" (returned as "").
		if(element.hasAttribute("victimSide")) {
			return element.getAttribute("victimSide");
		}
		else {
			return null;
		}
	}

	/* OPERATION setVictimSide()
	 * IN String arg = The value to set
	 * PRE -
	 * OUT victimSide is set to arg, or removed if arg is null.
	 */

	public void setVictimSide(final String arg) {
		// Null removes the attribute instead of storing "", so that null from getVictimSide keeps
		// meaning "not set".
		if (arg == null) {
			element.removeAttribute("victimSide");
		}
		else {
			element.setAttribute("victimSide", arg);
		}
	}


	/*++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++ 
	 * 
	 * Methods for manipulating attributes. 
	 * 
	 *+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++*/

	

	/* OPERATION getActorSide()
	 * IN -
	 * PRE -
	 * OUT the value of the attribute actorSide, or null if not set.
	 */

	public String getActorSide() {
		// Absent gives null, and a value set to "" comes back as "".
		if(element.hasAttribute("actorSide")) {
			return element.getAttribute("actorSide");
		}
		else {
			return null;
		}
	}

	/* OPERATION setActorSide()
	 * IN String arg = The value to set
	 * PRE -
	 * OUT actorSide is set to arg, or removed if arg is null.
	 */

	public void setActorSide(final String arg) {
		if (arg == null) {
			element.removeAttribute("actorSide");
		}
		else {
			element.setAttribute("actorSide", arg);
		}
	}


	
	/**
	 * Superclass names come first, then this class's own, of which there are none.
	 */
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
