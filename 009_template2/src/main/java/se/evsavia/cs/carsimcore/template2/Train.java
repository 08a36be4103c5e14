package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Wraps a "Train" element nested under its DynamicObject element; that element is the only state
 * this wrapper holds.
 */
public class Train extends DynamicObject {
	private Element element;
	private String[] DECLARED_REFERENCES = new String[0];
	private String[] DECLARED_COLLECTIONS = new String[0];
	
	/** Creates a new <b>Train</b> instance. */
	public Train(Template template) {
		super(template);
		// super(template) has already built the superclass element, so the Train element can be
		// attached under it here.
		this.element = template.createElement("Train");
		super.attachSubclass(this.element);
		initSubtrees(this.element);
	}
	
	protected Train(Document document) {
		super(document);
		this.element = document.createElement("Train");
		super.attachSubclass(this.element);
		initSubtrees(this.element);
	}
	
	/**
	 * Wraps an existing element without creating or attaching anything; its parent node backs the
	 * superclass part.
	 */
	protected Train(Node node) {
		super(node.getParentNode());
		this.element = (Element) node;
	}

	static RoadObject wrapNode(Node node) {
		if (!node.getNodeName().equals("Train"))
			throw new RuntimeException("Illegal node type ("+node.getNodeName()+") for Train wrapper.");
		return new Train(node);
	}

	/**
	 * Coerces a <code>RoadObject</code> to a
	 * <code>Train</code>. Note that coercions
	 * must be within the branch of the type hierarchy starting at
	 * the runtime type of the object.
	 * 
	 * @param obj the object to coerce
	 * @return the new <code>Train</code> object
	 */
	public static RoadObject coerce(RoadObject obj) {
		// Coerce to the top of the current type hierarchy
		RoadObject o = RoadObject.wrapNode(obj.getNode());
		// If object is from a subtype, return that object
		if (o instanceof Train)
			return o;
		// Only coerce from super type
		if (o.getClass() != RoadObject.class && o.getClass() != DynamicObject.class)
			throw new RuntimeException("Illegal coercion from "+o.getClass().getName()+" to " + Train.class.getName() + ".");
		// Lift to DynamicObject first, so every intermediate element exists before the Train
		// element is attached.
		o = DynamicObject.coerce(o);
		Element e = o.getNode().getOwnerDocument().createElement("Train");
		initSubtrees(e);
		o.attachSubclass(e);
		return new Train(e);
	}
	
	private static void initSubtrees(Element e) {}
	
	/**
	 * Equality is identity of the wrapped element, so two wrappers of one node are equal.
	 */
	public boolean equals(Object n) {
		if (!(n instanceof Train))
			return false;
		return ((Train) n).element == this.element;
	}
	
	/**
	 * Hashes the same element equals compares, keeping the two consistent.
	 */
	public int hashCode() {
		return element.hashCode();
	}

	public Vector declaredReferences() {
		Vector v = super.declaredReferences();
		// This level's names follow the inherited ones; Train adds none.
		v.addAll(Arrays.asList(DECLARED_REFERENCES));
		return v;
	}
	
	public Vector declaredCollections() {
		Vector v = super.declaredCollections();
		v.addAll(Arrays.asList(DECLARED_COLLECTIONS));
		return v;
	}
}
