/*
 * Wraps a FromBehind element, a kind of RelativeDirection, inside the Direction hierarchy of the
 * template's DOM tree. Construction builds the superclass part first, then creates a FromBehind
 * element and nests it through attachSubclass. Wrapping an existing node uses the element's parent
 * as the superclass node. coerce turns a general Direction into a FromBehind by attaching that
 * element beneath it, and equality follows the wrapped element.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class FromBehind extends RelativeDirection {

    private Element element;
    private String[] DECLARED_REFERENCES = new String[] {
    };
    private String[] DECLARED_COLLECTIONS = new String[] {
    };

    public FromBehind(Template template) {
        super(template);
        element = template.createElement("FromBehind");
        super.attachSubclass(element);
        initSubtrees(element);
    }

    protected FromBehind(Document doc) {
        super(doc);
        element = doc.createElement("FromBehind");
        super.attachSubclass(element);
        initSubtrees(element);
    }

    /**
     * Wraps an existing FromBehind element and passes its parent to the superclass; nothing is
     * added to the tree.
     */
    protected FromBehind(Node e) {
        super(e.getParentNode());
        element = (Element) e;
    }

    /**
     * Rejects any node not named FromBehind with a RuntimeException.
     */
    static Direction wrapNode(Node node) {
        if (node.getNodeName().equals("FromBehind")) {
            return new FromBehind(node);
        }
        throw new RuntimeException("Illegal node type (" +
                                   node.getNodeName() +
                                   ") for FromBehind wrapper.");
    }

    /**
     * The node is rewrapped via Direction.wrapNode. A result that is already FromBehind is
     * returned. One whose class is exactly Direction or RelativeDirection is coerced to
     * RelativeDirection and then gets a FromBehind element attached. Any other Direction subclass
     * throws instead of being converted.
     */
    public static Direction coerce(Direction obj) {
        Direction sup = Direction.wrapNode(obj.getNode());
        if (sup instanceof FromBehind) {
            return sup;
        }
        if (sup.getClass() == Direction.class ||
            sup.getClass() == RelativeDirection.class) {
            sup = RelativeDirection.coerce(sup);
        }
        else throw new RuntimeException("Illegal coercion from " +
                                        sup.getClass().getName() +
                                        " to se.evsavia.cs.carsimcore.template2.FromBehind.");

        // Made in the same document as the rewrapped node, attached under it, and wrapped through
        // the Node constructor.
        Element e = sup.getNode().getOwnerDocument().createElement("FromBehind");
        initSubtrees(e);
        sup.attachSubclass(e);
        return new FromBehind(e);
    }

    private static void initSubtrees(Element element) {
    }

    /**
     * Equality and hashCode both rest on the identity of the wrapped element.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof FromBehind)) return false;
        return ((FromBehind) obj).element == element;
    }

    public int hashCode() {
        return element.hashCode();
    }

    /**
     * Nothing is declared at this level, so the superclass's lists come back as they are.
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
