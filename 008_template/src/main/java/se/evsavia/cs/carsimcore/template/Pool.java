/*
 * Wraps a DOM element named Pool that extends a HollowObject wrapper by one subclass layer.
 * Construction creates the Pool element and attaches it. wrapNode accepts only nodes named Pool.
 * coerce adds the Pool layer to an existing RoadObject, HollowObject or StaticObject node after
 * raising it through HollowObject.coerce. Two Pool wrappers are equal when they hold the very same
 * element object.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Pool extends HollowObject {
    private Element element;
    private String[] DECLARED_REFERENCES = new String[] { };
    private String[] DECLARED_COLLECTIONS = new String[] { };
    public Pool(Template template) {
        super(template);
        element = template.createElement("Pool");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    protected Pool(Document document) {
        super(document);
        element = document.createElement("Pool");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    protected Pool(Node node) {
        // Reads an existing element without creating children; the parent node becomes the
        // HollowObject part.
        super(node.getParentNode());
        element = (Element)node;
    }
    static RoadObject wrapNode(Node node) {
        if (!node.getNodeName().equals("Pool")) throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for Pool wrapper.");
        return new Pool(node);
    }
    static Class roadObjectClass, hollowObjectClass, staticObjectClass;
    public static RoadObject coerce(RoadObject object) {
        RoadObject wrapper = RoadObject.wrapNode(object.getNode());
        if (wrapper instanceof Pool) return wrapper;
        // The exact-class check accepts three classes, so for example a Pit wrapper cannot be
        // coerced into a Pool.
        if (!(wrapper.getClass() == (roadObjectClass == null ? (roadObjectClass = loadClass("se.evsavia.cs.carsimcore.template.RoadObject")) : roadObjectClass) || wrapper.getClass() == (hollowObjectClass == null ? (hollowObjectClass = loadClass("se.evsavia.cs.carsimcore.template.HollowObject")) : hollowObjectClass) || wrapper.getClass() == (staticObjectClass == null ? (staticObjectClass = loadClass("se.evsavia.cs.carsimcore.template.StaticObject")) : staticObjectClass))) throw new RuntimeException("Illegal coercion from " + wrapper.getClass().getName() + " to se.evsavia.cs.carsimcore.template.Pool.");
        wrapper = HollowObject.coerce(wrapper);
        Element element = wrapper.getNode().getOwnerDocument().createElement("Pool");
        initSubtrees(element);
        wrapper.attachSubclass(element);
        // This returns a new wrapper over the element just attached, so it relies on
        // attachSubclass having given the element its parent.
        return new Pool(element);
    }
    /**
     * Pool has no child elements to build, so the body is empty; each path that creates a new Pool
     * element still calls it.
     */
    private static void initSubtrees(Element element) {
    }
    public boolean equals(Object that) {
        if (!(that instanceof Pool)) return false;
        return ((Pool)that).element == element;
    }
    public int hashCode() {
        return element.hashCode();
    }
    public Vector declaredReferences() {
        Vector references = super.declaredReferences();
        references.addAll(Arrays.asList(DECLARED_REFERENCES));
        return references;
    }
    public Vector declaredCollections() {
        Vector collections = super.declaredCollections();
        collections.addAll(Arrays.asList(DECLARED_COLLECTIONS));
        return collections;
    }
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cne) {
            throw new NoClassDefFoundError(cne.getMessage());
        }
    }
}
