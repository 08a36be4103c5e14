/*
 * Provides a typed wrapper over a Fence element nested inside a HorizontalObstacle element in the
 * template's DOM tree. The creating constructors build the superclass part and then attach a new
 * Fence element through attachSubclass. The Node constructor rewraps an existing Fence element,
 * using its parent as the superclass node. coerce converts a generic road object into a Fence by
 * adding that element beneath it.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Fence extends HorizontalObstacle {

    private Element element;
    private String[] DECLARED_REFERENCES = new String[] {
    };
    private String[] DECLARED_COLLECTIONS = new String[] {
    };

    public Fence(Template template) {
        super(template);
        element = template.createElement("Fence");
        super.attachSubclass(element);
        initSubtrees(element);
    }

    protected Fence(Document doc) {
        super(doc);
        element = doc.createElement("Fence");
        super.attachSubclass(element);
        initSubtrees(element);
    }

    /**
     * Only wraps; no id or children are created, so the element must already be in place under its
     * parent.
     */
    protected Fence(Node e) {
        super(e.getParentNode());
        element = (Element) e;
    }

    /**
     * Throws a RuntimeException naming the node when its name is not Fence.
     */
    static RoadObject wrapNode(Node node) {
        if (node.getNodeName().equals("Fence")) {
            return new Fence(node);
        }
        throw new RuntimeException("Illegal node type (" +
                                   node.getNodeName() +
                                   ") for Fence wrapper.");
    }

    /**
     * Rewraps obj's node with RoadObject.wrapNode and returns a Fence as is. Only the exact
     * classes RoadObject, HorizontalObstacle, Obstacle and StaticObject are converted, by coercing
     * to HorizontalObstacle and attaching a Fence element. Any other subclass, such as FallenTree,
     * throws.
     */
    public static RoadObject coerce(RoadObject obj) {
        RoadObject sup = RoadObject.wrapNode(obj.getNode());
        if (sup instanceof Fence) {
            return sup;
        }
        if (sup.getClass() == RoadObject.class ||
            sup.getClass() == HorizontalObstacle.class ||
            sup.getClass() == Obstacle.class ||
            sup.getClass() == StaticObject.class) {
            sup = HorizontalObstacle.coerce(sup);
        }
        else throw new RuntimeException("Illegal coercion from " +
                                        sup.getClass().getName() +
                                        " to se.evsavia.cs.carsimcore.template2.Fence.");

        // Created in the rewrapped node's document and attached under it, and the Node constructor
        // then takes its parent as the superclass node.
        Element e = sup.getNode().getOwnerDocument().createElement("Fence");
        initSubtrees(e);
        sup.attachSubclass(e);
        return new Fence(e);
    }

    private static void initSubtrees(Element element) {
    }

    /**
     * Equal only to a Fence over the very same DOM element; hashCode follows the same element.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof Fence)) return false;
        return ((Fence) obj).element == element;
    }

    public int hashCode() {
        return element.hashCode();
    }

    /**
     * With both arrays empty, the superclass's names are returned unchanged.
     */
    public Vector declaredReferences() {
        Vector refs = super.declaredReferences();
        refs.addAll(Arrays.asList(DECLARED_REFERENCES));
        return refs;
    }

    public Vector declaredCollections() {
        Vector colls = super.declaredCollections();
        colls.addAll(Arrays.asList(DECLARED_COLLECTIONS));
        return colls;
    }



}
