package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Wraps a "Truck" element nested under its Vehicle element; that element is the only state this
 * wrapper holds.
 */
public class Truck extends Vehicle {
	private Element element;
	private String[] DECLARED_REFERENCES = new String[0];
	private String[] DECLARED_COLLECTIONS = new String[0];
	
	/** Creates a new <b>Truck</b> instance. */
	public Truck(Template template) {
		super(template);
		// super(template) has already built the superclass element, so the Truck element can be
		// attached under it here.
		this.element = template.createElement("Truck");
		super.attachSubclass(this.element);
		initSubtrees(this.element);
	}
	
	protected Truck(Document document) {
		super(document);
		this.element = document.createElement("Truck");
		super.attachSubclass(this.element);
		initSubtrees(this.element);
	}
	
	/**
	 * Wraps an existing element without creating or attaching anything; its parent node backs the
	 * superclass part.
	 */
	protected Truck(Node node) {
		super(node.getParentNode());
		this.element = (Element) node;
	}

	static RoadObject wrapNode(Node node) {
		if (!node.getNodeName().equals("Truck"))
			throw new RuntimeException("Illegal node type ("+node.getNodeName()+") for Truck wrapper.");
		return new Truck(node);
	}

	/**
	 * Coerces a <code>RoadObject</code> to a
	 * <code>Truck</code>. Note that coercions
	 * must be within the branch of the type hierarchy starting at
	 * the runtime type of the object.
	 * 
	 * @param obj the object to coerce
	 * @return the new <code>Truck</code> object
	 */
	public static RoadObject coerce(RoadObject obj) {
		// Coerce to the top of the current type hierarchy
		RoadObject o = RoadObject.wrapNode(obj.getNode());
		// If object is from a subtype, return that object
		if (o instanceof Truck)
			return o;
		// Only coerce from super type
		if (o.getClass() != RoadObject.class && o.getClass() != Vehicle.class && o.getClass() != DynamicObject.class)
			throw new RuntimeException("Illegal coercion from "+o.getClass().getName()+" to " + Truck.class.getName() + ".");
		// DynamicObject is accepted too, so Vehicle.coerce runs first and builds any missing level
		// before the Truck element is attached.
		o = Vehicle.coerce(o);
		Element e = o.getNode().getOwnerDocument().createElement("Truck");
		initSubtrees(e);
		o.attachSubclass(e);
		return new Truck(e);
	}
	
	private static void initSubtrees(Element e) {}
	
	/**
	 * Equality is identity of the wrapped element, so two wrappers of one node are equal.
	 */
	public boolean equals(Object n) {
		if (!(n instanceof Truck))
			return false;
		return ((Truck) n).element == this.element;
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
