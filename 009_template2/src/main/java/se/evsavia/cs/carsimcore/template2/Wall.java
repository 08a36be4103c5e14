/*
 * Wraps a "Wall" DOM element as a leaf layer under HorizontalObstacle; wrapNode never looks at
 * children, so no more specific wrapper is chosen below it. Constructors either create the element
 * and pass it to HorizontalObstacle's attachSubclass, or wrap an existing element whose parent
 * backs the superclass layer. coerce adds a Wall layer to a more general object.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Wall extends HorizontalObstacle {
	private Element element;

	public Wall(Template owner) {
		super(owner);
		element = owner.createElement("Wall");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	protected Wall(Node owner) {
		// Casts the node to Element, so a node that is not an Element throws ClassCastException.
		super(owner.getParentNode());
		this.element = (Element) owner;
	}

	protected Wall(Document owner) {
		super(owner);
		this.element = owner.createElement("Wall");
		super.attachSubclass(element);
		initSubtrees(element);
	}
	
	static RoadObject wrapNode(Node owner) {
		String type = owner.getNodeName();
		if (!type.equals("Wall")) {
			throw new RuntimeException("Illegal node type (" + owner.getNodeName() + ") for Wall wrapper.");
		}
		return new Wall(owner);
	}

	public static RoadObject coerce(RoadObject owner) {
		// Objects whose exact class is RoadObject, HorizontalObstacle, Obstacle or StaticObject
		// are first coerced to HorizontalObstacle, then given a new Wall element attached beneath.
		// A Wall is returned unchanged and any other class throws.
		RoadObject coerced = RoadObject.wrapNode(owner.getNode());
		Class coercedClass = coerced.getClass();
		if (coerced instanceof Wall) {
			return coerced;
		} else if (coercedClass == RoadObject.class || coercedClass == HorizontalObstacle.class/* must be a direct superclass */ || coercedClass == Obstacle.class || coercedClass == StaticObject.class) {
			coerced = HorizontalObstacle.coerce(coerced);
			Element element = null;
			element = coerced.getNode().getOwnerDocument().createElement("Wall");
			initSubtrees(element);
			coerced.attachSubclass(element);
			return new Wall(element);
		} else {
			throw new RuntimeException("Illegal coercion from " + coercedClass.getName() + " to se.evsavia.cs.carsimcore.template2.Wall.");
		}
	}
	
	private static void initSubtrees(Element element) {
	}
	
	@java.lang.Override
	public boolean equals(Object o) {
		if (!(o instanceof Wall)) {
			return false;
		}
		// Equality compares element identity, matching hashCode, which hashes that same element.
		return (((Wall) o).element == this.element);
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
