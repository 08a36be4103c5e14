/*
 * Wraps a DirectedEvent DOM element, the subclass level beneath an Event element, and exposes its
 * eventDirection attribute. New wrappers create the element and pass it to the Event level through
 * attachSubclass, while the Node constructor wraps an element that already exists. wrapNode picks
 * the most specific wrapper from the first child, and coerce widens a plain Event in place by
 * adding the element.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class DirectedEvent extends Event {
    private Element element;
    private String[] DECLARED_REFERENCES = {};
    private String[] DECLARED_COLLECTIONS = {};
    public DirectedEvent(Template factory) {
        super(factory);
        element = factory.createElement("DirectedEvent");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    protected DirectedEvent(Document owner) {
        super(owner);
        element = owner.createElement("DirectedEvent");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    protected DirectedEvent(Node node) {
        // The Event level is built from the parent node because this element is nested in it; an
        // existing element is taken as is, without initSubtrees.
        super(node.getParentNode());
        element = (Element)node;
    }
    static Event wrapNode(Node node) {
        if (!(node.getNodeName().equals("DirectedEvent"))) {
            throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for DirectedEvent wrapper.");
        }
        Node subclassNode = DOMUtils.firstChild(node); // Check if there is a proper subclass node.
        if (subclassNode == null) {
            return new DirectedEvent(node);
        }
        String nodeName = subclassNode.getNodeName();
        if (nodeName == null) {
            return new DirectedEvent(node);
        } else if (nodeName.equals("Turn")) {
            // Delegates to the subclass wrapper: for a DirectedEvent whose first child is a Turn
            // element, the result is what Turn.wrapNode builds, cast back to DirectedEvent.
            return (DirectedEvent)Turn.wrapNode(subclassNode);
        } else if (nodeName.equals("ChangeLane")) {
            return (DirectedEvent)ChangeLane.wrapNode(subclassNode);
        } else if (nodeName.equals("Veer")) {
            return (DirectedEvent)Veer.wrapNode(subclassNode);
        } else if (nodeName.equals("LeaveRoad")) {
            return (DirectedEvent)LeaveRoad.wrapNode(subclassNode);
        } else if (nodeName.equals("Overturn")) {
            return (DirectedEvent)Overturn.wrapNode(subclassNode);
        };
        // A first child with any other name is not a subclass level.
        return new DirectedEvent(node);
    }
    public static Event coerce(Event object) {
        Event coerceTarget = Event.wrapNode(object.getNode()); // Ensure that the object is dynamically an Event.
        if (coerceTarget instanceof DirectedEvent) return coerceTarget;
        // Only an exact Event is widened; other Event subclasses reach the exception below.
        if (coerceTarget.getClass() == Event.class) {
            coerceTarget = Event.coerce(coerceTarget);
            Element element = coerceTarget.getNode().getOwnerDocument().createElement("DirectedEvent");
            initSubtrees(element);
            coerceTarget.attachSubclass(element);
            return new DirectedEvent(element);
        };
        throw new RuntimeException("Illegal coercion from " + coerceTarget.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.DirectedEvent.");
    }
    protected void attachSubclass(Node newElement) {
        // Subclass elements go first because wrapNode reads the subclass from the first child
        // only.
        element.insertBefore(newElement, DOMUtils.firstChild(element));
    }
    private static void initSubtrees(Element element) {
        Document document = element.getOwnerDocument();
    }
    public boolean equals(Object obj) {
        // Equality is identity of the wrapped element, so separate wrappers over one element are
        // equal and agree with hashCode.
        if (!(obj instanceof DirectedEvent)) return false;
        return (((DirectedEvent)obj).element == element);
    }
    public int hashCode() {
        return element.hashCode();
    }
    //----eventDirection----------------------------------------------------------------------------------------------------
    public LeftRightDirection getEventDirection() {
        // An absent attribute reads as null, and setEventDirection(null) removes it, so null
        // round-trips.
        if (element.hasAttribute("eventDirection")) {
            return LeftRightDirection.getValue(element.getAttribute("eventDirection"));
        } else {
            return null;
        }
    }
    public void setEventDirection(LeftRightDirection arg) {
        if (arg == null) {
            element.removeAttribute("eventDirection");
        } else {
            element.setAttribute("eventDirection", LeftRightDirection.getString(arg));
        }
    }
    //----Declared links and collections------------------------------------------------------------------------------------
    public Vector declaredReferences() {
        Vector declaredLinks = super.declaredReferences(); // We will add superclass declared links.
        // Own names follow the superclass names; both arrays are empty here, so the Event lists
        // pass through unchanged.
        declaredLinks.addAll(Arrays.asList(DECLARED_REFERENCES));
        return declaredLinks;
    }
    public Vector declaredCollections() {
        Vector declaredCollections = super.declaredCollections(); // We will add superclass declared collections.
        declaredCollections.addAll(Arrays.asList(DECLARED_COLLECTIONS));
        return declaredCollections;
    }
}
