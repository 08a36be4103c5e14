package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

/**
 * Wrapper over a <TCrossing> element. Its last two children are the main StraightRoad and the
 * incoming StraightRoad, in that order.
 */
public class TCrossing extends RoadConfig {
    private Element element;

    private String[] DECLARED_REFERENCES = new String[] {};

    private String[] DECLARED_COLLECTIONS = new String[] {};


    static Class roadConfigClass;

    /**
     * Constructor.
     *
     * Creates a new <TCrossing> object.
     */
    public TCrossing(Template parent) {
        super(parent);
        this.element = parent.createElement("TCrossing");
        super.attachSubclass(element);
        initSubtrees(element);
    }

    /**
     * Constructor.
     *
     * Creates a new <TCrossing> element in the given document.
     */
    protected TCrossing(Document parent) {
        super(parent);
        this.element = parent.createElement("TCrossing");
        super.attachSubclass(element);
        initSubtrees(element);
    }

    /**
     * Constructor.
     *
     * Used by wrapNode().
     */
    protected TCrossing(Node wrapped) {
        // Wraps an existing node. Both road children must already be present for the accessors to
        // work.
        super(wrapped.getParentNode());
        this.element = (Element)wrapped;
    }

    /**
     * Wrap the supplied node in a TCrossing object.
     *
     * Fails if the node is not a <TCrossing> node.
     */
    static RoadConfig wrapNode(Node wrapped) {
        if (!wrapped.getNodeName().equals("TCrossing")) {
            throw new RuntimeException(
                "Illegal node type (" + wrapped.getNodeName() + ") for TCrossing wrapper.");
        }
        return new TCrossing(wrapped);
    }

    /**
     * Do coercion from an immediate superclass of TCrossing to
     * TCrossing.
     *
     * Fails if the object is of any other subclass.
     */
    public static RoadConfig coerce(RoadConfig superclassObject) {
        // Re-wrapping the node makes the type check follow the DOM. A node that already holds a
        // TCrossing is returned unchanged.
        RoadConfig wrapped = RoadConfig.wrapNode(superclassObject.getNode());

        if (wrapped instanceof TCrossing)
            return wrapped;
        // Only a plain RoadConfig is accepted; any other RoadConfig subclass throws.
        if (!(wrapped.getClass() == (roadConfigClass == null ? (roadConfigClass = loadClass("se.evsavia.cs.carsimcore.template.RoadConfig")) : roadConfigClass)))
            throw new RuntimeException(
                "Illegal coercion from " + wrapped.getClass().getName() +
                " to se.evsavia.cs.carsimcore.template.TCrossing.");

        RoadConfig coerced = RoadConfig.coerce(wrapped);

        Element newElement =
            coerced.getNode().getOwnerDocument().
            createElement("TCrossing");
        initSubtrees(newElement);
        coerced.attachSubclass(newElement);
        return new TCrossing(newElement);
    }

    /**
     * Initializes all children that are not in the
     * choice groups.
     */
    private static void initSubtrees(Element element) {
        Document doc = element.getOwnerDocument();
        // Each new StraightRoad builds its own element with its three attribute children.
        // Appending main before incoming fixes the order the accessors count back from: incoming
        // is last and main is second from last.
        element.appendChild((new StraightRoad(doc)).getNode()); // main
        element.appendChild((new StraightRoad(doc)).getNode()); // incoming
    }

    /**
     * Are two objects equal?
     *
     * Equals means referring to the _same_ wrapped
     * DOM-tree node.
     */
    public boolean equals(Object o) {
        if (!(o instanceof TCrossing)) {
            return false;
        }
        TCrossing w = (TCrossing)o;
        // Identity comparison: equal only for wrappers of the very same node.
        return w.element == this.element;
    }

    /**
     * Returns the hash code for this object, which is the
     * same code as for the wrapped Node.
     */
    public int hashCode() {
        return element.hashCode();
    }

    public StraightRoad getMain() { 
        Node child = DOMUtils.lastChild(element);
        // One step back from the last child. In [main, incoming] this is main.
        for (int i = 0; i < 1; i++) {
            child = DOMUtils.previousSibling(child);
        }
        // The cast throws ClassCastException if the node here does not wrap to a StraightRoad.
        return (StraightRoad)RoadConfig.wrapNode(child);
    }

    public void setMain(StraightRoad newMain) { 
        Node child = DOMUtils.lastChild(element);
        for (int i = 0; i < 1; i++) {
            child = DOMUtils.previousSibling(child);
        }
        // Replaced in place, so main keeps its position just before incoming and the old road is
        // detached.
        element.replaceChild(newMain.getNode(), child);
    }

    public StraightRoad getIncoming() { 
        // The last child is always incoming. Appending anything after the two roads would move
        // both getters off their targets.
        Node child = DOMUtils.lastChild(element);
        return (StraightRoad)RoadConfig.wrapNode(child);
    }

    public void setIncoming(StraightRoad newIncoming) { 
        Node child = DOMUtils.lastChild(element);
        // Replacing the last child keeps incoming at the end, where getIncoming looks for it.
        element.replaceChild(newIncoming.getNode(), child);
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
