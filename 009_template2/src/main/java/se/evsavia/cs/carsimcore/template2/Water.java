/*
 * Wraps a "Water" DOM element as a leaf layer under SurfaceObject: wrapNode checks the node name
 * and wraps it directly without inspecting children. New instances create the element and attach
 * it through SurfaceObject's attachSubclass. The Node constructor reuses an existing element and
 * lets its parent back the superclass layer.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Water extends SurfaceObject {
	private Element element;

	public Water(Template owner) {
		super(owner);
		element = owner.createElement("Water");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	protected Water(Node owner) {
		super(owner.getParentNode());
		this.element = (Element) owner;
	}

	protected Water(Document owner) {
		super(owner);
		this.element = owner.createElement("Water");
		super.attachSubclass(element);
		initSubtrees(element);
	}
	
	static RoadObject wrapNode(Node owner) {
		String type = owner.getNodeName();
		// A name other than Water throws RuntimeException instead of returning a different
		// wrapper.
		if (!type.equals("Water")) {
			throw new RuntimeException("Illegal node type (" + owner.getNodeName() + ") for Water wrapper.");
		}
		return new Water(owner);
	}

	public static RoadObject coerce(RoadObject owner) {
		// Only exact RoadObject, SurfaceObject or StaticObject wrappers are promoted:
		// SurfaceObject.coerce runs first, then a fresh Water element is attached under the
		// result. A Water passes through and any other class throws.
		RoadObject coerced = RoadObject.wrapNode(owner.getNode());
		Class coercedClass = coerced.getClass();
		if (coerced instanceof Water) {
			return coerced;
		} else if (coercedClass == RoadObject.class || coercedClass == SurfaceObject.class/* must be a direct superclass */ || coercedClass == StaticObject.class) {
			coerced = SurfaceObject.coerce(coerced);
			Element element = null;
			element = coerced.getNode().getOwnerDocument().createElement("Water");
			initSubtrees(element);
			coerced.attachSubclass(element);
			return new Water(element);
		} else {
			throw new RuntimeException("Illegal coercion from " + coercedClass.getName() + " to se.evsavia.cs.carsimcore.template2.Water.");
		}
	}
	
	private static void initSubtrees(Element element) {
	}
	
	@java.lang.Override
	public boolean equals(Object o) {
		if (!(o instanceof Water)) {
			return false;
		}
		// Two Water wrappers are equal only when they wrap the very same element node.
		return (((Water) o).element == this.element);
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
