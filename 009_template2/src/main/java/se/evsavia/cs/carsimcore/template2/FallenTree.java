/*
 * Gives a typed wrapper over a FallenTree element, the most specific layer under a
 * HorizontalObstacle element in the template's DOM tree. Creating one builds the superclass layer,
 * makes a FallenTree element and nests it through the superclass's attachSubclass. Rewrapping an
 * existing node goes through the Node constructor, which treats the element's parent as the
 * superclass node. coerce lets a generic road object become a FallenTree by adding that element
 * under it.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class FallenTree extends HorizontalObstacle {

    private Element element;
    private String[] DECLARED_REFERENCES = new String[] {
    };
    private String[] DECLARED_COLLECTIONS = new String[] {
    };

    public FallenTree(Template template) {
        super(template);
        element = template.createElement("FallenTree");
        super.attachSubclass(element);
        initSubtrees(element);
    }

    protected FallenTree(Document doc) {
        super(doc);
        element = doc.createElement("FallenTree");
        super.attachSubclass(element);
        initSubtrees(element);
    }

    /**
     * No id or children are created here; the element and its parent must already exist in the
     * tree.
     */
    protected FallenTree(Node e) {
        super(e.getParentNode());
        element = (Element) e;
    }

    /**
     * Only a node named FallenTree is accepted; any other name raises a RuntimeException carrying
     * that name.
     */
    static RoadObject wrapNode(Node node) {
        if (node.getNodeName().equals("FallenTree")) {
            return new FallenTree(node);
        }
        throw new RuntimeException("Illegal node type (" +
                                   node.getNodeName() +
                                   ") for FallenTree wrapper.");
    }

    /**
     * If the node already wraps as a FallenTree, it is returned as is. A node whose runtime class
     * is RoadObject, HorizontalObstacle, Obstacle or StaticObject is first coerced to
     * HorizontalObstacle and then given a FallenTree element. Any other class, for example
     * Embankment, throws rather than being converted.
     */
    public static RoadObject coerce(RoadObject obj) {
        RoadObject sup = RoadObject.wrapNode(obj.getNode());
        if (sup instanceof FallenTree) {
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
                                        " to se.evsavia.cs.carsimcore.template2.FallenTree.");

        // The element comes from the rewrapped node's own document so it can be attached there,
        // and initSubtrees runs before attaching even though it adds nothing for this type.
        Element e = sup.getNode().getOwnerDocument().createElement("FallenTree");
        initSubtrees(e);
        sup.attachSubclass(e);
        return new FallenTree(e);
    }

    private static void initSubtrees(Element element) {
    }

    /**
     * Equal only to another FallenTree over the identical element; hashCode uses the same element,
     * keeping the two consistent.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof FallenTree)) return false;
        return ((FallenTree) obj).element == element;
    }

    public int hashCode() {
        return element.hashCode();
    }

    /**
     * No references or collections are added at this level, so these return the superclass lists
     * with nothing appended.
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
