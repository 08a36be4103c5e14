package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Wraps a "Veer" element nested under its DirectedEvent element; that element is the only state
 * this wrapper holds.
 */
public class Veer extends DirectedEvent {
	private Element element;
	private String[] DECLARED_REFERENCES = new String[0];
	private String[] DECLARED_COLLECTIONS = new String[0];
	
	/** Creates a new <b>Veer</b> instance. */
	public Veer(Template template) {
		super(template);
		// super(template) has already built the superclass element, so the Veer element can be
		// attached under it here.
		this.element = template.createElement("Veer");
		super.attachSubclass(this.element);
		initSubtrees(this.element);
	}
	
	protected Veer(Document document) {
		super(document);
		this.element = document.createElement("Veer");
		super.attachSubclass(this.element);
		initSubtrees(this.element);
	}
	
	/**
	 * Wraps an existing element without creating or attaching anything; its parent node backs the
	 * superclass part.
	 */
	protected Veer(Node node) {
		super(node.getParentNode());
		this.element = (Element) node;
	}

	static Event wrapNode(Node node) {
		if (!node.getNodeName().equals("Veer"))
			throw new RuntimeException("Illegal node type ("+node.getNodeName()+") for Veer wrapper.");
		return new Veer(node);
	}

	/**
	 * Coerces a <code>Event</code> to a
	 * <code>Veer</code>. Note that coercions
	 * must be within the branch of the type hierarchy starting at
	 * the runtime type of the object.
	 * 
	 * @param obj the object to coerce
	 * @return the new <code>Veer</code> object
	 */
	public static Event coerce(Event obj) {
		// Coerce to the top of the current type hierarchy
		Event n = Event.wrapNode(obj.getNode());
		// If object is from a subtype, return that object
		if (n instanceof Veer)
			return n;
		// Only coerce from super type
		if (n.getClass() != Event.class && n.getClass() != DirectedEvent.class)
			throw new RuntimeException("Illegal coercion from "+n.getClass().getName()+" to " + Veer.class.getName() + ".");
		// A plain Event is accepted too, so DirectedEvent.coerce runs first and builds that level
		// before the Veer element is attached.
		n = DirectedEvent.coerce(n);
		Element e = n.getNode().getOwnerDocument().createElement("Veer");
		initSubtrees(e);
		n.attachSubclass(e);
		return new Veer(e);
	}
	
	private static void initSubtrees(Element e) {}
	
	/**
	 * Equality is identity of the wrapped element, so two wrappers of one node are equal.
	 */
	public boolean equals(Object n) {
		if (!(n instanceof Veer))
			return false;
		return ((Veer) n).element == this.element;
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
