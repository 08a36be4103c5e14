/*
 * Wraps a "VerticalObstacle" DOM element as the layer between Obstacle and the Pole, StreetLight,
 * Tree and Rock layers, with each subclass element nested as the first child of this one. It
 * carries no attributes of its own. Its work is building or wrapping the element, picking the most
 * specific wrapper from the first child, and coercing more general objects into this type.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class VerticalObstacle extends Obstacle {
	private Element element;

	public VerticalObstacle(Template owner) {
		super(owner);
		element = owner.createElement("VerticalObstacle");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	@java.lang.Override
	protected void attachSubclass(Node node) {
		// Keeping the subclass element first lets wrapNode find it with a single firstChild
		// lookup.
		element.insertBefore(node, DOMUtils.firstChild(element));
	}

	protected VerticalObstacle(Node owner) {
		// The parent element backs the Obstacle layer; the node itself must be an Element.
		super(owner.getParentNode());
		this.element = (Element) owner;
	}

	protected VerticalObstacle(Document owner) {
		super(owner);
		this.element = owner.createElement("VerticalObstacle");
		super.attachSubclass(element);
		initSubtrees(element);
	}
	
	static RoadObject wrapNode(Node owner) {
		String type = owner.getNodeName();
		Node child;
		if (!type.equals("VerticalObstacle")) {
			throw new RuntimeException("Illegal node type (" + owner.getNodeName() + ") for VerticalObstacle wrapper.");
		}
		// Dispatch is by the first child's name. Pole, StreetLight, Tree and Rock delegate to
		// their own wrappers, and an absent or unlisted child yields a plain VerticalObstacle.
		child = DOMUtils.firstChild(owner);
		if (child == null) {
			return new VerticalObstacle(owner);
		} else {
			type = child.getNodeName();
			if (type == null) {
				return new VerticalObstacle(owner);
			} else if (type.equals("Pole")) {
				return (VerticalObstacle) Pole.wrapNode(child);
			} else if (type.equals("StreetLight")) {
				return (VerticalObstacle) StreetLight.wrapNode(child);
			} else if (type.equals("Tree")) {
				return (VerticalObstacle) Tree.wrapNode(child);
			} else if (type.equals("Rock")) {
				return (VerticalObstacle) Rock.wrapNode(child);
			} else {
				return new VerticalObstacle(owner);
			}
		}
	}

	public static RoadObject coerce(RoadObject owner) {
		// Accepts only objects whose exact class is RoadObject, Obstacle or StaticObject. A
		// VerticalObstacle or subclass is returned as is, and any other class, such as a Vehicle,
		// throws.
		RoadObject coerced = RoadObject.wrapNode(owner.getNode());
		Class coercedClass = coerced.getClass();
		if (coerced instanceof VerticalObstacle) {
			return coerced;
		} else if (coercedClass == RoadObject.class || coercedClass == Obstacle.class/* must be a direct superclass */ || coercedClass == StaticObject.class) {
			// Obstacle.coerce runs first so the new element attaches under an Obstacle layer
			// rather than directly under a more general one.
			coerced = Obstacle.coerce(coerced);
			Element element = null;
			element = coerced.getNode().getOwnerDocument().createElement("VerticalObstacle");
			initSubtrees(element);
			coerced.attachSubclass(element);
			return new VerticalObstacle(element);
		} else {
			throw new RuntimeException("Illegal coercion from " + coercedClass.getName() + " to se.evsavia.cs.carsimcore.template2.VerticalObstacle.");
		}
	}
	
	private static void initSubtrees(Element element) {
	}
	
	@java.lang.Override
	public boolean equals(Object o) {
		if (!(o instanceof VerticalObstacle)) {
			return false;
		}
		return (((VerticalObstacle) o).element == this.element);
	}
	
	public int hashCode() {
		return element.hashCode();
	}
	private String[] DECLARED_REFERENCES = new String[] {
	};


	/**
	 * The list of declared references for this class.
	 */
	public Vector declaredReferences() {
		Vector refs = super.declaredReferences();
		refs.addAll(Arrays.asList(DECLARED_REFERENCES));
		return refs;
	}

	private String[] DECLARED_COLLECTIONS = new String[] {
	};


	/**
	 * The list of declared collections for this class.
	 */
	public Vector declaredCollections() {
		Vector colls = super.declaredCollections();
		colls.addAll(Arrays.asList(DECLARED_COLLECTIONS));
		return colls;
	}
}
