package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 A value of the RelativeTime domain that evaluates to the same time as the previous <code>Event</code> within a <code>StoryLine</code>.
*/
public class SameTime extends RelativeTime {
    //
    // PRIVATE FIELDS
    //
    /**
     The DOM element that this object wraps.
    */
    private org.w3c.dom.Element element;
    private String[] DECLARED_REFERENCES = {
    };
    private String[] DECLARED_COLLECTIONS = {
    };
    //
    // CONSTRUCTORS
    //
    /** Creates a new instance of  the document template2.rng.
     */
    public SameTime(Template template) {
        // The superclass constructor builds the enclosing RelativeTime structure first, so that
        // this element can be nested inside it by attachSubclass.
        super(template);
        element = template.createElement("SameTime");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    /**
     Constructor that creates an element and attaches it to a DOM Document;
     this is needed when the default document template is not suitable.
    */
    protected SameTime(org.w3c.dom.Document document) {
        super(document);
        element = document.createElement("SameTime");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    /**
     Constructor that not creates an element but wraps an existing one.
    */
    protected SameTime(org.w3c.dom.Node node) {
        // The superclass wraps the parent of the given node, because a SameTime element always
        // sits inside the element of its RelativeTime parent.
        super(node.getParentNode());
        element = (org.w3c.dom.Element)node;
    }
    static Time wrapNode(org.w3c.dom.Node node) {
        // Only an element named exactly "SameTime" is accepted; any other node name throws.
        if (!node.getNodeName().equals("SameTime")) {
            throw new RuntimeException("Illegal node type (" +
            node.getNodeName() + ") for SameTime wrapper.");
        }
        return new SameTime(node);
    }
    /**
     * Narrows a Time to a SameTime. A value that is already a SameTime is returned as is. Only a
     * value whose runtime class is exactly Time or RelativeTime can be narrowed, and the DOM is
     * changed in place. Any other subclass throws.
     */
    public static Time coerce(Time typeCheck) {
        Time node = Time.wrapNode(typeCheck.getNode());
        if (node instanceof SameTime) {
            return node;
        }
        if ((node.getClass() != Time.class)
                && (node.getClass() != RelativeTime.class)) {
            throw new RuntimeException("Illegal coercion from " +
            node.getClass().getName() + " to " + "se.evsavia.cs.carsimcore.template2.SameTime" + ".");
        }
        // The RelativeTime level must exist before the SameTime element can be attached beneath
        // it.
        node = RelativeTime.coerce(node);
        Element element = node.getNode().getOwnerDocument().createElement("SameTime");
        initSubtrees(element);
        node.attachSubclass(element);
        return new SameTime(element);
    }
    /**
     This method initiates the elements subtrees.
     The subtrees will be populated by elements with info derived from the default values
     in the .rng file.
    */
    private static void initSubtrees(Element element) {
    }

    //
    // PUBLIC METHODS
    //
    /**
     Two objects of this class are considered equal if they encapsulate the same DOM Element.
    */
    @java.lang.Override
    public boolean equals(Object other) {
        // Equality is identity of the wrapped element, not equal content, so two wrappers created
        // from one node compare equal.
        if (!(other instanceof SameTime)) return false;
        Node otherNode = ((SameTime)other).element;
        return otherNode == element;
    }
    /**
     The hash code for this object.
     The hash code of the wrapped DOM Element is used as a hash code for this object.
    */
    @java.lang.Override
    public int hashCode() {
        return element.hashCode();
    }
    @java.lang.Override
    public Vector declaredReferences() {
        // The superclass names come first and this class adds none.
        Vector result = super.declaredReferences();
        result.addAll(Arrays.asList(DECLARED_REFERENCES));
        return result;
    }
    @java.lang.Override
    public Vector declaredCollections() {
        Vector result = super.declaredCollections();
        result.addAll(Arrays.asList(DECLARED_COLLECTIONS));
        return result;
    }
}
