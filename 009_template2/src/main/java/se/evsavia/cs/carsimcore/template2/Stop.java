/*
 * Wraps a "Stop" element nested as the first child of an Event element. The node constructor wraps
 * an existing element and passes its parent upward. coerce rewraps an Event through Event.wrapNode
 * and, when it is an exact Event, gives it a Stop level in place. Declared names come from Event
 * plus the empty local lists.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Stop extends Event {
    private Element element;
    private String[] DECLARED_REFERENCES = new String[] {};
    private String[] DECLARED_COLLECTIONS = new String[] {};
    public Stop(Template template) {
        super(template);
        element = template.createElement("Stop");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    protected Stop(Document document) {
        super(document);
        element = document.createElement("Stop");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    protected Stop(Node node) {
        // The superclass receives the enclosing Event element, so both wrappers refer to the
        // existing tree.
        super(node.getParentNode());
        element = (Element) node;
    }
    static Event wrapNode(Node node) {
        if (node.getNodeName().equals("Stop")) {
        } else {
            throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for Stop wrapper.");
        }
        // No child is inspected, so any "Stop" node yields a Stop wrapper regardless of its
        // contents.
        return new Stop(node);
    }
    public static Event coerce(Event object) {
        /* First wrap the object in its correct type wrapper (if
         * available), to protect us from "erasing" something when
         * attaching new subclass information inside the coerced
         * object. */
        object = Event.wrapNode(object.getNode());
        if (object instanceof Stop) return object;
        // Only a plain Event is extended; any other Event subclass that is not already a Stop
        // throws.
        if (object.getClass() == Event.class) {
            object = Event.coerce(object);
            Element element = object.getNode().getOwnerDocument().createElement("Stop");
            initSubtrees(element);
            // The Event level's attachSubclass inserts the new element beneath it; the Stop
            // constructor then wraps the enclosing Event element again.
            object.attachSubclass(element);
            return new Stop(element);
        }
        throw new RuntimeException("Illegal coercion from " + object.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.Stop.");
    }
    private static void initSubtrees(Element element) {}
    public boolean equals(Object object) {
        if (!(object instanceof Stop)) return false;
        return ((Stop) object).element == element;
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
