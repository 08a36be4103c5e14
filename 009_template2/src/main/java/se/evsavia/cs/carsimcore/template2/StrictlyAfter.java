/*
 * Wraps a "StrictlyAfter" element nested as the first child of a RelativeTime element in the Time
 * chain. wrapNode returns a StrictlyAfter for any such node regardless of its children, and the
 * node constructor wraps the enclosing levels upward. coerce rewraps through Time.wrapNode and
 * accepts only exact Time or RelativeTime wrappers. It raises them to RelativeTime and inserts the
 * StrictlyAfter element beneath.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StrictlyAfter extends RelativeTime {
    private Element element;
    private String[] DECLARED_REFERENCES = new String[] {};
    private String[] DECLARED_COLLECTIONS = new String[] {};
    public StrictlyAfter(Template template) {
        super(template);
        element = template.createElement("StrictlyAfter");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    protected StrictlyAfter(Document document) {
        super(document);
        element = document.createElement("StrictlyAfter");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    protected StrictlyAfter(Node node) {
        // The superclass receives the parent RelativeTime element rather than creating one.
        super(node.getParentNode());
        element = (Element) node;
    }
    static Time wrapNode(Node node) {
        if (node.getNodeName().equals("StrictlyAfter")) {
        } else {
            throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for StrictlyAfter wrapper.");
        }
        return new StrictlyAfter(node);
    }
    public static Time coerce(Time object) {
        /* First wrap the object in its correct type wrapper (if
         * available), to protect us from "erasing" something when
         * attaching new subclass information inside the coerced
         * object. */
        object = Time.wrapNode(object.getNode());
        // A node that already has the StrictlyAfter level comes back as is, so repeated coercion
        // adds no duplicate elements.
        if (object instanceof StrictlyAfter) return object;
        if (!(object.getClass() == Time.class || object.getClass() == RelativeTime.class)) {
            throw new RuntimeException("Illegal coercion from " + object.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.StrictlyAfter.");
        }
        // Example: an exact Time is brought to RelativeTime here before the StrictlyAfter element
        // is added under it.
        object = RelativeTime.coerce(object);
        Element element = object.getNode().getOwnerDocument().createElement("StrictlyAfter");
        initSubtrees(element);
        object.attachSubclass(element);
        return new StrictlyAfter(element);
    }
    private static void initSubtrees(Element element) {}
    public boolean equals(Object object) {
        if (!(object instanceof StrictlyAfter)) return false;
        return ((StrictlyAfter) object).element == element;
    }
    public int hashCode() {
        return element.hashCode();
    }
    public Vector declaredReferences() {
        // Inherited names come first; the empty local arrays add none.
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
