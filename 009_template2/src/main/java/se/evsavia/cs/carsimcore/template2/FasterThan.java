/*
 * Wraps a FasterThan element, a kind of RelativeSpeed, inside the Speed hierarchy of the
 * template's DOM tree. Creating one builds the superclass part, then makes a FasterThan element
 * and nests it through attachSubclass. Wrapping an existing node uses its parent as the superclass
 * node. coerce converts a general Speed into a FasterThan by attaching such an element, and
 * equality follows the wrapped element.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class FasterThan extends RelativeSpeed {

    private Element element;
    private String[] DECLARED_REFERENCES = new String[] {
    };
    private String[] DECLARED_COLLECTIONS = new String[] {
    };

    public FasterThan(Template template) {
        super(template);
        element = template.createElement("FasterThan");
        super.attachSubclass(element);
        initSubtrees(element);
    }

    protected FasterThan(Document doc) {
        super(doc);
        element = doc.createElement("FasterThan");
        super.attachSubclass(element);
        initSubtrees(element);
    }

    /**
     * Reading path: wraps an existing FasterThan element and hands its parent to the superclass,
     * without creating anything.
     */
    protected FasterThan(Node e) {
        super(e.getParentNode());
        element = (Element) e;
    }

    /**
     * A node whose name is not FasterThan is rejected with a RuntimeException naming the node.
     */
    static Speed wrapNode(Node node) {
        if (node.getNodeName().equals("FasterThan")) {
            return new FasterThan(node);
        }
        throw new RuntimeException("Illegal node type (" +
                                   node.getNodeName() +
                                   ") for FasterThan wrapper.");
    }

    /**
     * After rewrapping via Speed.wrapNode, a FasterThan is returned unchanged. A wrapper whose
     * class is exactly Speed or RelativeSpeed is coerced to RelativeSpeed before a FasterThan
     * element is attached. Any other Speed subclass throws.
     */
    public static Speed coerce(Speed obj) {
        Speed sup = Speed.wrapNode(obj.getNode());
        if (sup instanceof FasterThan) {
            return sup;
        }
        if (sup.getClass() == Speed.class ||
            sup.getClass() == RelativeSpeed.class) {
            sup = RelativeSpeed.coerce(sup);
        }
        else throw new RuntimeException("Illegal coercion from " +
                                        sup.getClass().getName() +
                                        " to se.evsavia.cs.carsimcore.template2.FasterThan.");

        // The FasterThan element is made in the same document, attached beneath the rewrapped
        // node, then wrapped through the Node constructor.
        Element e = sup.getNode().getOwnerDocument().createElement("FasterThan");
        initSubtrees(e);
        sup.attachSubclass(e);
        return new FasterThan(e);
    }

    private static void initSubtrees(Element element) {
    }

    /**
     * Compares the wrapped elements by identity, and hashCode follows the same element so the two
     * stay consistent.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof FasterThan)) return false;
        return ((FasterThan) obj).element == element;
    }

    public int hashCode() {
        return element.hashCode();
    }

    /**
     * No extra names are declared here, so both lists equal the superclass's.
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
