/*
 * Wraps an Animate DOM element nested under the element wrapped by its DynamicObject superclass.
 * Each Java class level holds its own element in this chain. wrapNode dispatches on the first
 * child to Pedestrian or Animal wrappers. attachSubclass puts subclass elements at the front so
 * that dispatch works. coerce upgrades a RoadObject or DynamicObject wrapper by first coercing it
 * to DynamicObject and then adding an Animate element.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class Animate extends DynamicObject {
    private Element element;
    private String[] DECLARED_REFERENCES = {};
    private String[] DECLARED_COLLECTIONS = {};
    public Animate(Template t) {
	super(t);
	element = t.createElement("Animate");
	super.attachSubclass(element);
	initSubtrees(element);
    }
    protected Animate(Document doc) {
	super(doc);
	element = doc.createElement("Animate");
	super.attachSubclass(element);
	initSubtrees(element);
    }
    /**
     * Rebuilds a wrapper around an existing element. The superclass receives the parent node, so
     * the whole chain is wrapped without changing the tree.
     */
    protected Animate(Node elm) {
	super(elm.getParentNode());
	element = (Element)elm;
    }
    static RoadObject wrapNode(Node n) {
	if (! n.getNodeName().equals("Animate")) {
	    throw new RuntimeException("Illegal node type (" + n.getNodeName()
		+ ") for Animate wrapper.");
	}
	// The first child decides the wrapper type. Pedestrian and Animal children are delegated to
	// those classes. No child, a null name or any other name gives a plain Animate.
	Node child = DOMUtils.firstChild(n);
	if (child == null) return new Animate(n);
	String childName = child.getNodeName();
	if (childName == null) return new Animate(n);
	if (childName.equals("Pedestrian")) return (Animate)Pedestrian.wrapNode(child);
	if (childName.equals("Animal")) return (Animate)Animal.wrapNode(child);
	return new Animate(n);
    }
    static Class roadObjectClass;
    static Class dynamicObjectClass;
    public static RoadObject coerce(RoadObject iRole) {
	RoadObject newRole =
	    RoadObject.wrapNode(iRole.getNode());
	if (newRole instanceof Animate) return newRole;
	// Only exact RoadObject or DynamicObject wrappers can be upgraded. Other classes throw below.
	// Class objects are resolved lazily and cached in the static fields.
	if (newRole.getClass() == (roadObjectClass != null ? roadObjectClass : (roadObjectClass = loadClass("se.evsavia.cs.carsimcore.template.RoadObject"))) || newRole.getClass() == (dynamicObjectClass != null ? dynamicObjectClass : (dynamicObjectClass = loadClass("se.evsavia.cs.carsimcore.template.DynamicObject")))) {
	    // The DynamicObject level must exist first, because the new Animate element is attached to
	    // the wrapper that call returns.
	    RoadObject retval = DynamicObject.coerce(newRole);
	    Document doc = retval.getNode().getOwnerDocument();
	    Element newSubclass = doc.createElement("Animate");
	    initSubtrees(newSubclass);
	    retval.attachSubclass(newSubclass);
	    return new Animate(newSubclass);
	} else
	    throw new RuntimeException("Illegal coercion from " + newRole.getClass().getName() + " to se.evsavia.cs.carsimcore.template.Animate.");
    }
    protected void attachSubclass(Node newSubclass) {
	// Keeps the newest subclass element as the first child. wrapNode reads only that position when
	// it picks the wrapper type.
	element.insertBefore(newSubclass, DOMUtils.firstChild(element));
    }
    private static void initSubtrees(Element parent) {
    }                              
    /**
     * Equality and hashCode both rest on the identity of the wrapped element, so two wrappers of
     * one node compare equal.
     */
    public boolean equals(Object other) {
	if (! (other instanceof Animate)) return false;
	return (((Animate)other).element == this.element);
    }
    public int hashCode() {
	return element.hashCode();
    }
                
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
    static Class loadClass(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException ex) {
	    throw new NoClassDefFoundError(ex.getMessage());
	}
    }
}
