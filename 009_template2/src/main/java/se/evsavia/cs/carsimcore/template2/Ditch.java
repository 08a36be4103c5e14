/*
 * Wraps a Ditch DOM element, the level beneath a HollowObject element, and adds no attributes or
 * collections of its own. wrapNode accepts only Ditch nodes and never looks deeper, so Ditch is a
 * leaf of the wrapper hierarchy. coerce widens a RoadObject, HollowObject or StaticObject in place
 * by adding the Ditch element.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Ditch extends HollowObject {
    private Element element;
    private String[] DECLARED_REFERENCES = {};
    private String[] DECLARED_COLLECTIONS = {};
    public Ditch(Template factory) {
        super(factory);
        element = factory.createElement("Ditch");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    protected Ditch(Document owner) {
        super(owner);
        element = owner.createElement("Ditch");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    protected Ditch(Node node) {
        // The HollowObject level is built from the parent node, since the Ditch element is nested
        // inside it.
        super(node.getParentNode());
        element = (Element)node;
    }
    static RoadObject wrapNode(Node node) {
        if (!(node.getNodeName().equals("Ditch"))) {
            throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for Ditch wrapper.");
        }
        // No subclass dispatch: every Ditch node yields a plain Ditch wrapper.
        return new Ditch(node);
    }
    public static RoadObject coerce(RoadObject object) {
        RoadObject coerceTarget = RoadObject.wrapNode(object.getNode()); // Ensure that the object is dynamically a RoadObject.
        if (coerceTarget instanceof Ditch) return coerceTarget;
        // Only these three exact classes can be widened; any other RoadObject subclass, such as a
        // DynamicObject, reaches the exception.
        if ((coerceTarget.getClass() == RoadObject.class) || (coerceTarget.getClass() == HollowObject.class) || (coerceTarget.getClass() == StaticObject.class)) {
            // Because the object is brought to HollowObject first, the Ditch element is attached
            // through the wrapper that HollowObject.coerce returns.
            coerceTarget = HollowObject.coerce(coerceTarget);
            Element element = coerceTarget.getNode().getOwnerDocument().createElement("Ditch");
            initSubtrees(element);
            coerceTarget.attachSubclass(element);
            return new Ditch(element);
        };
        throw new RuntimeException("Illegal coercion from " + coerceTarget.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.Ditch.");
    }
    private static void initSubtrees(Element element) {
    }
    public boolean equals(Object obj) {
        // Equal only when both wrappers share the same Ditch element.
        if (!(obj instanceof Ditch)) return false;
        return (((Ditch)obj).element == element);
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
