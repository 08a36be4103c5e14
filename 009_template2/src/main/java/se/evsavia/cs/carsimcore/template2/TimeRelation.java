package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

/**
 * Defines a relation between two events
 */
public class TimeRelation {
	private Element element;
	/**
	 * getRhs is a reference: the rhs attribute holds the id of an Event elsewhere in the document.
	 */
	private String[] DECLARED_REFERENCES = new String[] { "getRhs" };
	private String[] DECLARED_COLLECTIONS = new String[] { };
	
	/**
	 * Help method for internal DOM wrapper plumbing.
	 */
	Node getNode() { return element; }
	
	/**
	 * Create new object of this class. Also creates subtrees for mandatory properties and children.
	 * This object is <i>not</i> automatically attached to the DOM tree. 
	 */
	public TimeRelation(Template template) {
		this.element = template.createElement("TimeRelation");
		initSubtrees(element);
	}
	
	protected TimeRelation(Document doc) {
		this.element = doc.createElement("TimeRelation");
		initSubtrees(element);
	}
	
	/**
	 * Constructor used for instantiating the wrapper.
	 *
	 * @param node The DOM node to be wrapped.
	 */
	protected TimeRelation(Node node) {
		this.element = (Element) (Object) node;
	}
	
	/**
	 * Wrap subclass nodes recursively.
	 * @param node the subclass DOM node to be wrapped
	 * @return a wrapper object referencing <tt>node</tt>.
	 */
	static TimeRelation wrapNode(Node node) {
		if (!node.getNodeName().equals("TimeRelation")) {
			throw new RuntimeException(
					"Illegal node type (" + node.getNodeName() + ") for TimeRelation wrapper.");
		}
		
		return new TimeRelation(node);
	}
	
	
	/**
	 * Downcast an object of a supertype to <tt>TimeRelation</tt>. Upcast is done silently.
	 *
	 * @return a TimeRelation wrapper referencing the underlying DOM-node. 
	 */ 
	public static TimeRelation coerce(TimeRelation obj) {
		TimeRelation newObj = (TimeRelation) (Object) wrapNode(((Node) (Object) obj.getNode()));
		if (newObj instanceof TimeRelation) {
			/* obj is actually a TimeRelation. */
			return (TimeRelation) (Object) newObj;
		}
		throw new RuntimeException(
				"Illegal coercion from " + newObj.getClass().getName()
				+ " to se.evsavia.cs.carsimcore.template2.TimeRelation.");
	}
	/**
	 *  Attaches the subtrees for mandatory properties and children to this node.
	 */
	private static void initSubtrees(Element peerElement) {
		Document doc = peerElement.getOwnerDocument();
	}
	
	/** Returns true if o and this represents the same XML node. */
	public boolean equals(Object o) {
		if (!(o instanceof TimeRelation)) return false;
		return ((TimeRelation) o).element == element;
	}
	public int hashCode() {
		return element.hashCode();
	}	
	
	/**
	 * Type of relation
	 */
	public TimeRelationType getType() {
		
		// A missing attribute gives null. An unrecognised value also gives null through getValue.
		if (element.hasAttribute("type")) {
			return TimeRelationType.getValue(
				element.getAttribute("type"));
		} else {
			return null;
		}
	}
	
	public void setType(TimeRelationType type) {
		// Null removes the attribute, so getType returns null afterwards.
		if (type == null) {
			element.removeAttribute("type");
		} else {
			element.setAttribute("type",
				TimeRelationType.getString(type));
		}
	}
	
	/**
	 * Right side of relation
	 */
	public Event getRhs() {
		
		// An absent or empty rhs attribute means no referenced event.
		if (!element.hasAttribute("rhs")) return null;
		String id = element.getAttribute("rhs");
		if (id.length() == 0) return null;
		// The search starts at the document root, so the event may be anywhere in this element's
		// document, but not in another document.
		Node currentNode = element.getOwnerDocument().getDocumentElement();
		return Event.wrapNode((DOMUtils.findNodeById(currentNode, id)));
	}
	
	public void setRhs(Event rhs) {
		if (rhs == null) {
			element.removeAttribute("rhs");
		} else {
			// Only the id is stored. getRhs resolves it later by searching the document.
			element.setAttribute("rhs", rhs.getId());
		}
	}
	
	/**
	 * Returns all declared references that may point to the same document as this one.
	 * If this object is not uniquely owned by a document it is unpredictable which document that is.
	 */
	public Vector declaredReferences() {
		Vector v = new Vector();
		v.addAll(Arrays.asList(DECLARED_REFERENCES));
		return v;
	}

	/**
	 * Returns all declared collections that may refer to nodes in the same document as this
	 * one. If this object is not uniquely owned by a document it is unpredictable which document
	 * that is.
	 */
	public Vector declaredCollections() {
		Vector v = new Vector();
		v.addAll(Arrays.asList(DECLARED_COLLECTIONS));
		return v;
	}
	
}
