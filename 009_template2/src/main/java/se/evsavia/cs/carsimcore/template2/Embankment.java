/*
 * Wraps an Embankment DOM element that sits inside a HorizontalObstacle element, giving a typed
 * view of that node in the template tree. The Template and Document constructors first build the
 * superclass part. They then create the Embankment element and pass it to the superclass's
 * attachSubclass. The Node constructor wraps an element that already exists, together with its
 * parent. coerce adds an Embankment element beneath a more general road object's node, and
 * equality and hashing follow the wrapped element rather than the wrapper.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Embankment extends HorizontalObstacle {

    private Element element;
    private String[] DECLARED_REFERENCES = new String[] {
    };
    private String[] DECLARED_COLLECTIONS = new String[] {
    };

    public Embankment(Template template) {
        super(template);
        element = template.createElement("Embankment");
        super.attachSubclass(element);
        initSubtrees(element);
    }

    protected Embankment(Document doc) {
        super(doc);
        element = doc.createElement("Embankment");
        super.attachSubclass(element);
        initSubtrees(element);
    }

    /**
     * Wraps an element already in the tree; the superclass is built over its parent node, and no
     * children are added, so this is the path wrapNode and coerce use.
     */
    protected Embankment(Node e) {
        super(e.getParentNode());
        element = (Element) e;
    }

    static RoadObject wrapNode(Node node) {
        if (node.getNodeName().equals("Embankment")) {
            return new Embankment(node);
        }
        throw new RuntimeException("Illegal node type (" +
                                   node.getNodeName() +
                                   ") for Embankment wrapper.");
    }

    /**
     * Rewraps obj's node through RoadObject.wrapNode and returns it unchanged if it already is an
     * Embankment. If its runtime class is exactly one of the four general classes listed, it is
     * first coerced to HorizontalObstacle and an Embankment element is then attached beneath it;
     * any other class, such as Fence, throws.
     */
    public static RoadObject coerce(RoadObject obj) {
        RoadObject sup = RoadObject.wrapNode(obj.getNode());
        if (sup instanceof Embankment) {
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
                                        " to se.evsavia.cs.carsimcore.template2.Embankment.");

        // The new element is created in the same document as the rewrapped node and wrapped
        // through the Node constructor, which takes the element's parent as the superclass node.
        Element e = sup.getNode().getOwnerDocument().createElement("Embankment");
        initSubtrees(e);
        sup.attachSubclass(e);
        return new Embankment(e);
    }

    private static void initSubtrees(Element element) {
    }

    /**
     * Two wrappers are equal only when they hold the very same DOM element, so separately made
     * wrappers over one node compare equal; hashCode uses that element too, keeping the two
     * consistent.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof Embankment)) return false;
        return ((Embankment) obj).element == element;
    }

    public int hashCode() {
        return element.hashCode();
    }

    /**
     * Both arrays here are empty, so the lists returned equal what the superclass declares.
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
