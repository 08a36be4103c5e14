package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Wraps a "Tree" element nested under its VerticalObstacle element; that element is the only state
 * this wrapper holds.
 */
public class Tree extends VerticalObstacle {
	private Element element;
	private String[] DECLARED_REFERENCES = new String[0];
	private String[] DECLARED_COLLECTIONS = new String[0];
	
	/** Creates a new <b>Tree</b> instance. */
	public Tree(Template template) {
		super(template);
		// super(template) has already built the superclass element, so the Tree element can be
		// attached under it here.
		this.element = template.createElement("Tree");
		super.attachSubclass(this.element);
		initSubtrees(this.element);
	}
	
	protected Tree(Document document) {
		super(document);
		this.element = document.createElement("Tree");
		super.attachSubclass(this.element);
		initSubtrees(this.element);
	}
	
	/**
	 * Wraps an existing element without creating or attaching anything; its parent node backs the
	 * superclass part.
	 */
	protected Tree(Node node) {
		super(node.getParentNode());
		this.element = (Element) node;
	}

	static RoadObject wrapNode(Node node) {
		if (!node.getNodeName().equals("Tree"))
			throw new RuntimeException("Illegal node type ("+node.getNodeName()+") for Tree wrapper.");
		return new Tree(node);
	}

	/**
	 * Coerces a <code>RoadObject</code> to a
	 * <code>Tree</code>. Note that coercions
	 * must be within the branch of the type hierarchy starting at
	 * the runtime type of the object.
	 * 
	 * @param obj the object to coerce
	 * @return the new <code>Tree</code> object
	 */
	public static RoadObject coerce(RoadObject obj) {
		// Coerce to the top of the current type hierarchy
		RoadObject o = RoadObject.wrapNode(obj.getNode());
		// If object is from a subtype, return that object
		if (o instanceof Tree)
			return o;
		// Only coerce from super type
		if (o.getClass() != RoadObject.class && o.getClass() != VerticalObstacle.class && o.getClass() != Obstacle.class && o.getClass() != StaticObject.class)
			throw new RuntimeException("Illegal coercion from "+o.getClass().getName()+" to " + Tree.class.getName() + ".");
		// Obstacle and StaticObject are accepted too, so VerticalObstacle.coerce runs first and
		// builds the missing levels before the Tree element is attached.
		o = VerticalObstacle.coerce(o);
		Element e = o.getNode().getOwnerDocument().createElement("Tree");
		initSubtrees(e);
		o.attachSubclass(e);
		return new Tree(e);
	}
	
	private static void initSubtrees(Element e) {}
	
	/**
	 * Equality is identity of the wrapped element, so two wrappers of one node are equal.
	 */
	public boolean equals(Object n) {
		if (!(n instanceof Tree))
			return false;
		return ((Tree) n).element == this.element;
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
