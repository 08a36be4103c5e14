/*
 * Wraps a During DOM element, a leaf level beneath RelativeTime in the Time hierarchy, with no
 * attributes or collections of its own. wrapNode accepts only During nodes, and coerce widens an
 * exact Time or RelativeTime in place by adding the element under the RelativeTime level.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class During extends RelativeTime {
    private Element element;
    private String[] DECLARED_REFERENCES = {};
    private String[] DECLARED_COLLECTIONS = {};
    public During(Template factory) {
        super(factory);
        element = factory.createElement("During");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    protected During(Document owner) {
        super(owner);
        element = owner.createElement("During");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    protected During(Node node) {
        // The RelativeTime level is built from the parent node that holds this element.
        super(node.getParentNode());
        element = (Element)node;
    }
    static Time wrapNode(Node node) {
        if (!(node.getNodeName().equals("During"))) {
            throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for During wrapper.");
        }
        // No subclass dispatch, as nothing nests below During.
        return new During(node);
    }
    public static Time coerce(Time object) {
        Time coerceTarget = Time.wrapNode(object.getNode()); // Ensure that the object is dynamically a Time.
        if (coerceTarget instanceof During) return coerceTarget;
        // Both a bare Time and a bare RelativeTime are accepted; because the object goes through
        // RelativeTime.coerce first, the During element is attached via the wrapper that call
        // returns.
        if ((coerceTarget.getClass() == Time.class) || (coerceTarget.getClass() == RelativeTime.class)) {
            coerceTarget = RelativeTime.coerce(coerceTarget);
            Element element = coerceTarget.getNode().getOwnerDocument().createElement("During");
            initSubtrees(element);
            coerceTarget.attachSubclass(element);
            return new During(element);
        };
        // Reached for any other Time subclass.
        throw new RuntimeException("Illegal coercion from " + coerceTarget.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.During.");
    }
    private static void initSubtrees(Element element) {
    }
    public boolean equals(Object obj) {
        if (!(obj instanceof During)) return false;
        return (((During)obj).element == element);
    }
    public int hashCode() {
        return element.hashCode();
    }
    //----Declared links and collections------------------------------------------------------------------------------------
    public Vector declaredReferences() {
        Vector declaredLinks = super.declaredReferences(); // We will add superclass declared links.
        // Both arrays are empty, so the superclass lists are returned unchanged.
        declaredLinks.addAll(Arrays.asList(DECLARED_REFERENCES));
        return declaredLinks;
    }
    public Vector declaredCollections() {
        Vector declaredCollections = super.declaredCollections(); // We will add superclass declared collections.
        declaredCollections.addAll(Arrays.asList(DECLARED_COLLECTIONS));
        return declaredCollections;
    }
}
