/*
 * Wraps an Animal DOM element nested inside the element wrapped by its Animate superclass, so each
 * Java type layer owns one element in the chain. wrapNode looks at the first child to return the
 * most specific wrapper, Deer or Elk. attachSubclass keeps any subclass element at the front so
 * that this dispatch finds it. coerce upgrades a RoadObject, Animate or DynamicObject wrapper to
 * an Animal: it first coerces the wrapper to Animate, then attaches a new Animal element.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class Animal extends Animate {
    private Element element;
    private String[] DECLARED_REFERENCES = {};
    private String[] DECLARED_COLLECTIONS = {};
    public Animal(Template t) {
	super(t);
	element = t.createElement("Animal");
	super.attachSubclass(element);
	initSubtrees(element);
    }
    protected Animal(Document doc) {
	super(doc);
	element = doc.createElement("Animal");
	super.attachSubclass(element);
	initSubtrees(element);
    }
    /**
     * Wraps an existing element without creating nodes. The enclosing node goes to Animate, which
     * wraps the parent level.
     */
    protected Animal(Node elm) {
	super(elm.getParentNode());
	element = (Element)elm;
    }
    static RoadObject wrapNode(Node n) {
	if (! n.getNodeName().equals("Animal")) {
	    throw new RuntimeException("Illegal node type (" + n.getNodeName()
		+ ") for Animal wrapper.");
	}
	// A Deer or Elk first child returns that type's wrapper. A missing child, an unnamed child or
	// any other child gives a plain Animal. For example, an Animal element whose first child is
	// Elk is handed to Elk.wrapNode.
	Node child = DOMUtils.firstChild(n);
	if (child == null) return new Animal(n);
	String childName = child.getNodeName();
	if (childName == null) return new Animal(n);
	if (childName.equals("Deer")) return (Animal)Deer.wrapNode(child);
	if (childName.equals("Elk")) return (Animal)Elk.wrapNode(child);
	return new Animal(n);
    }
    static Class roadObjectClass;
    static Class animateClass;
    static Class dynamicObjectClass;
    public static RoadObject coerce(RoadObject iRole) {
	RoadObject newRole =
	    RoadObject.wrapNode(iRole.getNode());
	if (newRole instanceof Animal) return newRole;
	// Accepts only these three exact classes. The class objects are loaded once and cached in the
	// static fields above.
	if (newRole.getClass() == (roadObjectClass != null ? roadObjectClass : (roadObjectClass = loadClass("se.evsavia.cs.carsimcore.template.RoadObject"))) || newRole.getClass() == (animateClass != null ? animateClass : (animateClass = loadClass("se.evsavia.cs.carsimcore.template.Animate"))) || newRole.getClass() == (dynamicObjectClass != null ? dynamicObjectClass : (dynamicObjectClass = loadClass("se.evsavia.cs.carsimcore.template.DynamicObject")))) {
	    // Coercing to Animate first makes sure the enclosing Animate element exists before the
	    // Animal element is attached under it.
	    RoadObject retval = Animate.coerce(newRole);
	    Document doc = retval.getNode().getOwnerDocument();
	    Element newSubclass = doc.createElement("Animal");
	    initSubtrees(newSubclass);
	    retval.attachSubclass(newSubclass);
	    return new Animal(newSubclass);
	} else
	    throw new RuntimeException("Illegal coercion from " + newRole.getClass().getName() + " to se.evsavia.cs.carsimcore.template.Animal.");
    }
    protected void attachSubclass(Node newSubclass) {
	// Inserting before the first child, instead of appending, keeps the subclass element first,
	// which wrapNode depends on.
	element.insertBefore(newSubclass, DOMUtils.firstChild(element));
    }
    private static void initSubtrees(Element parent) {
    }                              
    /**
     * Two wrappers are equal only when they wrap the same DOM element object. hashCode follows the
     * same element.
     */
    public boolean equals(Object other) {
	if (! (other instanceof Animal)) return false;
	return (((Animal)other).element == this.element);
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
