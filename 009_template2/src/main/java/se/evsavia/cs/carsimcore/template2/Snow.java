/*
 * Wraps a DOM element named "Snow" nested as the first child of a SurfaceObject element, so each
 * level of the type chain owns one element and the innermost wrapper stands for the whole object.
 * Constructors either build new elements top-down or, given an existing node, wrap each enclosing
 * element upward. coerce adds the missing inner levels to an existing tree in place.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Snow extends SurfaceObject {
    private Element element;
    private String[] DECLARED_REFERENCES = new String[] {};
    private String[] DECLARED_COLLECTIONS = new String[] {};
    public Snow(Template template) {
        super(template);
        element = template.createElement("Snow");
        // Attaching as the parent's first child is what lets the parent's wrapNode find "Snow"
        // when the tree is read back.
        super.attachSubclass(element);
        initSubtrees(element);
    }
    protected Snow(Document document) {
        super(document);
        element = document.createElement("Snow");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    protected Snow(Node node) {
        // The parent node goes to the superclass constructors, which wrap the enclosing elements;
        // nothing new is created.
        super(node.getParentNode());
        element = (Element) node;
    }
    /** This is to be called from the wrapNode method in SurfaceObject */
    static RoadObject wrapNode(Node node) {
        if (node.getNodeName().equals("Snow")) {
        } else {
            throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for Snow wrapper.");
        }
        return new Snow(node);
    }
    public static RoadObject coerce(RoadObject object) {
        /* First wrap the object in its correct type wrapper (if
         * available), to protect us from "erasing" something when
         * attaching new subclass information inside the coerced
         * object. */
        object = RoadObject.wrapNode(object.getNode());
        if (object instanceof Snow) return object;
        // Only exact ancestor classes pass, so a node already wrapped as a sibling surface type
        // such as Water throws here.
        if (!(object.getClass() == RoadObject.class || object.getClass() == SurfaceObject.class || object.getClass() == StaticObject.class)) {
            throw new RuntimeException("Illegal coercion from " + object.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.Snow.");
        }
        // Example: a plain StaticObject gets a SurfaceObject element from this call, then a Snow
        // element inside that.
        object = SurfaceObject.coerce(object);
        Element element = object.getNode().getOwnerDocument().createElement("Snow");
        initSubtrees(element);
        object.attachSubclass(element);
        return new Snow(element);
    }
    private static void initSubtrees(Element element) {}
    public boolean equals(Object object) {
        if (!(object instanceof Snow)) return false;
        // Equal only when both wrappers hold the very same DOM element.
        return ((Snow) object).element == element;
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
