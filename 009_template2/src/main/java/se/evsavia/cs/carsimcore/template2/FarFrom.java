/*
 * Wraps a FarFrom element, a kind of RelativePosition, inside the Position hierarchy of the
 * template's DOM tree. Building one first lets the superclass create its part and then nests a
 * FarFrom element through attachSubclass. Wrapping an existing node uses the element's parent as
 * the superclass node. coerce turns a general Position into a FarFrom by attaching that element
 * beneath it, and equality is by wrapped element.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class FarFrom extends RelativePosition {

    private Element element;
    private String[] DECLARED_REFERENCES = new String[] {
    };
    private String[] DECLARED_COLLECTIONS = new String[] {
    };

    public FarFrom(Template template) {
        super(template);
        element = template.createElement("FarFrom");
        super.attachSubclass(element);
        initSubtrees(element);
    }

    protected FarFrom(Document doc) {
        super(doc);
        element = doc.createElement("FarFrom");
        super.attachSubclass(element);
        initSubtrees(element);
    }

    /**
     * Used when the FarFrom element already exists; it adds nothing and takes the parent node as
     * the superclass view.
     */
    protected FarFrom(Node e) {
        super(e.getParentNode());
        element = (Element) e;
    }

    /**
     * Accepts only a node named FarFrom and throws for any other name.
     */
    static Position wrapNode(Node node) {
        if (node.getNodeName().equals("FarFrom")) {
            return new FarFrom(node);
        }
        throw new RuntimeException("Illegal node type (" +
                                   node.getNodeName() +
                                   ") for FarFrom wrapper.");
    }

    /**
     * The node is rewrapped through Position.wrapNode first. A result that is already FarFrom is
     * returned directly. One whose class is exactly Position or RelativePosition is coerced to
     * RelativePosition and extended. Any other Position subclass throws, so one specific position
     * kind is never turned into another.
     */
    public static Position coerce(Position obj) {
        Position sup = Position.wrapNode(obj.getNode());
        if (sup instanceof FarFrom) {
            return sup;
        }
        if (sup.getClass() == Position.class ||
            sup.getClass() == RelativePosition.class) {
            sup = RelativePosition.coerce(sup);
        }
        else throw new RuntimeException("Illegal coercion from " +
                                        sup.getClass().getName() +
                                        " to se.evsavia.cs.carsimcore.template2.FarFrom.");

        // The element is created in the rewrapped node's document and attached under it, and the
        // Node constructor then treats its parent as the superclass node.
        Element e = sup.getNode().getOwnerDocument().createElement("FarFrom");
        initSubtrees(e);
        sup.attachSubclass(e);
        return new FarFrom(e);
    }

    private static void initSubtrees(Element element) {
    }

    /**
     * Identity of the wrapped element decides equality, so two wrappers over one node are equal
     * and share a hash code.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof FarFrom)) return false;
        return ((FarFrom) obj).element == element;
    }

    public int hashCode() {
        return element.hashCode();
    }

    /**
     * The arrays here are empty, so only the superclass's names come back.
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
