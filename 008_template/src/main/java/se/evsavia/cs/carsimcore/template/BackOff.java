/*
 * Wraps a BackOff DOM element nested inside the element of its Event superclass, with no
 * attributes or children of its own. New instances create the element and attach it through Event.
 * wrapNode rebuilds a wrapper around an existing BackOff node. coerce upgrades a wrapper whose
 * exact class is Event by adding a BackOff element to it.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class BackOff extends Event {
    private Element element;
    /**
     * Both arrays are empty, so the declared reference and collection lists equal those inherited
     * from Event.
     */
    private String[] DECLARED_REFERENCES = {};
    private String[] DECLARED_COLLECTIONS = {};
    public BackOff(Template t) {
	super(t);
	element = t.createElement("BackOff");
	super.attachSubclass(element);
	initSubtrees(element);
    }
    protected BackOff(Document doc) {
	super(doc);
	element = doc.createElement("BackOff");
	super.attachSubclass(element);
	initSubtrees(element);
    }
    /**
     * Wraps an existing node only. The Event part is built from the parent node.
     */
    protected BackOff(Node elm) {
	super(elm.getParentNode());
	element = (Element)elm;
    }
    /**
     * Rejects any node not named BackOff. No child dispatch is done, because BackOff has no
     * subclasses handled here.
     */
    static Event wrapNode(Node n) {
	if (! n.getNodeName().equals("BackOff")) {
	    throw new RuntimeException("Illegal node type (" + n.getNodeName()
		+ ") for BackOff wrapper.");
	}
	return new BackOff(n);
    }
    static Class eventClass;
    public static Event coerce(Event iRole) {
	Event newRole =
	    Event.wrapNode(iRole.getNode());
	if (newRole instanceof BackOff) return newRole;
	// The Event class object is loaded on first use and cached. Any class other than exact Event,
	// and not already BackOff, throws below.
	if (newRole.getClass() == (eventClass != null ? eventClass : (eventClass = loadClass("se.evsavia.cs.carsimcore.template.Event")))) {
	    // The result of Event.coerce is the wrapper that receives the new BackOff element.
	    Event retval = Event.coerce(newRole);
	    Document doc = retval.getNode().getOwnerDocument();
	    Element newSubclass = doc.createElement("BackOff");
	    initSubtrees(newSubclass);
	    retval.attachSubclass(newSubclass);
	    return new BackOff(newSubclass);
	} else
	    throw new RuntimeException("Illegal coercion from " + newRole.getClass().getName() + " to se.evsavia.cs.carsimcore.template.BackOff.");
    }
    private static void initSubtrees(Element parent) {
    }                              
    /**
     * Equal only when both wrap the same element instance, consistent with hashCode.
     */
    public boolean equals(Object other) {
	if (! (other instanceof BackOff)) return false;
	return (((BackOff)other).element == this.element);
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
