/*
 * Wraps an Elk DOM element, a leaf level beneath Animal in the RoadObject hierarchy, with no
 * attributes or collections of its own. wrapNode accepts only Elk nodes, and coerce widens a
 * RoadObject, DynamicObject, Animate or Animal in place by adding the Elk element below the Animal
 * level.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Elk extends Animal {
    private Element element;
    private String[] DECLARED_REFERENCES = {};
    private String[] DECLARED_COLLECTIONS = {};
    public Elk(Template factory) {
        super(factory);
        element = factory.createElement("Elk");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    protected Elk(Document owner) {
        super(owner);
        element = owner.createElement("Elk");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    protected Elk(Node node) {
        // The Animal level is built from the parent node holding this element.
        super(node.getParentNode());
        element = (Element)node;
    }
    static RoadObject wrapNode(Node node) {
        if (!(node.getNodeName().equals("Elk"))) {
            throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for Elk wrapper.");
        }
        return new Elk(node);
    }
    public static RoadObject coerce(RoadObject object) {
        RoadObject coerceTarget = RoadObject.wrapNode(object.getNode()); // Ensure that the object is dynamically a RoadObject.
        if (coerceTarget instanceof Elk) return coerceTarget;
        // Only these four exact classes on the path to Animal can be widened; a Ditch or any other
        // Animal subclass reaches the exception.
        if ((coerceTarget.getClass() == RoadObject.class) || (coerceTarget.getClass() == Animal.class) || (coerceTarget.getClass() == Animate.class) || (coerceTarget.getClass() == DynamicObject.class)) {
            // Because the object is coerced to Animal first, the Elk element is attached through
            // the wrapper that Animal.coerce returns.
            coerceTarget = Animal.coerce(coerceTarget);
            Element element = coerceTarget.getNode().getOwnerDocument().createElement("Elk");
            initSubtrees(element);
            coerceTarget.attachSubclass(element);
            return new Elk(element);
        };
        throw new RuntimeException("Illegal coercion from " + coerceTarget.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.Elk.");
    }
    private static void initSubtrees(Element element) {
    }
    public boolean equals(Object obj) {
        // Equality is identity of the Elk element, consistent with hashCode.
        if (!(obj instanceof Elk)) return false;
        return (((Elk)obj).element == element);
    }
    public int hashCode() {
        return element.hashCode();
    }
    //----Declared links and collections------------------------------------------------------------------------------------
    public Vector declaredReferences() {
        Vector declaredLinks = super.declaredReferences(); // We will add superclass declared links.
        declaredLinks.addAll(Arrays.asList(DECLARED_REFERENCES));
        // Both arrays are empty here, so the superclass lists are returned as they are.
        return declaredLinks;
    }
    public Vector declaredCollections() {
        Vector declaredCollections = super.declaredCollections(); // We will add superclass declared collections.
        declaredCollections.addAll(Arrays.asList(DECLARED_COLLECTIONS));
        return declaredCollections;
    }
}
