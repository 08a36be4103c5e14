package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Wrapper over a <Stop> element that hangs under the element of its Event superclass. Two wrappers
 * are equal only when they hold the same DOM node.
 */
public class Stop extends Event {
    private Element element;

    /**
     * Empty, so declaredReferences and declaredCollections return the Event lists with nothing
     * added.
     */
    private String[] DECLARED_REFERENCES = new String[] {};

    private String[] DECLARED_COLLECTIONS = new String[] {};


    /**
     * Looked up on the first coerce call and reused after that.
     */
    static Class eventClass;

    /**
     * Constructor.
     *
     * Creates a new <Stop> object.
     */
    public Stop(Template parent) {
        super(parent);
        this.element = parent.createElement("Stop");
        super.attachSubclass(element);
        initSubtrees(element);
    }

    /**
     * Constructor.
     *
     * Creates a new <Stop> element in the given document.
     */
    protected Stop(Document parent) {
        super(parent);
        this.element = parent.createElement("Stop");
        super.attachSubclass(element);
        initSubtrees(element);
    }

    /**
     * Constructor.
     *
     * Used by wrapNode().
     */
    protected Stop(Node wrapped) {
        // Wraps an existing node, so nothing is created, attached or initialised. The cast throws
        // ClassCastException if the node is not an Element.
        super(wrapped.getParentNode());
        this.element = (Element)wrapped;
    }

    /**
     * Wrap the supplied node in a Stop object.
     *
     * Fails if the node is not a <Stop> node.
     */
    static Event wrapNode(Node wrapped) {
        if (!wrapped.getNodeName().equals("Stop")) {
            throw new RuntimeException(
                "Illegal node type (" + wrapped.getNodeName() + ") for Stop wrapper.");
        }
        return new Stop(wrapped);
    }

    /**
     * Do coercion from an immediate superclass of Stop to
     * Stop.
     *
     * Fails if the object is of any other subclass.
     */
    public static Event coerce(Event superclassObject) {
        // Re-wrapping the node makes the check below follow the DOM, not the type of the object
        // passed in. A node that already holds a Stop is returned as is.
        Event wrapped = Event.wrapNode(superclassObject.getNode());

        if (wrapped instanceof Stop)
            return wrapped;
        // This is an exact class match: only a plain Event is accepted, and any other Event
        // subclass throws.
        if (!(wrapped.getClass() == (eventClass == null ? (eventClass = loadClass("se.evsavia.cs.carsimcore.template.Event")) : eventClass)))
            throw new RuntimeException(
                "Illegal coercion from " + wrapped.getClass().getName() +
                " to se.evsavia.cs.carsimcore.template.Stop.");

        Event coerced = Event.coerce(wrapped);

        Element newElement =
            coerced.getNode().getOwnerDocument().
            createElement("Stop");
        initSubtrees(newElement);
        // The new element is built in the coerced node's own document and attached under it before
        // wrapping, so the wrapper's parent is that node.
        coerced.attachSubclass(newElement);
        return new Stop(newElement);
    }

    /**
     * Initializes all children that are not in the
     * choice groups.
     */
    private static void initSubtrees(Element element) {
    }

    /**
     * Are two objects equal?
     *
     * Equals means referring to the _same_ wrapped
     * DOM-tree node.
     */
    public boolean equals(Object o) {
        if (!(o instanceof Stop)) {
            return false;
        }
        Stop w = (Stop)o;
        // This compares identity, not DOM content, so two distinct nodes with the same content are
        // unequal.
        return w.element == this.element;
    }

    /**
     * Returns the hash code for this object, which is the
     * same code as for the wrapped Node.
     */
    public int hashCode() {
        return element.hashCode();
    }

    /**
     * Returns all declared reference names, including those from
     * relevant parent classes.
     */
    public Vector declaredReferences() {
        Vector result = super.declaredReferences();
        result.addAll(Arrays.asList(DECLARED_REFERENCES));
        return result;
    }

    /**
     * Returns all declared collection names, including those from
     * relevant parent classes.
     */
    public Vector declaredCollections() {
        Vector result = super.declaredCollections();
        result.addAll(Arrays.asList(DECLARED_COLLECTIONS));
        return result;
    }


    /**
     * Utility method that translates a fully qualified class name
     * into a Class object.
     */
    static Class loadClass(String className) {
        try {
            // The checked exception becomes an Error, so callers need no throws clause.
            return Class.forName(className);
        } catch ( ClassNotFoundException e ) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
