package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

/**
 * Wrapper over a <StraightRoad> element. Its last three children are, in order, the left
 * SideAttrs, the right SideAttrs and the RoadAttrs.
 */
public class StraightRoad extends RoadConfig {
    private Element element;

    private String[] DECLARED_REFERENCES = new String[] {};

    private String[] DECLARED_COLLECTIONS = new String[] {};


    static Class roadConfigClass;

    /**
     * Constructor.
     *
     * Creates a new <StraightRoad> object.
     */
    public StraightRoad(Template parent) {
        super(parent);
        this.element = parent.createElement("StraightRoad");
        super.attachSubclass(element);
        initSubtrees(element);
    }

    /**
     * Constructor.
     *
     * Creates a new <StraightRoad> element in the given document.
     */
    protected StraightRoad(Document parent) {
        super(parent);
        this.element = parent.createElement("StraightRoad");
        super.attachSubclass(element);
        initSubtrees(element);
    }

    /**
     * Constructor.
     *
     * Used by wrapNode().
     */
    protected StraightRoad(Node wrapped) {
        // Wraps an existing node. The three attribute children must already be there, as the
        // accessors below assume.
        super(wrapped.getParentNode());
        this.element = (Element)wrapped;
    }

    /**
     * Wrap the supplied node in a StraightRoad object.
     *
     * Fails if the node is not a <StraightRoad> node.
     */
    static RoadConfig wrapNode(Node wrapped) {
        if (!wrapped.getNodeName().equals("StraightRoad")) {
            throw new RuntimeException(
                "Illegal node type (" + wrapped.getNodeName() + ") for StraightRoad wrapper.");
        }
        return new StraightRoad(wrapped);
    }

    /**
     * Do coercion from an immediate superclass of StraightRoad to
     * StraightRoad.
     *
     * Fails if the object is of any other subclass.
     */
    public static RoadConfig coerce(RoadConfig superclassObject) {
        RoadConfig wrapped = RoadConfig.wrapNode(superclassObject.getNode());

        if (wrapped instanceof StraightRoad)
            return wrapped;
        // Only a plain RoadConfig is accepted; any other RoadConfig subclass throws.
        if (!(wrapped.getClass() == (roadConfigClass == null ? (roadConfigClass = loadClass("se.evsavia.cs.carsimcore.template.RoadConfig")) : roadConfigClass)))
            throw new RuntimeException(
                "Illegal coercion from " + wrapped.getClass().getName() +
                " to se.evsavia.cs.carsimcore.template.StraightRoad.");

        RoadConfig coerced = RoadConfig.coerce(wrapped);

        Element newElement =
            coerced.getNode().getOwnerDocument().
            createElement("StraightRoad");
        initSubtrees(newElement);
        coerced.attachSubclass(newElement);
        return new StraightRoad(newElement);
    }

    /**
     * Initializes all children that are not in the
     * choice groups.
     */
    private static void initSubtrees(Element element) {
        // The append order fixes the positions that the accessors count back from the end: left is
        // third from last, right is second from last and road is last. Reordering these lines
        // means changing every getter and setter.
        Document doc = element.getOwnerDocument();
        element.appendChild((new SideAttrs(doc)).getNode()); // leftAttrs
        element.appendChild((new SideAttrs(doc)).getNode()); // rightAttrs
        element.appendChild((new RoadAttrs(doc)).getNode()); // roadAttrs
    }

    /**
     * Are two objects equal?
     *
     * Equals means referring to the _same_ wrapped
     * DOM-tree node.
     */
    public boolean equals(Object o) {
        if (!(o instanceof StraightRoad)) {
            return false;
        }
        StraightRoad w = (StraightRoad)o;
        return w.element == this.element;
    }

    /**
     * Returns the hash code for this object, which is the
     * same code as for the wrapped Node.
     */
    public int hashCode() {
        return element.hashCode();
    }

    public SideAttrs getLeftAttrs() { 
        // Two steps back from the last child. In [left, right, road] this lands on left.
        Node child = DOMUtils.lastChild(element);
        for (int i = 0; i < 2; i++) {
            child = DOMUtils.previousSibling(child);
        }
        return SideAttrs.wrapNode(child);
    }

    public void setLeftAttrs(SideAttrs newLeftAttrs) { 
        Node child = DOMUtils.lastChild(element);
        for (int i = 0; i < 2; i++) {
            child = DOMUtils.previousSibling(child);
        }
        // Replaces the node in place, so the position the getters rely on is kept and the old node
        // is detached. Under DOM rules the new node must belong to this element's document.
        element.replaceChild(newLeftAttrs.getNode(), child);
    }

    public SideAttrs getRightAttrs() { 
        Node child = DOMUtils.lastChild(element);
        // One step back from the last child reaches the right SideAttrs.
        for (int i = 0; i < 1; i++) {
            child = DOMUtils.previousSibling(child);
        }
        return SideAttrs.wrapNode(child);
    }

    public void setRightAttrs(SideAttrs newRightAttrs) { 
        Node child = DOMUtils.lastChild(element);
        for (int i = 0; i < 1; i++) {
            child = DOMUtils.previousSibling(child);
        }
        element.replaceChild(newRightAttrs.getNode(), child);
    }

    public RoadAttrs getRoadAttrs() { 
        // Counting from the end means that nodes placed before the three fields do not shift them.
        Node child = DOMUtils.lastChild(element);
        return RoadAttrs.wrapNode(child);
    }

    public void setRoadAttrs(RoadAttrs newRoadAttrs) { 
        Node child = DOMUtils.lastChild(element);
        // Replacing the last child keeps the RoadAttrs at the end, where getRoadAttrs looks for
        // it.
        element.replaceChild(newRoadAttrs.getNode(), child);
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
