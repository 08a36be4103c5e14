package se.evsavia.cs.carsimcore.auxiliary;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Wraps a "POSTag" element stored as the first child of a Group element. The Group's id and its
 * start and end references live on the outer element.
 */
public class POSTag extends Group {
	/**
	 * The inner "POSTag" element. The lemma, word and pos attributes are kept here, not on the
	 * Group element.
	 */
	private Element  element;
	private String[] DECLARED_REFERENCES =
		{  };
	private String[] DECLARED_COLLECTIONS =
		{  };


	/*
	 *  OPERATION Constructor
	 *  IN        
	 *  POST      Creates and inserts a POSTag node with default
	 *            attributes in the AuxiliaryData given as argument.
	 */

	public POSTag(AuxiliaryData node) {
		// Creates the outer Group, with a fresh id, before the POSTag element exists.
		super(node);
		element = node.createElement("POSTag");
		// Puts the POSTag element first under the Group element, which is where Group.wrapNode
		// looks for it.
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

	protected POSTag(Document fac) {
		super(fac);
		element = fac.createElement("POSTag");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	/*
	 *  OPERATION Constructor
	 *  IN        Node n = Wrapper an existing DOM node.
	 *  POST      Wraps an existing (sub)tree of type POSTag. THIS 
	 *            CONSTRUCTOR SHOULD ONLY BE USED FOR INTERNAL 
	 *            PURPOSES.
	 */

	protected POSTag(Node n) {
		// n must already sit under its Group element. The parent is wrapped without assigning a
		// new id or advancing the counter.
		super(n.getParentNode());
		element = (Element) n;
	}
	
	/*
	 * OPERATION wrapNode
	 * IN  Node n = A node to wrap in a POSTag, must be of
	 *      correct type.
	 * PRE  n.getNodeName().equals("POSTag")
	 * OUT  A POSTag instance, wrapped around n. THIS
	 *      METHOD SHOULD ONLY BE USED FOR INTERNAL
	 *      PURPOSES.
	 */

	static Group wrapNode(Node n) {
		// Only this node's name is checked; Group.wrapNode passes the first child here.
		if(!n.getNodeName().equals("POSTag")) {
			throw new RuntimeException("Illegal node type ("+
					n.getNodeName() +") for POSTag wrapper.");
		}
		return new POSTag(n);
	}

	/**
	 * OPERATION coerce
	 * IN  Group wrapObject = A wrapper object whose element
	 *                        must have corresponding structure.
	 * PRE true
	 * OUT A new POSTag, which shares it's DOM node with
	 *     wrapObject.  A change to one of these
	 *     objects will be reflected in the other!
	 */
	public  static Group coerce(Group wrapObject) {
		// Upgrading a plain Group inserts a POSTag element into it, and the Group keeps its id and
		// references. An existing POSTag comes back unchanged.
		final Group coerced = Group.wrapNode(wrapObject.getNode());
		if(coerced instanceof POSTag) {
			return (POSTag)coerced;
		} else if(coerced.getClass() == Group.class) {
			final Group old = Group.coerce(coerced);
			final Element element =
			    old.getNode().getOwnerDocument().createElement("POSTag");
			initSubtrees(element);
			// Must come before new POSTag(element), because that constructor reaches the Group
			// through getParentNode.
			old.attachSubclass(element);
			return new POSTag(element);
		} else {
			// A Group already wrapped as another subclass, such as Sentence, cannot also become a
			// POSTag.
			throw new RuntimeException("Illegal coercion from "+
				coerced.getClass().getName() +
				" to se.evsavia.cs.carsimcore.auxiliary.POSTag.");
		}
	}

	private static void initSubtrees(final Element DOMNode) {
		final Document ownerDocument = DOMNode.getOwnerDocument();
	}

	
	/**
	 * Compares the POSTag elements only, not the outer Group elements.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof POSTag)) return false;
		return ((POSTag)other).element == this.element;
	}
	public int hashCode() {
		return element.hashCode();
	}
	
	
	/*++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++ 
	 * 
	 * Methods for manipulating attributes. 
	 * 
	 *+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++*/

	

	/* OPERATION getLemma()
	 * IN -
	 * PRE -
	 * OUT the value of the attribute lemma, or null if not set.
	 */

	public String getLemma() {
		// hasAttribute separates an unset attribute (null) from one set to "".
		if(element.hasAttribute("lemma")) {
			return element.getAttribute("lemma");
		}
		else {
			return null;
		}
	}

	/* OPERATION setLemma()
	 * IN String arg = The value to set
	 * PRE -
	 * OUT lemma is set to arg, or removed if arg is null.
	 */

	public void setLemma(final String arg) {
		// Null removes the attribute, so getLemma reports null rather than "".
		if (arg == null) {
			element.removeAttribute("lemma");
		}
		else {
			element.setAttribute("lemma", arg);
		}
	}


	/*++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++ 
	 * 
	 * Methods for manipulating attributes. 
	 * 
	 *+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++*/

	

	/* OPERATION getWord()
	 * IN -
	 * PRE -
	 * OUT the value of the attribute word, or null if not set.
	 */

	public String getWord() {
		// Absent gives null, and a value set to "" comes back as "".
		if(element.hasAttribute("word")) {
			return element.getAttribute("word");
		}
		else {
			return null;
		}
	}

	/* OPERATION setWord()
	 * IN String arg = The value to set
	 * PRE -
	 * OUT word is set to arg, or removed if arg is null.
	 */

	public void setWord(final String arg) {
		if (arg == null) {
			element.removeAttribute("word");
		}
		else {
			element.setAttribute("word", arg);
		}
	}


	/*++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++ 
	 * 
	 * Methods for manipulating attributes. 
	 * 
	 *+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++*/

	

	/* OPERATION getPos()
	 * IN -
	 * PRE -
	 * OUT the value of the attribute pos, or null if not set.
	 */

	public String getPos() {
		if(element.hasAttribute("pos")) {
			return element.getAttribute("pos");
		}
		else {
			return null;
		}
	}

	/* OPERATION setPos()
	 * IN String arg = The value to set
	 * PRE -
	 * OUT pos is set to arg, or removed if arg is null.
	 */

	public void setPos(final String arg) {
		// Null removes the attribute, so getPos reports null rather than "".
		if (arg == null) {
			element.removeAttribute("pos");
		}
		else {
			element.setAttribute("pos", arg);
		}
	}


	/**
	 * The result is "getEnd", "getStart" from Group; POSTag adds no names of its own.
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
