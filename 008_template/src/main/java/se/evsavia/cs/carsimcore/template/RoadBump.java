/*
 * Wraps a DOM element named RoadBump as the subclass layer of a HorizontalObstacle wrapper. The
 * constructors create the RoadBump element and attach it. wrapNode rewraps an existing one after
 * checking its node name. coerce upgrades a road object step by step: it rewraps the node, checks
 * the exact class, raises the object through HorizontalObstacle.coerce and then attaches a new
 * RoadBump element.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RoadBump extends HorizontalObstacle {
    private Element element;
    private String[] DECLARED_REFERENCES = new String[] { };
    private String[] DECLARED_COLLECTIONS = new String[] { };
    public RoadBump(Template template) {
        super(template);
        element = template.createElement("RoadBump");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    protected RoadBump(Document document) {
        super(document);
        element = document.createElement("RoadBump");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    protected RoadBump(Node node) {
        // The HorizontalObstacle part is built from the parent node, so this constructor needs an
        // element that is already attached.
        super(node.getParentNode());
        element = (Element)node;
    }
    static RoadObject wrapNode(Node node) {
        if (!node.getNodeName().equals("RoadBump")) throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for RoadBump wrapper.");
        return new RoadBump(node);
    }
    /**
     * These are cached after the first coerce call, so later calls skip Class.forName.
     */
    static Class roadObjectClass, horizontalObstacleClass, obstacleClass, staticObjectClass;
    public static RoadObject coerce(RoadObject object) {
        RoadObject wrapper = RoadObject.wrapNode(object.getNode());
        if (wrapper instanceof RoadBump) return wrapper;
        // Allowed sources are exactly RoadObject, HorizontalObstacle, Obstacle and StaticObject; a
        // VerticalObstacle wrapper fails this test and throws.
        if (!(wrapper.getClass() == (roadObjectClass == null ? (roadObjectClass = loadClass("se.evsavia.cs.carsimcore.template.RoadObject")) : roadObjectClass) || wrapper.getClass() == (horizontalObstacleClass == null ? (horizontalObstacleClass = loadClass("se.evsavia.cs.carsimcore.template.HorizontalObstacle")) : horizontalObstacleClass) || wrapper.getClass() == (obstacleClass == null ? (obstacleClass = loadClass("se.evsavia.cs.carsimcore.template.Obstacle")) : obstacleClass) || wrapper.getClass() == (staticObjectClass == null ? (staticObjectClass = loadClass("se.evsavia.cs.carsimcore.template.StaticObject")) : staticObjectClass))) throw new RuntimeException("Illegal coercion from " + wrapper.getClass().getName() + " to se.evsavia.cs.carsimcore.template.RoadBump.");
        wrapper = HorizontalObstacle.coerce(wrapper);
        Element element = wrapper.getNode().getOwnerDocument().createElement("RoadBump");
        initSubtrees(element);
        wrapper.attachSubclass(element);
        // The element is attached by this point, which the Node constructor needs in order to find
        // the HorizontalObstacle part through getParentNode.
        return new RoadBump(element);
    }
    private static void initSubtrees(Element element) {
    }
    public boolean equals(Object that) {
        if (!(that instanceof RoadBump)) return false;
        return ((RoadBump)that).element == element;
    }
    public int hashCode() {
        return element.hashCode();
    }
    /**
     * Appends this class's empty array to the superclass result, so the list comes out the same as
     * the superclass's.
     */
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
