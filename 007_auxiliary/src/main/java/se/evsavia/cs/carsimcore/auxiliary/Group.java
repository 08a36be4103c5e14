package se.evsavia.cs.carsimcore.auxiliary;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

/**
 * 
 * <p> A group of tokens. Start and end are optional. If present they are
 *  references to the first and last token of the group.
 */
public class Group {
	/**
	 * The outer "Group" element. Subclass wrappers keep their own child element in a separate
	 * field, so this one always points at the outer element.
	 */
	private Element  element;
	
	Node getNode() { return element; }

	/**
	 * Shared by every Group in the JVM, not kept per document. Only the two creating constructors
	 * advance it, so ids run "Group1", "Group2" and so on across all documents. Wrapping an
	 * existing node leaves the counter unchanged.
	 */
	static int idCounter = 0;
	/**
	 * Getter names of the references that are stored as ids. declaredReferences returns them, and
	 * subclasses append their own names after these.
	 */
	private String[] DECLARED_REFERENCES =
		{ "getEnd", "getStart" };
	private String[] DECLARED_COLLECTIONS =
		{  };


	/*
	 *  OPERATION Constructor
	 *  IN        
	 *  POST      Creates and inserts a Group node with default
	 *            attributes in the AuxiliaryData given as argument.
	 */

	public Group(AuxiliaryData node) {
		element = node.createElement("Group");
		// The same id string goes both to the id attribute and to the DOMUtils cache, so the two
		// always agree.
		String id = "Group" + (++idCounter);
		setId(id);
		DOMUtils.cacheNode(node.getNode(),id, element);
		initSubtrees(element);
	}
	
	/*
	 *  OPERATION Constructor
	 *  IN        Document document = The document to insert the new node in.
	 *  POST      Creates a node with default attributes, to be inserted
	 *            in the given document. THIS CONSTRUCTOR SHOULD ONLY BE
	 *            USED FOR INTERNAL PURPOSES.
	 */

	protected Group(Document fac) {
		element = fac.createElement("Group");
		String id = "Group" + (++idCounter);
		setId(id);
		DOMUtils.cacheNode(fac.getDocumentElement(),id, element);
		initSubtrees(element);
	}

	/*
	 *  OPERATION Constructor
	 *  IN        Node n = Wrapper an existing DOM node.
	 *  POST      Wraps an existing (sub)tree of type Group. THIS 
	 *            CONSTRUCTOR SHOULD ONLY BE USED FOR INTERNAL 
	 *            PURPOSES.
	 */

	protected Group(Node n) {
		// No id, counter step or caching happens here, so the node keeps whatever id it already
		// has. The cast throws ClassCastException if n is not an Element.
		element = (Element) n;
	}
	
	/*
	 * OPERATION wrapNode
	 * IN  Node n = A node to wrap in a Group, must be of
	 *      correct type.
	 * PRE  n.getNodeName().equals("Group")
	 * OUT  A Group instance, or the subclass wrapper named by
	 *      the first child of n. THIS METHOD SHOULD ONLY BE
	 *      USED FOR INTERNAL PURPOSES.
	 */

	static Group wrapNode(Node n) {
		if(!n.getNodeName().equals("Group")) {
			throw new RuntimeException("Illegal node type ("+
					n.getNodeName() +") for Group wrapper.");
		}
		
		// The first child, if present, names the subclass. Subclass constructors put it there
		// through attachSubclass.
		Node i = DOMUtils.firstChild(n);
		// No child, a null name or an unknown name all fall back to a plain Group wrapper.
		if (i == null) return new Group(n);
		String nodeType = i.getNodeName();
		if (nodeType == null) {
			return new Group(n);
		} else if(nodeType.equals("POSTag")) {
			// The child is passed rather than n, and the subclass constructor climbs back to n
			// through getParentNode. A new Group subclass needs its own branch here, otherwise its
			// nodes wrap as plain Group.
			return POSTag.wrapNode(i);
		} else if(nodeType.equals("Sentence")) {
			return Sentence.wrapNode(i);
		} else if(nodeType.equals("ClauseSegment")) {
			return ClauseSegment.wrapNode(i);
		} else if(nodeType.equals("Role")) {
			return Role.wrapNode(i);
		} else if(nodeType.equals("TaggedGroup")) {
			return TaggedGroup.wrapNode(i);
		} else if(nodeType.equals("Reference")) {
			return Reference.wrapNode(i);
		} else if(nodeType.equals("TokenizedText")) {
			return TokenizedText.wrapNode(i);
		} else if(nodeType.equals("TimeMLTimex3Tag")) {
			return TimeMLTimex3Tag.wrapNode(i);
		} else if(nodeType.equals("TimeMLEventTag")) {
			return TimeMLEventTag.wrapNode(i);
		} else if(nodeType.equals("TimeMLSignalTag")) {
			return TimeMLSignalTag.wrapNode(i);
		} else if(nodeType.equals("TimeMLLinkHint")) {
			return TimeMLLinkHint.wrapNode(i);
		} else return new Group(n);
	}

	/**
	 * OPERATION coerce
	 * IN  Group wrapObject = A wrapper object whose element
	 *                        must have corresponding structure.
	 * PRE true
	 * OUT A new Group, which shares it's DOM node with
	 *     wrapObject.  A change to one of these
	 *     objects will be reflected in the other!
	 */
	public  static Group coerce(Group wrapObject) {
		// Returns whatever wrapNode picks, which may be a subclass such as POSTag sharing the same
		// outer node. Nothing is added to the DOM.
		final Group coerced = wrapNode(wrapObject.getNode());
		if(coerced instanceof Group) {
			return coerced;
		} else {
			throw new RuntimeException("Illegal coercion from "+
				coerced.getClass().getName() +
				" to se.evsavia.cs.carsimcore.auxiliary.Group.");
		}
	}

	/*+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++ 
	 * 
	 * The Group API (for direct subclasses of Group).
	 * 
	 *+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++*/

	protected void attachSubclass(final Node n) {
		// The first-child position is what wrapNode reads to choose the subclass wrapper. When
		// there is no existing child, insertBefore with a null reference appends.
		element.insertBefore(n, DOMUtils.firstChild(element));
	}

	private static void initSubtrees(final Element DOMNode) {
		final Document ownerDocument = DOMNode.getOwnerDocument();
	}

	/*+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++ 
	 * 
	 * Methods for manipulating top-level attributes. 
	 * 
	 *+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++*/

	private void setId(String id) {
		element.setAttribute("id",id);
	}
	public String getId() {
		return element.getAttribute("id");
	}
	
	/**
	 * Equal only when both wrap the very same outer element. Two wrappers of one node are equal;
	 * two nodes with equal content are not.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof Group)) return false;
		return ((Group)other).element == this.element;
	}
	public int hashCode() {
		// Kept in step with equals, which relies on element identity.
		return element.hashCode();
	}
	
	
	/*++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++ 
	 * 
	 * Methods for manipulating refs to top-level children. 
	 * 
	 *+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++*/

	

	/* OPERATION getEnd()
	 * IN -
	 * PRE True
	 * OUT The element referred to, or null of no such element exists.
	 */

	public Token getEnd() {
		// getAttribute returns "" when the attribute is absent, so presence is tested first. An
		// empty value is also treated as no reference.
		if(!element.hasAttribute("end")) {
			return null;
		}
		else {
			final String idString = element.getAttribute("end");
			if(idString.length() == 0) {
				return null;
			}
			// The reference is stored as an id and resolved against the whole owning document on
			// every call. The Token must therefore carry that id within the same document.
			return  Token.wrapNode(
				DOMUtils.findNodeById(element.getOwnerDocument().getDocumentElement(),idString));
		}
	}
	
	/* OPERATION setEnd()
	 * IN -
	 * PRE True
	 * OUT The referred element will be set to the given element (or removed if element
	 *     is null).
	 */

	public void setEnd(final Token arg) {
		// Stores the token's id, not the node. Null removes the attribute, so getEnd then returns
		// null.
		if (arg == null) element.removeAttribute("end");
		else element.setAttribute("end", arg.getId());
	}

	/*++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++ 
	 * 
	 * Methods for manipulating refs to top-level children. 
	 * 
	 *+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++*/

	

	/* OPERATION getStart()
	 * IN -
	 * PRE True
	 * OUT The element referred to, or null of no such element exists.
	 */

	public Token getStart() {
		if(!element.hasAttribute("start")) {
			return null;
		}
		else {
			// Same rules as getEnd: an absent or empty attribute yields null.
			final String idString = element.getAttribute("start");
			if(idString.length() == 0) {
				return null;
			}
			return  Token.wrapNode(
				DOMUtils.findNodeById(element.getOwnerDocument().getDocumentElement(),idString));
		}
	}
	
	/* OPERATION setStart()
	 * IN -
	 * PRE True
	 * OUT The referred element will be set to the given element (or removed if element
	 *     is null).
	 */

	public void setStart(final Token arg) {
		// Stores the token's id; null removes the attribute so getStart returns null.
		if (arg == null) element.removeAttribute("start");
		else element.setAttribute("start", arg.getId());
	}

	/**
	 * Builds a fresh Vector on every call, so callers may modify it without touching the array.
	 * Subclasses call this first and append theirs, so Group's names come first.
	 */
	public Vector declaredReferences() {
		final Vector result = new Vector();
		result.addAll(Arrays.asList(DECLARED_REFERENCES));
		return result;
	}

	public Vector declaredCollections() {
		final Vector result = new Vector();
		result.addAll(Arrays.asList(DECLARED_COLLECTIONS));
		return result;
	}

}
