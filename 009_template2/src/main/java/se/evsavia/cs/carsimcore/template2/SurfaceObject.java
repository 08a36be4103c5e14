/*
 * Wraps a "SurfaceObject" element nested as the first child of a StaticObject element and
 * dispatches reads to its surface subtypes. wrapNode checks the first child for Water, Snow, Ice,
 * Mud or Leaves and returns that subtype's wrapper; otherwise it returns a plain SurfaceObject.
 * coerce lifts an exact RoadObject or StaticObject via StaticObject.coerce and inserts a
 * SurfaceObject element. attachSubclass lets a subtype insert its own element as this element's
 * first child.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class SurfaceObject extends StaticObject {
    /**
     * Own element; StaticObject keeps a separate field for the enclosing one.
     */
    private Element element;
    private String[] DECLARED_REFERENCES = new String[] {};
    private String[] DECLARED_COLLECTIONS = new String[] {};
    public SurfaceObject(Template template) {
        super(template);
        element = template.createElement("SurfaceObject");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    protected SurfaceObject(Document document) {
        super(document);
        element = document.createElement("SurfaceObject");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    protected SurfaceObject(Node node) {
        // Wrapping from an existing node passes the StaticObject parent upward.
        super(node.getParentNode());
        element = (Element) node;
    }
    /** This is to be called from the wrapNode method in StaticObject */
    static RoadObject wrapNode(Node node) {
        if (node.getNodeName().equals("SurfaceObject")) {
        } else {
            throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for SurfaceObject wrapper.");
        }
        // Only the first child decides the subtype; a surface element placed after other children
        // is not found.
        Node childnode = DOMUtils.firstChild(node);
        if (childnode == null) return new SurfaceObject(node);
        String childname = childnode.getNodeName();
        if (childname == null) return new SurfaceObject(node);
        if ((childname.equals("Water"))) {
            // Example: <SurfaceObject><Snow/></SurfaceObject> returns the Snow wrapper of the
            // child, whose constructor rewraps this SurfaceObject element as its superclass part.
            return (SurfaceObject) Water.wrapNode(childnode);
        } else if ((childname.equals("Snow"))) {
            return (SurfaceObject) Snow.wrapNode(childnode);
        } else if ((childname.equals("Ice"))) {
            return (SurfaceObject) Ice.wrapNode(childnode);
        } else if ((childname.equals("Mud"))) {
            return (SurfaceObject) Mud.wrapNode(childnode);
        } else if ((childname.equals("Leaves"))) {
            return (SurfaceObject) Leaves.wrapNode(childnode);
        } else {
            /* No match */
            return new SurfaceObject(node);
        }
    }
    public static RoadObject coerce(RoadObject object) {
        /* First wrap the object in its correct type wrapper (if
         * available), to protect us from "erasing" something when
         * attaching new subclass information inside the coerced
         * object. */
        object = RoadObject.wrapNode(object.getNode());
        if (object instanceof SurfaceObject) return object;
        if (!(object.getClass() == RoadObject.class || object.getClass() == StaticObject.class)) {
            throw new RuntimeException("Illegal coercion from " + object.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.SurfaceObject.");
        }
        // For an exact RoadObject this adds the StaticObject level first; an exact StaticObject
        // passes StaticObject.coerce's instanceof check and comes back as is.
        object = StaticObject.coerce(object);
        Element element = object.getNode().getOwnerDocument().createElement("SurfaceObject");
        initSubtrees(element);
        object.attachSubclass(element);
        return new SurfaceObject(element);
    }
    protected void attachSubclass(Node node) {
        // Keeps a newly attached subtype first, where wrapNode reads it; with no children the null
        // reference makes DOM append it.
        element.insertBefore(node, DOMUtils.firstChild(element));
    }
    private static void initSubtrees(Element element) {}
    public boolean equals(Object object) {
        if (!(object instanceof SurfaceObject)) return false;
        return ((SurfaceObject) object).element == element;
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
