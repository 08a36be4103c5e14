package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

/**
 * Wrapper over a <SurfaceObject> element. When it has a first child, that child may be the element
 * of a subclass such as <Water>, and wrapNode uses it to pick the wrapper.
 */
public class SurfaceObject extends StaticObject {
    private Element element;

    private String[] DECLARED_REFERENCES = new String[] {};

    private String[] DECLARED_COLLECTIONS = new String[] {};


    static Class roadObjectClass;
    static Class staticObjectClass;

    /**
     * Constructor.
     *
     * Creates a new <SurfaceObject> object.
     */
    public SurfaceObject(Template parent) {
        super(parent);
        this.element = parent.createElement("SurfaceObject");
        super.attachSubclass(element);
        initSubtrees(element);
    }

    /**
     * Constructor.
     *
     * Creates a new <SurfaceObject> element in the given document.
     */
    protected SurfaceObject(Document parent) {
        super(parent);
        this.element = parent.createElement("SurfaceObject");
        super.attachSubclass(element);
        initSubtrees(element);
    }

    /**
     * Constructor.
     *
     * Used by wrapNode().
     */
    protected SurfaceObject(Node wrapped) {
        super(wrapped.getParentNode());
        this.element = (Element)wrapped;
    }

    /**
     * Wrap the supplied node in a SurfaceObject object, or in the
     * subclass wrapper named by its first child.
     *
     * Fails if the node is not a <SurfaceObject> node.
     */
    static RoadObject wrapNode(Node wrapped) {
        if (!wrapped.getNodeName().equals("SurfaceObject")) {
            throw new RuntimeException(
                "Illegal node type (" + wrapped.getNodeName() + ") for SurfaceObject wrapper.");
        }
        // attachSubclass always inserts a subclass element first, so only the first child is
        // inspected.
        Node child = DOMUtils.firstChild(wrapped);
        // No child, a null name or an unlisted name all fall back to a plain SurfaceObject
        // wrapper.
        if (child == null)
            return new SurfaceObject(wrapped);
        String type = child.getNodeName();
        if (type == null)
            return new SurfaceObject(wrapped);
        // Returns the subclass wrapper around the child node, not around the node passed in.
        if (type.equals("Water"))
            return (SurfaceObject)Water.wrapNode(child);
        if (type.equals("Snow"))
            return (SurfaceObject)Snow.wrapNode(child);
        if (type.equals("Ice"))
            return (SurfaceObject)Ice.wrapNode(child);
        if (type.equals("Mud"))
            return (SurfaceObject)Mud.wrapNode(child);
        if (type.equals("Leaves"))
            return (SurfaceObject)Leaves.wrapNode(child);
        return new SurfaceObject(wrapped);
    }

    /**
     * Do coercion from a superclass of SurfaceObject to
     * SurfaceObject.
     *
     * Fails if the object is of any other subclass.
     */
    public static RoadObject coerce(RoadObject superclassObject) {
        RoadObject wrapped = RoadObject.wrapNode(superclassObject.getNode());

        // Also true for Water, Snow and the other subclasses that wrapNode returns, so those come
        // back unchanged.
        if (wrapped instanceof SurfaceObject)
            return wrapped;
        // Only plain RoadObject or StaticObject wrappers are converted; other subclasses throw.
        if (!((wrapped.getClass() == (roadObjectClass == null ? (roadObjectClass = loadClass("se.evsavia.cs.carsimcore.template.RoadObject")) : roadObjectClass))
              || (wrapped.getClass() == (staticObjectClass == null ? (staticObjectClass = loadClass("se.evsavia.cs.carsimcore.template.StaticObject")) : staticObjectClass))))
            throw new RuntimeException(
                "Illegal coercion from " + wrapped.getClass().getName() +
                " to se.evsavia.cs.carsimcore.template.SurfaceObject.");

        // Coerced to StaticObject first, and the SurfaceObject element is then attached under that
        // node.
        RoadObject coerced = StaticObject.coerce(wrapped);

        Element newElement =
            coerced.getNode().getOwnerDocument().
            createElement("SurfaceObject");
        initSubtrees(newElement);
        coerced.attachSubclass(newElement);
        return new SurfaceObject(newElement);
    }

    /**
     * Attaches a newly created subclass under the SurfaceObject
     * element.
     */
    protected void attachSubclass(Node child) {
        // Inserting before the first child keeps the subclass element where wrapNode reads it.
        // With no children, the DOM appends it. This uses element, which must already have been
        // set by this class's constructor.
        element.insertBefore
            (child, DOMUtils.firstChild(element));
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
        if (!(o instanceof SurfaceObject)) {
            return false;
        }
        SurfaceObject w = (SurfaceObject)o;
        // Identity comparison on the SurfaceObject node itself, not on any subclass child.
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
            return Class.forName(className);
        } catch ( ClassNotFoundException e ) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
