package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Wrapper over a <StreetLight> element placed under the element of its VerticalObstacle
 * superclass. It adds no references or collections of its own.
 */
public class StreetLight extends VerticalObstacle {
    private Element element;

    private String[] DECLARED_REFERENCES = new String[] {};

    private String[] DECLARED_COLLECTIONS = new String[] {};


    /**
     * Cached on the first coerce call. There is one field for each class that coerce accepts.
     */
    static Class roadObjectClass;
    static Class verticalObstacleClass;
    static Class obstacleClass;
    static Class staticObjectClass;

    /**
     * Constructor.
     *
     * Creates a new <StreetLight> object.
     */
    public StreetLight(Template parent) {
        super(parent);
        this.element = parent.createElement("StreetLight");
        super.attachSubclass(element);
        initSubtrees(element);
    }

    /**
     * Constructor.
     *
     * Creates a new <StreetLight> element in the given document.
     */
    protected StreetLight(Document parent) {
        super(parent);
        this.element = parent.createElement("StreetLight");
        super.attachSubclass(element);
        initSubtrees(element);
    }

    /**
     * Constructor.
     *
     * Used by wrapNode().
     */
    protected StreetLight(Node wrapped) {
        // Wraps an existing node only. Nothing is created or initialised, and the cast throws
        // ClassCastException for a non-Element node.
        super(wrapped.getParentNode());
        this.element = (Element)wrapped;
    }

    /**
     * Wrap the supplied node in a StreetLight object.
     *
     * Fails if the node is not a <StreetLight> node.
     */
    static RoadObject wrapNode(Node wrapped) {
        // The name match is exact and case-sensitive.
        if (!wrapped.getNodeName().equals("StreetLight")) {
            throw new RuntimeException(
                "Illegal node type (" + wrapped.getNodeName() + ") for StreetLight wrapper.");
        }
        return new StreetLight(wrapped);
    }

    /**
     * Do coercion from a superclass of StreetLight to
     * StreetLight.
     *
     * Fails if the object is of any other subclass.
     */
    public static RoadObject coerce(RoadObject superclassObject) {
        // The type comes from the current DOM, so a node already holding a StreetLight is returned
        // unchanged.
        RoadObject wrapped = RoadObject.wrapNode(superclassObject.getNode());

        if (wrapped instanceof StreetLight)
            return wrapped;
        // Only these four exact classes pass. A wrapper of any other subclass, for example a
        // different obstacle, throws instead of being converted.
        if (!((wrapped.getClass() == (roadObjectClass == null ? (roadObjectClass = loadClass("se.evsavia.cs.carsimcore.template.RoadObject")) : roadObjectClass))
              || (wrapped.getClass() == (verticalObstacleClass == null ? (verticalObstacleClass = loadClass("se.evsavia.cs.carsimcore.template.VerticalObstacle")) : verticalObstacleClass))
              || (wrapped.getClass() == (obstacleClass == null ? (obstacleClass = loadClass("se.evsavia.cs.carsimcore.template.Obstacle")) : obstacleClass))
              || (wrapped.getClass() == (staticObjectClass == null ? (staticObjectClass = loadClass("se.evsavia.cs.carsimcore.template.StaticObject")) : staticObjectClass))))
            throw new RuntimeException(
                "Illegal coercion from " + wrapped.getClass().getName() +
                " to se.evsavia.cs.carsimcore.template.StreetLight.");

        // Coerced to VerticalObstacle first, so the StreetLight element is attached under a
        // VerticalObstacle node.
        RoadObject coerced = VerticalObstacle.coerce(wrapped);

        // Created in the coerced node's document so that it can be attached there.
        Element newElement =
            coerced.getNode().getOwnerDocument().
            createElement("StreetLight");
        initSubtrees(newElement);
        coerced.attachSubclass(newElement);
        return new StreetLight(newElement);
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
        if (!(o instanceof StreetLight)) {
            return false;
        }
        StreetLight w = (StreetLight)o;
        // Identity comparison: two wrappers over the same node are equal, while equal-looking
        // copies are not.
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
        // The superclass names come first, and StreetLight adds none.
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
