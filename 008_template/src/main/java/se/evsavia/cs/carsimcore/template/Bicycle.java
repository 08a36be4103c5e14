/*
 * Wraps a Bicycle DOM element nested inside the element of its Vehicle superclass. Bicycle adds no
 * attributes or children of its own. New instances create the element and attach it through
 * Vehicle. wrapNode wraps an existing Bicycle node without dispatching further. coerce upgrades a
 * RoadObject, Vehicle or DynamicObject wrapper: it first coerces the wrapper to Vehicle, then
 * attaches a Bicycle element.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Bicycle extends Vehicle {
    private Element element;
    private String[] DECLARED_REFERENCES = {};
    private String[] DECLARED_COLLECTIONS = {};
    public Bicycle(Template t) {
	super(t);
	element = t.createElement("Bicycle");
	super.attachSubclass(element);
	initSubtrees(element);
    }
    protected Bicycle(Document doc) {
	super(doc);
	element = doc.createElement("Bicycle");
	super.attachSubclass(element);
	initSubtrees(element);
    }
    /**
     * Wraps an existing element. The Vehicle part is built from the parent node, so no nodes are
     * created.
     */
    protected Bicycle(Node elm) {
	super(elm.getParentNode());
	element = (Element)elm;
    }
    /**
     * Rejects any node not named Bicycle. No first-child dispatch happens here, so the result is
     * always a plain Bicycle.
     */
    static RoadObject wrapNode(Node n) {
	if (! n.getNodeName().equals("Bicycle")) {
	    throw new RuntimeException("Illegal node type (" + n.getNodeName()
		+ ") for Bicycle wrapper.");
	}
	return new Bicycle(n);
    }
    static Class roadObjectClass;
    static Class vehicleClass;
    static Class dynamicObjectClass;
    public static RoadObject coerce(RoadObject iRole) {
	RoadObject newRole =
	    RoadObject.wrapNode(iRole.getNode());
	if (newRole instanceof Bicycle) return newRole;
	// Accepts only these three exact wrapper classes. Their class objects are loaded lazily and
	// cached in the static fields. A Bicycle is returned unchanged above, and any other class
	// throws.
	if (newRole.getClass() == (roadObjectClass != null ? roadObjectClass : (roadObjectClass = loadClass("se.evsavia.cs.carsimcore.template.RoadObject"))) || newRole.getClass() == (vehicleClass != null ? vehicleClass : (vehicleClass = loadClass("se.evsavia.cs.carsimcore.template.Vehicle"))) || newRole.getClass() == (dynamicObjectClass != null ? dynamicObjectClass : (dynamicObjectClass = loadClass("se.evsavia.cs.carsimcore.template.DynamicObject")))) {
	    // Coercing to Vehicle first makes sure the Vehicle element exists to receive the new
	    // Bicycle element.
	    RoadObject retval = Vehicle.coerce(newRole);
	    Document doc = retval.getNode().getOwnerDocument();
	    Element newSubclass = doc.createElement("Bicycle");
	    initSubtrees(newSubclass);
	    retval.attachSubclass(newSubclass);
	    return new Bicycle(newSubclass);
	} else
	    throw new RuntimeException("Illegal coercion from " + newRole.getClass().getName() + " to se.evsavia.cs.carsimcore.template.Bicycle.");
    }
    private static void initSubtrees(Element parent) {
    }                              
    /**
     * Two wrappers are equal only if they hold the same DOM element. hashCode uses that element
     * too.
     */
    public boolean equals(Object other) {
	if (! (other instanceof Bicycle)) return false;
	return (((Bicycle)other).element == this.element);
    }
    public int hashCode() {
	return element.hashCode();
    }
                
    /**
     * Adds this class's empty name list to the Vehicle result, so the returned Vector holds only
     * inherited names.
     */
    public Vector declaredReferences() {
	Vector retval = super.declaredReferences();
	retval.addAll(Arrays.asList(DECLARED_REFERENCES));
	return retval;
    }
    
    public Vector declaredCollections() {
	Vector retval = super.declaredCollections();
	retval.addAll(Arrays.asList(DECLARED_COLLECTIONS));
	return retval;
    }
    /**
     * Turns a ClassNotFoundException into a NoClassDefFoundError, so the lookups inside coerce
     * need no checked handling.
     */
    static Class loadClass(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException ex) {
	    throw new NoClassDefFoundError(ex.getMessage());
	}
    }
}
