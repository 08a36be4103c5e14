/*
 * Wraps a DOM element named Pole as the subclass layer under a VerticalObstacle wrapper. Each
 * public or document constructor builds its Pole element and attaches it with attachSubclass.
 * wrapNode wraps an existing element and checks its name first. coerce raises a plainer road
 * object first through VerticalObstacle.coerce and then adds the Pole layer. equals and hashCode
 * depend only on the wrapped element.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Pole extends VerticalObstacle {
    private Element element;
    private String[] DECLARED_REFERENCES = new String[] { };
    private String[] DECLARED_COLLECTIONS = new String[] { };
    public Pole(Template template) {
        super(template);
        element = template.createElement("Pole");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    protected Pole(Document document) {
        super(document);
        element = document.createElement("Pole");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    protected Pole(Node node) {
        // The VerticalObstacle part is built from the enclosing parent node, so the element passed
        // in has to be attached under its parent already.
        super(node.getParentNode());
        element = (Element)node;
    }
    static RoadObject wrapNode(Node node) {
        if (!node.getNodeName().equals("Pole")) throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for Pole wrapper.");
        return new Pole(node);
    }
    /**
     * These Class objects start null and are filled on first use by coerce; loadClass turns a
     * ClassNotFoundException into NoClassDefFoundError.
     */
    static Class roadObjectClass, verticalObstacleClass, obstacleClass, staticObjectClass;
    public static RoadObject coerce(RoadObject object) {
        RoadObject wrapper = RoadObject.wrapNode(object.getNode());
        if (wrapper instanceof Pole) return wrapper;
        // Four exact classes are accepted: RoadObject, VerticalObstacle, Obstacle and
        // StaticObject; any other class, including another subclass, throws a RuntimeException.
        if (!(wrapper.getClass() == (roadObjectClass == null ? (roadObjectClass = loadClass("se.evsavia.cs.carsimcore.template.RoadObject")) : roadObjectClass) || wrapper.getClass() == (verticalObstacleClass == null ? (verticalObstacleClass = loadClass("se.evsavia.cs.carsimcore.template.VerticalObstacle")) : verticalObstacleClass) || wrapper.getClass() == (obstacleClass == null ? (obstacleClass = loadClass("se.evsavia.cs.carsimcore.template.Obstacle")) : obstacleClass) || wrapper.getClass() == (staticObjectClass == null ? (staticObjectClass = loadClass("se.evsavia.cs.carsimcore.template.StaticObject")) : staticObjectClass))) throw new RuntimeException("Illegal coercion from " + wrapper.getClass().getName() + " to se.evsavia.cs.carsimcore.template.Pole.");
        // The intermediate layer is added first, so the Pole element is attached beneath a
        // VerticalObstacle wrapper.
        wrapper = VerticalObstacle.coerce(wrapper);
        Element element = wrapper.getNode().getOwnerDocument().createElement("Pole");
        initSubtrees(element);
        wrapper.attachSubclass(element);
        return new Pole(element);
    }
    private static void initSubtrees(Element element) {
    }
    public boolean equals(Object that) {
        if (!(that instanceof Pole)) return false;
        return ((Pole)that).element == element;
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
