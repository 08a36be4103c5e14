/*
 * Wraps a "StopSign" element nested as the first child of a Sign element. Reading returns a
 * StopSign wrapper for any "StopSign" node without looking at its children. coerce lets an object
 * wrapped as exactly RoadObject, StaticObject, IndicationObject or Sign become a StopSign.
 * Sign.coerce first supplies any missing outer levels, then one StopSign element is inserted
 * beneath.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StopSign extends Sign {
    private Element element;
    private String[] DECLARED_REFERENCES = new String[] {};
    private String[] DECLARED_COLLECTIONS = new String[] {};
    public StopSign(Template template) {
        super(template);
        element = template.createElement("StopSign");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    protected StopSign(Document document) {
        super(document);
        element = document.createElement("StopSign");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    protected StopSign(Node node) {
        // Wrapping the parent Sign element upward rebuilds the outer levels from the existing
        // tree.
        super(node.getParentNode());
        element = (Element) node;
    }
    static RoadObject wrapNode(Node node) {
        if (node.getNodeName().equals("StopSign")) {
        } else {
            throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for StopSign wrapper.");
        }
        return new StopSign(node);
    }
    public static RoadObject coerce(RoadObject object) {
        /* First wrap the object in its correct type wrapper (if
         * available), to protect us from "erasing" something when
         * attaching new subclass information inside the coerced
         * object. */
        object = RoadObject.wrapNode(object.getNode());
        // Because the node is rewrapped first, one that already has a StopSign level is returned
        // unchanged even if the caller held an outer wrapper.
        if (object instanceof StopSign) return object;
        if (!(object.getClass() == RoadObject.class || object.getClass() == Sign.class || object.getClass() == IndicationObject.class || object.getClass() == StaticObject.class)) {
            throw new RuntimeException("Illegal coercion from " + object.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.StopSign.");
        }
        // Example: an exact IndicationObject gains a Sign element here, then the StopSign element
        // below it.
        object = Sign.coerce(object);
        Element element = object.getNode().getOwnerDocument().createElement("StopSign");
        initSubtrees(element);
        object.attachSubclass(element);
        return new StopSign(element);
    }
    private static void initSubtrees(Element element) {}
    public boolean equals(Object object) {
        if (!(object instanceof StopSign)) return false;
        return ((StopSign) object).element == element;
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
