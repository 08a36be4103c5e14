package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Wrapper over a <StopSign> element placed under the element of its Sign superclass. It adds no
 * references or collections of its own.
 */
public class StopSign extends Sign {
    private Element element;

    private String[] DECLARED_REFERENCES = new String[] {};

    private String[] DECLARED_COLLECTIONS = new String[] {};


    /**
     * Cached on the first coerce call. There is one field for each class that coerce accepts.
     */
    static Class roadObjectClass;
    static Class signClass;
    static Class indicationObjectClass;
    static Class staticObjectClass;

    /**
     * Constructor.
     *
     * Creates a new <StopSign> object.
     */
    public StopSign(Template parent) {
        super(parent);
        this.element = parent.createElement("StopSign");
        super.attachSubclass(element);
        initSubtrees(element);
    }

    /**
     * Constructor.
     *
     * Creates a new <StopSign> element in the given document.
     */
    protected StopSign(Document parent) {
        super(parent);
        this.element = parent.createElement("StopSign");
        super.attachSubclass(element);
        initSubtrees(element);
    }

    /**
     * Constructor.
     *
     * Used by wrapNode().
     */
    protected StopSign(Node wrapped) {
        // Wraps an existing node only. No new element is made and initSubtrees is not called, so
        // an existing subtree is left untouched.
        super(wrapped.getParentNode());
        this.element = (Element)wrapped;
    }

    /**
     * Wrap the supplied node in a StopSign object.
     *
     * Fails if the node is not a <StopSign> node.
     */
    static RoadObject wrapNode(Node wrapped) {
        // The name match is exact and case-sensitive.
        if (!wrapped.getNodeName().equals("StopSign")) {
            throw new RuntimeException(
                "Illegal node type (" + wrapped.getNodeName() + ") for StopSign wrapper.");
        }
        return new StopSign(wrapped);
    }

    /**
     * Do coercion from a superclass of StopSign to
     * StopSign.
     *
     * Fails if the object is of any other subclass.
     */
    public static RoadObject coerce(RoadObject superclassObject) {
        // The type comes from what RoadObject.wrapNode makes of the node now, so a node already
        // holding a StopSign comes back unchanged.
        RoadObject wrapped = RoadObject.wrapNode(superclassObject.getNode());

        if (wrapped instanceof StopSign)
            return wrapped;
        // Only these four exact classes pass. A wrapper of any other subclass throws instead of
        // being converted.
        if (!((wrapped.getClass() == (roadObjectClass == null ? (roadObjectClass = loadClass("se.evsavia.cs.carsimcore.template.RoadObject")) : roadObjectClass))
              || (wrapped.getClass() == (signClass == null ? (signClass = loadClass("se.evsavia.cs.carsimcore.template.Sign")) : signClass))
              || (wrapped.getClass() == (indicationObjectClass == null ? (indicationObjectClass = loadClass("se.evsavia.cs.carsimcore.template.IndicationObject")) : indicationObjectClass))
              || (wrapped.getClass() == (staticObjectClass == null ? (staticObjectClass = loadClass("se.evsavia.cs.carsimcore.template.StaticObject")) : staticObjectClass))))
            throw new RuntimeException(
                "Illegal coercion from " + wrapped.getClass().getName() +
                " to se.evsavia.cs.carsimcore.template.StopSign.");

        // Coerced to Sign first, so the StopSign element can be attached under a Sign node.
        RoadObject coerced = Sign.coerce(wrapped);

        // Created in the coerced node's document, because a node from another document could not
        // be attached to it.
        Element newElement =
            coerced.getNode().getOwnerDocument().
            createElement("StopSign");
        initSubtrees(newElement);
        coerced.attachSubclass(newElement);
        return new StopSign(newElement);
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
        if (!(o instanceof StopSign)) {
            return false;
        }
        StopSign w = (StopSign)o;
        // Equality by node identity keeps equals consistent with hashCode, which uses the same
        // element.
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
        // The Sign names come first, and StopSign adds none.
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
            return Class.forName(className);
        } catch ( ClassNotFoundException e ) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
