/*
 * Wraps a "StaticObject" element nested as the first child of a RoadObject element, in the middle
 * of the chain. wrapNode reads its own first child and dispatches to Obstacle, SurfaceObject,
 * HollowObject or IndicationObject, so reading a tree can return a more specific wrapper. coerce
 * turns an exact RoadObject into a StaticObject by adding one nested element. attachSubclass lets
 * deeper levels insert their own elements.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class StaticObject extends RoadObject {
    /**
     * Own element, separate from the RoadObject element the superclass holds.
     */
    private Element element;
    private String[] DECLARED_REFERENCES = new String[] {};
    private String[] DECLARED_COLLECTIONS = new String[] {};
    public StaticObject(Template template) {
        super(template);
        element = template.createElement("StaticObject");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    protected StaticObject(Document document) {
        super(document);
        element = document.createElement("StaticObject");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    protected StaticObject(Node node) {
        // The enclosing RoadObject element goes to the superclass, so wrapping from an inner node
        // rebuilds the chain upward.
        super(node.getParentNode());
        element = (Element) node;
    }
    static RoadObject wrapNode(Node node) {
        if (node.getNodeName().equals("StaticObject")) {
        } else {
            throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for StaticObject wrapper.");
        }
        // A missing first child or a null name means no deeper level, so the plain wrapper is
        // returned.
        Node childnode = DOMUtils.firstChild(node);
        if (childnode == null) return new StaticObject(node);
        String childname = childnode.getNodeName();
        if (childname == null) return new StaticObject(node);
        if ((childname.equals("Obstacle"))) {
            // The deeper wrapNode is handed the child element, not this one; the cast is needed
            // because SurfaceObject.wrapNode, for one, is declared to return RoadObject.
            return (StaticObject) Obstacle.wrapNode(childnode);
        } else if ((childname.equals("SurfaceObject"))) {
            return (StaticObject) SurfaceObject.wrapNode(childnode);
        } else if ((childname.equals("HollowObject"))) {
            return (StaticObject) HollowObject.wrapNode(childnode);
        } else if ((childname.equals("IndicationObject"))) {
            return (StaticObject) IndicationObject.wrapNode(childnode);
        } else {
            /* No match */
            return new StaticObject(node);
        }
    }
    public static RoadObject coerce(RoadObject object) {
        /* First wrap the object in its correct type wrapper (if
         * available), to protect us from "erasing" something when
         * attaching new subclass information inside the coerced
         * object. */
        object = RoadObject.wrapNode(object.getNode());
        if (object instanceof StaticObject) return object;
        // Only an exact RoadObject can be extended; any other class that is not already a
        // StaticObject throws below.
        if (object.getClass() == RoadObject.class) {
            object = RoadObject.coerce(object);
            Element element = object.getNode().getOwnerDocument().createElement("StaticObject");
            initSubtrees(element);
            object.attachSubclass(element);
            return new StaticObject(element);
        }
        throw new RuntimeException("Illegal coercion from " + object.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.StaticObject.");
    }
    protected void attachSubclass(Node node) {
        // Keeps the subclass element first, the position wrapNode checks.
        element.insertBefore(node, DOMUtils.firstChild(element));
    }
    private static void initSubtrees(Element element) {}
    public boolean equals(Object object) {
        if (!(object instanceof StaticObject)) return false;
        return ((StaticObject) object).element == element;
    }
    public int hashCode() {
        return element.hashCode();
    }
    public Vector declaredReferences() {
        Vector vector = super.declaredReferences();
        vector.addAll(Arrays.asList(DECLARED_REFERENCES));
        return vector;
    }
    public Vector declaredCollections() {
        Vector vector = super.declaredCollections();
        vector.addAll(Arrays.asList(DECLARED_COLLECTIONS));
        return vector;
    }
}
