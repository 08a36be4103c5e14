/*
 * Wraps a DOM element named Pit and adds it as the subclass layer of a HollowObject wrapper. A new
 * instance creates the Pit element in the given template or document and attaches it through
 * attachSubclass. An existing element is wrapped through wrapNode. coerce turns a plainer road
 * object into a Pit by adding a Pit element to its node. Equality and hashing follow the wrapped
 * element, and the declared lists extend the superclass lists with this class's empty arrays.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Pit extends HollowObject {
    private Element element;
    private String[] DECLARED_REFERENCES = new String[] { };
    private String[] DECLARED_COLLECTIONS = new String[] { };
    public Pit(Template template) {
        super(template);
        element = template.createElement("Pit");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    protected Pit(Document document) {
        super(document);
        element = document.createElement("Pit");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    protected Pit(Node node) {
        super(node.getParentNode());
        // The superclass wraps the parent of this node, so the Pit element must already sit under
        // its HollowObject element when this runs.
        element = (Element)node;
    }
    static RoadObject wrapNode(Node node) {
        if (!node.getNodeName().equals("Pit")) throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for Pit wrapper.");
        return new Pit(node);
    }
    static Class roadObjectClass, hollowObjectClass, staticObjectClass;
    public static RoadObject coerce(RoadObject object) {
        RoadObject wrapper = RoadObject.wrapNode(object.getNode());
        if (wrapper instanceof Pit) return wrapper;
        // Only a wrapper whose exact class is RoadObject, HollowObject or StaticObject passes;
        // because the test compares getClass, a subclass such as Pool fails and throws.
        if (!(wrapper.getClass() == (roadObjectClass == null ? (roadObjectClass = loadClass("se.evsavia.cs.carsimcore.template.RoadObject")) : roadObjectClass) || wrapper.getClass() == (hollowObjectClass == null ? (hollowObjectClass = loadClass("se.evsavia.cs.carsimcore.template.HollowObject")) : hollowObjectClass) || wrapper.getClass() == (staticObjectClass == null ? (staticObjectClass = loadClass("se.evsavia.cs.carsimcore.template.StaticObject")) : staticObjectClass))) throw new RuntimeException("Illegal coercion from " + wrapper.getClass().getName() + " to se.evsavia.cs.carsimcore.template.Pit.");
        wrapper = HollowObject.coerce(wrapper);
        Element element = wrapper.getNode().getOwnerDocument().createElement("Pit");
        initSubtrees(element);
        wrapper.attachSubclass(element);
        // attachSubclass has already run, which matters because the Node constructor takes the
        // element's parent for the superclass.
        return new Pit(element);
    }
    private static void initSubtrees(Element element) {
    }
    public boolean equals(Object that) {
        if (!(that instanceof Pit)) return false;
        return ((Pit)that).element == element;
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
