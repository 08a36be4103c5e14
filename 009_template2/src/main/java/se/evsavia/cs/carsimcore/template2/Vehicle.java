/*
 * Wraps a "Vehicle" DOM element as one layer of a road-object hierarchy, where each subclass's
 * element sits as the first child of its superclass's element. Constructors either build a new
 * element and hand it up through the superclass's attachSubclass, or wrap an existing one.
 * wrapNode picks the most specific wrapper from the first child, and coerce adds a missing Vehicle
 * layer.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

/**
 * Any vehicle is a dynamic object. Vehicle is declared to capture this fact.
 */
public class Vehicle extends DynamicObject {
	/**
	 * Equality and hashing depend only on this element.
	 */
	private Element element;

	public Vehicle(Template owner) {
		super(owner);
		element = owner.createElement("Vehicle");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	@java.lang.Override
	protected void attachSubclass(Node node) {
		// Inserting before the first child keeps a subclass element in the position wrapNode
		// inspects.
		element.insertBefore(node, DOMUtils.firstChild(element));
	}

	protected Vehicle(Node owner) {
		// The parent node backs the superclass layer; a node that is not an Element makes the cast
		// throw ClassCastException.
		super(owner.getParentNode());
		this.element = (Element) owner;
	}

	protected Vehicle(Document owner) {
		super(owner);
		this.element = owner.createElement("Vehicle");
		super.attachSubclass(element);
		initSubtrees(element);
	}
	
	static RoadObject wrapNode(Node owner) {
		String type = owner.getNodeName();
		Node child;
		if (!type.equals("Vehicle")) {
			throw new RuntimeException("Illegal node type (" + owner.getNodeName() + ") for Vehicle wrapper.");
		}
		// No child, a null name or an unlisted name yields a plain Vehicle. A first child named
		// Car, for example, is delegated to Car.wrapNode.
		child = DOMUtils.firstChild(owner);
		if (child == null) {
			return new Vehicle(owner);
		} else {
			type = child.getNodeName();
			if (type == null) {
				return new Vehicle(owner);
			} else if (type.equals("Car")) {
				return (Vehicle) Car.wrapNode(child);
			} else if (type.equals("Truck")) {
				return (Vehicle) Truck.wrapNode(child);
			} else if (type.equals("Minibus")) {
				return (Vehicle) Minibus.wrapNode(child);
			} else if (type.equals("Van")) {
				return (Vehicle) Van.wrapNode(child);
			} else if (type.equals("Bus")) {
				return (Vehicle) Bus.wrapNode(child);
			} else if (type.equals("Tractor")) {
				return (Vehicle) Tractor.wrapNode(child);
			} else if (type.equals("Motorcycle")) {
				return (Vehicle) Motorcycle.wrapNode(child);
			} else if (type.equals("Bicycle")) {
				return (Vehicle) Bicycle.wrapNode(child);
			} else {
				return new Vehicle(owner);
			}
		}
	}

	public static RoadObject coerce(RoadObject owner) {
		// Rewrapping yields the most specific class. Any Vehicle subclass is returned unchanged,
		// only an exact RoadObject or DynamicObject gains a Vehicle layer, and anything else
		// throws.
		RoadObject coerced = RoadObject.wrapNode(owner.getNode());
		Class coercedClass = coerced.getClass();
		if (coerced instanceof Vehicle) {
			return coerced;
		} else if (coercedClass == RoadObject.class || coercedClass == DynamicObject.class/* must be a direct superclass */) {
			// Coercing to DynamicObject first ensures the layer this element attaches under
			// exists.
			coerced = DynamicObject.coerce(coerced);
			Element element = null;
			element = coerced.getNode().getOwnerDocument().createElement("Vehicle");
			initSubtrees(element);
			coerced.attachSubclass(element);
			return new Vehicle(element);
		} else {
			throw new RuntimeException("Illegal coercion from " + coercedClass.getName() + " to se.evsavia.cs.carsimcore.template2.Vehicle.");
		}
	}
	
	private static void initSubtrees(Element element) {
		element.getOwnerDocument();
	}
	
	@java.lang.Override
	public boolean equals(Object o) {
		if (!(o instanceof Vehicle)) {
			return false;
		}
		return (((Vehicle) o).element == this.element);
	}
	
	public int hashCode() {
		return element.hashCode();
	}



	public String getMake() {
		// Returns null when make is absent, since DOM getAttribute would give an empty string.
		if (element.hasAttribute("make")) {
			return element.getAttribute("make");
		}
		else {
			return null;
		}
	}

	public void setMake(String value) {
		if (value == null) {
			element.removeAttribute("make");
		}
		else {
			element.setAttribute("make", value);
		}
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
