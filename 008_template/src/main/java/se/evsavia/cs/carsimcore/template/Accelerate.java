/*
 * Wraps an Accelerate DOM element that sits inside the element wrapped by its Event superclass, so
 * the Java type chain mirrors the element nesting. New instances create the element and pass it to
 * Event's attachSubclass. wrapNode and the Node constructor wrap an element that already exists,
 * and coerce upgrades a plain Event by adding an Accelerate element to it. The only data is an
 * optional integer speed attribute.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Accelerate extends Event {
    private Element element;
    /**
     * Names this class adds to the inherited lists. Both arrays are empty, so declaredReferences
     * and declaredCollections return just the superclass entries.
     */
    private String[] DECLARED_REFERENCES = {};
    private String[] DECLARED_COLLECTIONS = {};
    public Accelerate(Template t) {
	super(t);
	element = t.createElement("Accelerate");
	super.attachSubclass(element);
	initSubtrees(element);
    }
    protected Accelerate(Document doc) {
	super(doc);
	element = doc.createElement("Accelerate");
	super.attachSubclass(element);
	initSubtrees(element);
    }
    /**
     * Wraps an existing element without adding nodes. The parent node goes to Event, so the
     * superclass part wraps the enclosing element.
     */
    protected Accelerate(Node elm) {
	super(elm.getParentNode());
	element = (Element)elm;
    }
    static Event wrapNode(Node n) {
	if (! n.getNodeName().equals("Accelerate")) {
	    throw new RuntimeException("Illegal node type (" + n.getNodeName()
		+ ") for Accelerate wrapper.");
	}
	return new Accelerate(n);
    }
    static Class eventClass;
    public static Event coerce(Event iRole) {
	Event newRole =
	    Event.wrapNode(iRole.getNode());
	if (newRole instanceof Accelerate) return newRole;
	// Only a wrapper whose exact class is Event can be upgraded. Any other non-Accelerate class,
	// such as a different Event subclass, throws. The Event class object is loaded once and cached
	// in eventClass.
	if (newRole.getClass() == (eventClass != null ? eventClass : (eventClass = loadClass("se.evsavia.cs.carsimcore.template.Event")))) {
	    Event retval = Event.coerce(newRole);
	    Document doc = retval.getNode().getOwnerDocument();
	    Element newSubclass = doc.createElement("Accelerate");
	    initSubtrees(newSubclass);
	    retval.attachSubclass(newSubclass);
	    return new Accelerate(newSubclass);
	} else
	    throw new RuntimeException("Illegal coercion from " + newRole.getClass().getName() + " to se.evsavia.cs.carsimcore.template.Accelerate.");
    }
    private static void initSubtrees(Element parent) {
	Document doc = parent.getOwnerDocument();
    }                              
    public boolean equals(Object other) {
	if (! (other instanceof Accelerate)) return false;
	return (((Accelerate)other).element == this.element);
    }
    public int hashCode() {
	return element.hashCode();
    }
                
    public int getSpeed() {
	// If speed is missing, the result is Integer.MAX_VALUE. A value of "50" gives 50, and text
	// that is not an int throws a RuntimeException.
	if (element.hasAttribute("speed")) {
	    try {
		return Integer.parseInt(element.getAttribute("speed"));
	    } catch (NumberFormatException ex) {
		throw new RuntimeException("Number format error");
	    }
	}
	else {
	    return Integer.MAX_VALUE;
	}
    }
    public void setSpeed(int attr) {
	element.setAttribute("speed", String.valueOf(attr));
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
    /**
     * Turns a checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the inline
     * class lookups above need no try block.
     */
    static Class loadClass(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException ex) {
	    throw new NoClassDefFoundError(ex.getMessage());
	}
    }
}
