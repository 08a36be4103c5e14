/*
 * Wraps a DrivingForward DOM element, a leaf level beneath an Event element that carries no
 * attributes or collections of its own. wrapNode returns it for DrivingForward nodes, and coerce
 * turns a plain Event into one by adding the element in place.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DrivingForward extends Event {
    private Element element;
    private String[] DECLARED_REFERENCES = {};
    private String[] DECLARED_COLLECTIONS = {};
    public DrivingForward(Template factory) {
        super(factory);
        element = factory.createElement("DrivingForward");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    protected DrivingForward(Document owner) {
        super(owner);
        element = owner.createElement("DrivingForward");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    protected DrivingForward(Node node) {
        // Passes the parent node to the Event level, which holds this element as a nested child.
        super(node.getParentNode());
        element = (Element)node;
    }
    static Event wrapNode(Node node) {
        if (!(node.getNodeName().equals("DrivingForward"))) {
            throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for DrivingForward wrapper.");
        }
        // Leaf level: there is no first-child check, since nothing nests below it.
        return new DrivingForward(node);
    }
    public static Event coerce(Event object) {
        Event coerceTarget = Event.wrapNode(object.getNode()); // Ensure that the object is dynamically an Event.
        // Already a DrivingForward, so it is returned as is and the document is left untouched.
        if (coerceTarget instanceof DrivingForward) return coerceTarget;
        // Only an exact Event qualifies, so a DirectedEvent cannot be turned into a DrivingForward
        // and reaches the exception.
        if (coerceTarget.getClass() == Event.class) {
            coerceTarget = Event.coerce(coerceTarget);
            Element element = coerceTarget.getNode().getOwnerDocument().createElement("DrivingForward");
            // Subtrees are set up before attaching, so the element is complete when it enters the
            // document.
            initSubtrees(element);
            coerceTarget.attachSubclass(element);
            return new DrivingForward(element);
        };
        throw new RuntimeException("Illegal coercion from " + coerceTarget.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.DrivingForward.");
    }
    private static void initSubtrees(Element element) {
    }
    public boolean equals(Object obj) {
        // Identity of the DOM element decides equality, matching hashCode.
        if (!(obj instanceof DrivingForward)) return false;
        return (((DrivingForward)obj).element == element);
    }
    public int hashCode() {
        return element.hashCode();
    }
    //----Declared links and collections------------------------------------------------------------------------------------
    public Vector declaredReferences() {
        Vector declaredLinks = super.declaredReferences(); // We will add superclass declared links.
        declaredLinks.addAll(Arrays.asList(DECLARED_REFERENCES));
        return declaredLinks;
    }
    public Vector declaredCollections() {
        Vector declaredCollections = super.declaredCollections(); // We will add superclass declared collections.
        declaredCollections.addAll(Arrays.asList(DECLARED_COLLECTIONS));
        return declaredCollections;
    }
}
