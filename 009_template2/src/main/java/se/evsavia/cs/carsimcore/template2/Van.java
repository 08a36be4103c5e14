package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Wraps a "Van" element nested under its Vehicle element; that element is the only state this
 * wrapper holds.
 */
public class Van extends Vehicle {
	private Element element;
	private String[] DECLARED_REFERENCES = new String[0];
	private String[] DECLARED_COLLECTIONS = new String[0];
	
	/** Creates a new <b>Van</b> instance. */
	public Van(Template template) {
		super(template);
		// super(template) has already built the superclass element, so the Van element can be
		// attached under it here.
		this.element = template.createElement("Van");
		super.attachSubclass(this.element);
		initSubtrees(this.element);
	}
	
	protected Van(Document document) {
		super(document);
		this.element = document.createElement("Van");
		super.attachSubclass(this.element);
		initSubtrees(this.element);
	}
	
	/**
	 * Wraps an existing element without creating or attaching anything; its parent node backs the
	 * superclass part.
	 */
	protected Van(Node node) {
		super(node.getParentNode());
		this.element = (Element) node;
	}

	static RoadObject wrapNode(Node node) {
		if (!node.getNodeName().equals("Van"))
			throw new RuntimeException("Illegal node type ("+node.getNodeName()+") for Van wrapper.");
		return new Van(node);
	}

	/**
	 * Coerces a <code>RoadObject</code> to a
	 * <code>Van</code>. Note that coercions
	 * must be within the branch of the type hierarchy starting at
	 * the runtime type of the object.
	 * 
	 * @param obj the object to coerce
	 * @return the new <code>Van</code> object
	 */
	public static RoadObject coerce(RoadObject obj) {
		// Coerce to the top of the current type hierarchy
		RoadObject o = RoadObject.wrapNode(obj.getNode());
		// If object is from a subtype, return that object
		if (o instanceof Van)
			return o;
		// Only coerce from super type
		if (o.getClass() != RoadObject.class && o.getClass() != Vehicle.class && o.getClass() != DynamicObject.class)
			throw new RuntimeException("Illegal coercion from "+o.getClass().getName()+" to " + Van.class.getName() + ".");
		// DynamicObject is accepted too, so Vehicle.coerce runs first and builds any missing level
		// before the Van element is attached.
		o = Vehicle.coerce(o);
		Element e = o.getNode().getOwnerDocument().createElement("Van");
		initSubtrees(e);
		o.attachSubclass(e);
		return new Van(e);
	}
	
	private static void initSubtrees(Element e) {}
	
	/**
	 * Equality is identity of the wrapped element, so two wrappers of one node are equal.
	 */
	public boolean equals(Object n) {
		if (!(n instanceof Van))
			return false;
		return ((Van) n).element == this.element;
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
