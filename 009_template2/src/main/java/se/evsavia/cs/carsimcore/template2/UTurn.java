package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Wraps a "UTurn" element nested directly under its Event element; that element is the only state
 * this wrapper holds.
 */
public class UTurn extends Event {
	private Element element;
	private String[] DECLARED_REFERENCES = new String[0];
	private String[] DECLARED_COLLECTIONS = new String[0];
	
	/** Creates a new <b>UTurn</b> instance. */
	public UTurn(Template template) {
		super(template);
		// super(template) has already built the Event element, so the UTurn element can be
		// attached under it here.
		this.element = template.createElement("UTurn");
		super.attachSubclass(this.element);
		initSubtrees(this.element);
	}
	
	protected UTurn(Document document) {
		super(document);
		this.element = document.createElement("UTurn");
		super.attachSubclass(this.element);
		initSubtrees(this.element);
	}
	
	/**
	 * Wraps an existing element without creating or attaching anything; its parent node backs the
	 * Event part.
	 */
	protected UTurn(Node node) {
		super(node.getParentNode());
		this.element = (Element) node;
	}

	static Event wrapNode(Node node) {
		if (!node.getNodeName().equals("UTurn"))
			throw new RuntimeException("Illegal node type ("+node.getNodeName()+") for UTurn wrapper.");
		return new UTurn(node);
	}

	/**
	 * Coerces a <code>Event</code> to a
	 * <code>UTurn</code>. Note that coercions
	 * must be within the branch of the type hierarchy starting at
	 * the runtime type of the object.
	 * 
	 * @param obj the object to coerce
	 * @return the new <code>UTurn</code> object
	 */
	public static Event coerce(Event obj) {
		// Coerce to the top of the current type hierarchy
		Event n = Event.wrapNode(obj.getNode());
		// If object is from a subtype, return that object
		if (n instanceof UTurn)
			return n;
		// Only coerce from super type
		if (n.getClass() != Event.class)
			throw new RuntimeException("Illegal coercion from "+n.getClass().getName()+" to " + UTurn.class.getName() + ".");
		// Only a plain Event is accepted; coercing it first makes sure its element exists before
		// the UTurn element is attached.
		n = Event.coerce(n);
		Element e = n.getNode().getOwnerDocument().createElement("UTurn");
		initSubtrees(e);
		n.attachSubclass(e);
		return new UTurn(e);
	}
	
	private static void initSubtrees(Element e) {}
	
	/**
	 * Equality is identity of the wrapped element, so two wrappers of one node are equal.
	 */
	public boolean equals(Object n) {
		if (!(n instanceof UTurn))
			return false;
		return ((UTurn) n).element == this.element;
	}
	
	/**
	 * Hashes the same element equals compares.
	 */
	public int hashCode() {
		return element.hashCode();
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
