package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

/**
 * A Sign is a type of <code>RoadObject</code> used to guide and control traffic.
 */
public class Sign extends IndicationObject {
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
    public Sign(Template template) {
        // The IndicationObject level is built first, so this element can be nested inside it.
        super(template);
        element = template.createElement("Sign");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    /**
     Constructor that creates an element and attaches it to a DOM Document;
     this is needed when the default document template is not suitable.
    */
    protected Sign(org.w3c.dom.Document document) {
        super(document);
        element = document.createElement("Sign");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    /**
     Constructor that not creates an element but wraps an existing one.
    */
    protected Sign(org.w3c.dom.Node node) {
        // The superclass wraps the parent element, because a Sign element lives inside its
        // IndicationObject element.
        super(node.getParentNode());
        element = (org.w3c.dom.Element)node;
    }
    /**
     * Returns the most specific wrapper. When the first child is a StopSign element, the StopSign
     * wrapper is used. With no child or any other child, a plain Sign is returned.
     */
    static RoadObject wrapNode(org.w3c.dom.Node node) {
        if (!node.getNodeName().equals("Sign")) {
            throw new RuntimeException("Illegal node type (" +
            node.getNodeName() + ") for Sign wrapper.");
        }
        // The first child is checked because attachSubclass puts a subclass element at the front.
        Node childNode = DOMUtils.firstChild(node);
        if (childNode == null) {
            return new Sign(node);
        }
        String substitutionGroup = childNode.getNodeName();
        if (substitutionGroup == null) {
            return new Sign(node);
        }
        if (substitutionGroup.equals("StopSign")) {
            return (Sign)StopSign.wrapNode(childNode);
        }
        return new Sign(node);
    }
    /**
     * Only a value whose runtime class is exactly RoadObject, IndicationObject or StaticObject can
     * be narrowed. A Sign or subclass is returned unchanged, and any other class throws.
     */
    public static RoadObject coerce(RoadObject typeCheck) {
        RoadObject node = RoadObject.wrapNode(typeCheck.getNode());
        if (node instanceof Sign) {
            return node;
        }
        if ((node.getClass() != RoadObject.class)
                && (node.getClass() != IndicationObject.class)
                && (node.getClass() != StaticObject.class)) {
            throw new RuntimeException("Illegal coercion from " +
            node.getClass().getName() + " to " + "se.evsavia.cs.carsimcore.template2.Sign" + ".");
        }
        // The IndicationObject level must exist before the Sign element is attached under it.
        node = IndicationObject.coerce(node);
        Element element = node.getNode().getOwnerDocument().createElement("Sign");
        initSubtrees(element);
        node.attachSubclass(element);
        return new Sign(element);
    }
    @java.lang.Override
    protected void attachSubclass(Node node) {
        // Subclass elements go first so that wrapNode can find them with firstChild. Appending
        // them at the end instead would break that dispatch.
        element.insertBefore(node, DOMUtils.firstChild(element));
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
        if (!(other instanceof Sign)) return false;
        Node otherNode = ((Sign)other).element;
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
