/*
 * Wraps a "StreetLight" element nested as the first child of a VerticalObstacle element. wrapNode
 * returns a StreetLight for any such node without inspecting its children. coerce accepts objects
 * whose exact class is RoadObject, StaticObject, Obstacle or VerticalObstacle.
 * VerticalObstacle.coerce brings them to that level, then one StreetLight element is inserted
 * below.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StreetLight extends VerticalObstacle {
    /**
     * Owned element; equals and hashCode use only this reference, so separate wrappers of one node
     * act as the same key in sets and maps.
     */
    private Element element;
    private String[] DECLARED_REFERENCES = new String[] {};
    private String[] DECLARED_COLLECTIONS = new String[] {};
    public StreetLight(Template template) {
        super(template);
        element = template.createElement("StreetLight");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    protected StreetLight(Document document) {
        super(document);
        element = document.createElement("StreetLight");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    protected StreetLight(Node node) {
        // Outer levels are wrapped from the enclosing VerticalObstacle element upward.
        super(node.getParentNode());
        element = (Element) node;
    }
    static RoadObject wrapNode(Node node) {
        if (node.getNodeName().equals("StreetLight")) {
        } else {
            throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for StreetLight wrapper.");
        }
        return new StreetLight(node);
    }
    public static RoadObject coerce(RoadObject object) {
        /* First wrap the object in its correct type wrapper (if
         * available), to protect us from "erasing" something when
         * attaching new subclass information inside the coerced
         * object. */
        object = RoadObject.wrapNode(object.getNode());
        if (object instanceof StreetLight) return object;
        // The check uses exact classes, so a subclass wrapper other than StreetLight fails even if
        // it extends VerticalObstacle.
        if (!(object.getClass() == RoadObject.class || object.getClass() == VerticalObstacle.class || object.getClass() == Obstacle.class || object.getClass() == StaticObject.class)) {
            throw new RuntimeException("Illegal coercion from " + object.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.StreetLight.");
        }
        // The object returned here is a VerticalObstacle whose attachSubclass then receives the
        // new StreetLight element.
        object = VerticalObstacle.coerce(object);
        Element element = object.getNode().getOwnerDocument().createElement("StreetLight");
        initSubtrees(element);
        object.attachSubclass(element);
        return new StreetLight(element);
    }
    private static void initSubtrees(Element element) {}
    public boolean equals(Object object) {
        if (!(object instanceof StreetLight)) return false;
        return ((StreetLight) object).element == element;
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
