/*
 * Wraps a TransitiveEvent DOM element that hangs under its parent Event element, with any more
 * specific subtype element (Impact, Avoid, Overtake, Override) kept as its own first child.
 * wrapNode reads that first child to return the most specific wrapper. coerce grows an existing
 * Event by attaching a new TransitiveEvent element. The victim link is stored as an id attribute
 * and resolved by searching the whole document.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class TransitiveEvent extends Event {
	private Element element;
	/**
	 * declaredReferences appends this name to the list it gets from Event.
	 */
	private String[] DECLARED_REFERENCES = new String[] {"getVictim"};
	private String[] DECLARED_COLLECTIONS = new String[0];
	
	public TransitiveEvent(Template template) {
		super(template);
		this.element = template.createElement("TransitiveEvent");
		super.attachSubclass(this.element);
		initSubtrees(this.element);
	}
	
	protected TransitiveEvent(Document document) {
		super(document);
		this.element = document.createElement("TransitiveEvent");
		super.attachSubclass(this.element);
		initSubtrees(this.element);
	}
	
	/**
	 * Wraps an existing node without creating elements. The parent wrapper is built from the
	 * node's parent, and a non-Element node fails the cast.
	 */
	protected TransitiveEvent(Node node) {
		super(node.getParentNode());
		this.element = (Element) node;
	}

	static Event wrapNode(Node node) {
		if (!node.getNodeName().equals("TransitiveEvent"))
			throw new RuntimeException("Illegal node type ("+node.getNodeName()+") for TransitiveEvent wrapper.");
		// The subtype element, if any, is the first child. A missing child, a null name or an
		// unknown name all give a plain TransitiveEvent.
		Node back = DOMUtils.firstChild(node);
		if (back == null) return new TransitiveEvent(node);
		String name = back.getNodeName();
		if (name == null) return new TransitiveEvent(node);
		else if (name.equals("Impact"))
			return (TransitiveEvent) Impact.wrapNode(back);
		else if (name.equals("Avoid"))
			return (TransitiveEvent) Avoid.wrapNode(back);
		else if (name.equals("Overtake"))
			return (TransitiveEvent) Overtake.wrapNode(back);
		else if (name.equals("Override"))
			return (TransitiveEvent) Override.wrapNode(back);
		else return new TransitiveEvent(node);
	}

	/**
	 * Coerces a <code>Event</code> to a
	 * <code>TransitiveEvent</code>. Note that coercions
	 * must be within the branch of the type hierarchy starting at
	 * the runtime type of the object.
	 * 
	 * @param obj the object to coerce
	 * @return the new <code>TransitiveEvent</code> object
	 */
	public static Event coerce(Event obj) {
		// Coerce to the top of the current type hierarchy
		Event n = Event.wrapNode(obj.getNode());
		// If object is from a subtype, return that object
		if (n instanceof TransitiveEvent)
			return n;
		// Only coerce from super type
		if (n.getClass() != Event.class)
			throw new RuntimeException("Illegal coercion from "+n.getClass().getName()+" to " + TransitiveEvent.class.getName() + ".");
		n = Event.coerce(n);
		// The new element is created in the same document and hung under the Event element through
		// n.attachSubclass.
		Element e = n.getNode().getOwnerDocument().createElement("TransitiveEvent");
		initSubtrees(e);
		n.attachSubclass(e);
		return new TransitiveEvent(e);
	}
	
	protected void attachSubclass(Node n) {
		// Putting the subtype element first keeps it where wrapNode looks. Under the DOM contract,
		// a null reference child means the node is appended.
		element.insertBefore(n,DOMUtils.firstChild(element));
	}

	private static void initSubtrees(Element e) {
		Document doc = e.getOwnerDocument();
	}
	
	public boolean equals(Object n) {
		if (!(n instanceof TransitiveEvent))
			return false;
		// Two wrappers are equal only when they wrap the same element instance, which matches
		// hashCode.
		return ((TransitiveEvent) n).element == this.element;
	}
	
	public int hashCode() {
		return element.hashCode();
	}

	public RoadObject getVictim() {
		if (!element.hasAttribute("victim")) return null;
		// A missing attribute and an empty id both give null. Otherwise the id is looked up from
		// the document root.
		String id = element.getAttribute("victim");
		if (id.length() == 0) return null;
		else return RoadObject.wrapNode(DOMUtils.findNodeById(element.getOwnerDocument().getDocumentElement(),id));
	}

	public void setVictim(RoadObject newValue) {
		// Null removes the attribute. Otherwise the target's id is stored, so getVictim can only
		// find targets whose id exists in this document.
		if (newValue == null) element.removeAttribute("victim");
		else element.setAttribute("victim",newValue.getId());
	}

	public Vector declaredReferences() {
		Vector v = super.declaredReferences();
		v.addAll(Arrays.asList(DECLARED_REFERENCES));
		return v;
	}
	
	public Vector declaredCollections() {
		Vector v = super.declaredCollections();
		v.addAll(Arrays.asList(DECLARED_COLLECTIONS));
		return v;
	}
}
