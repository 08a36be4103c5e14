/*
 * Wraps a "StraightRoad" element nested as the first child of a SimpleRoad element within the
 * RoadConfig chain. wrapNode returns a StraightRoad for any "StraightRoad" node, and the node
 * constructor wraps the enclosing elements upward. coerce accepts only objects whose exact class
 * is RoadConfig or SimpleRoad, brings them to SimpleRoad, then inserts the StraightRoad element
 * beneath.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StraightRoad extends SimpleRoad {
    private Element element;
    private String[] DECLARED_REFERENCES = new String[] {};
    private String[] DECLARED_COLLECTIONS = new String[] {};
    public StraightRoad(Template template) {
        super(template);
        element = template.createElement("StraightRoad");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    protected StraightRoad(Document document) {
        super(document);
        element = document.createElement("StraightRoad");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    protected StraightRoad(Node node) {
        // The superclass wraps the parent SimpleRoad element, so no element is created here.
        super(node.getParentNode());
        element = (Element) node;
    }
    static RoadConfig wrapNode(Node node) {
        if (node.getNodeName().equals("StraightRoad")) {
        } else {
            // A wrong element name throws here, before the cast in the node constructor could
            // fail.
            throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for StraightRoad wrapper.");
        }
        return new StraightRoad(node);
    }
    public static RoadConfig coerce(RoadConfig object) {
        /* First wrap the object in its correct type wrapper (if
         * available), to protect us from "erasing" something when
         * attaching new subclass information inside the coerced
         * object. */
        object = RoadConfig.wrapNode(object.getNode());
        if (object instanceof StraightRoad) return object;
        // Any other class, including subclasses other than StraightRoad, throws.
        if (!(object.getClass() == RoadConfig.class || object.getClass() == SimpleRoad.class)) {
            throw new RuntimeException("Illegal coercion from " + object.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.StraightRoad.");
        }
        // Example: an exact RoadConfig gets a SimpleRoad element from this call, then the
        // StraightRoad element inside that.
        object = SimpleRoad.coerce(object);
        Element element = object.getNode().getOwnerDocument().createElement("StraightRoad");
        initSubtrees(element);
        object.attachSubclass(element);
        return new StraightRoad(element);
    }
    private static void initSubtrees(Element element) {}
    public boolean equals(Object object) {
        if (!(object instanceof StraightRoad)) return false;
        return ((StraightRoad) object).element == element;
    }
    public int hashCode() {
        return element.hashCode();
    }
    public Vector declaredReferences() {
        // Names collect from the outermost level inward; the empty local arrays add nothing.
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
