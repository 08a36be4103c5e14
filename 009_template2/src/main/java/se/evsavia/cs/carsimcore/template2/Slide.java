package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** An Event depicting a slide.
 *
 * A slide is when the true course of the vehicle no longer corresponds with the intended course of the vehicle.
 *
 */
public class Slide extends Event {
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
    public Slide(Template template) {
        // The Event level is built first so this element can be nested inside it.
        super(template);
        element = template.createElement("Slide");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    /**
     Constructor that creates an element and attaches it to a DOM Document;
     this is needed when the default document template is not suitable.
    */
    protected Slide(org.w3c.dom.Document document) {
        super(document);
        element = document.createElement("Slide");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    /**
     Constructor that not creates an element but wraps an existing one.
    */
    protected Slide(org.w3c.dom.Node node) {
        // The superclass wraps the parent element, because a Slide element lives inside its Event
        // element.
        super(node.getParentNode());
        element = (org.w3c.dom.Element)node;
    }
    static Event wrapNode(org.w3c.dom.Node node) {
        // Only an element named exactly "Slide" is accepted. Slide has no substitution group, so
        // there is no child dispatch.
        if (!node.getNodeName().equals("Slide")) {
            throw new RuntimeException("Illegal node type (" +
            node.getNodeName() + ") for Slide wrapper.");
        }
        return new Slide(node);
    }
    /**
     * Narrows an Event to a Slide. A Slide is returned unchanged. Only a value whose class is
     * exactly Event can be narrowed, and other Event subclasses throw.
     */
    public static Event coerce(Event typeCheck) {
        Event node = Event.wrapNode(typeCheck.getNode());
        if (node instanceof Slide) {
            return node;
        }
        if (node.getClass() == Event.class) {
            // The Event level is normalised first, then the Slide element is created in the same
            // document and attached beneath it.
            node = Event.coerce(node);
            Element element = node.getNode().getOwnerDocument().createElement("Slide");
            initSubtrees(element);
            node.attachSubclass(element);
            return new Slide(element);
        }
        throw new RuntimeException("Illegal coercion from " +
        node.getClass().getName() + " to " + "se.evsavia.cs.carsimcore.template2.Slide" + ".");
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
        // Equality is identity of the wrapped element, matching hashCode below.
        if (!(other instanceof Slide)) return false;
        Node otherNode = ((Slide)other).element;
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
