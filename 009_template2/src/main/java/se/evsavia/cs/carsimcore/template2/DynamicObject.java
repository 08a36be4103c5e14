/*
 * Wraps a DynamicObject DOM element, the level beneath a RoadObject element, holding origin,
 * destination and speed attributes and a collection of Direction elements. The collection lives in
 * a DynamicObject_direction container that initSubtrees appends. attachSubclass inserts subclass
 * elements before it, so the container stays the last child, which getDirectionIterator and
 * addDirection rely on. wrapNode dispatches on the first child to one of seven subclass wrappers,
 * and coerce widens a plain RoadObject in place.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.ListIterator;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.ChildIterator;
import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class DynamicObject extends RoadObject {
    private Element element;
    private String[] DECLARED_REFERENCES = {};
    /**
     * Names the accessor for the one collection this level adds; declaredCollections appends it to
     * the superclass list.
     */
    private String[] DECLARED_COLLECTIONS = {"getDirectionIterator"};
    public DynamicObject(Template factory) {
        super(factory);
        element = factory.createElement("DynamicObject");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    protected DynamicObject(Document owner) {
        super(owner);
        element = owner.createElement("DynamicObject");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    protected DynamicObject(Node node) {
        // Wraps an existing element; initSubtrees is not run here, so the direction container is
        // expected to be present already.
        super(node.getParentNode());
        element = (Element)node;
    }
    static RoadObject wrapNode(Node node) {
        if (!(node.getNodeName().equals("DynamicObject"))) {
            throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for DynamicObject wrapper.");
        }
        Node subclassNode = DOMUtils.firstChild(node); // Check if there is a proper subclass node.
        if (subclassNode == null) {
            return new DynamicObject(node);
        }
        String nodeName = subclassNode.getNodeName();
        if (nodeName == null) {
            return new DynamicObject(node);
        } else if (nodeName.equals("Vehicle")) {
            return (DynamicObject)Vehicle.wrapNode(subclassNode);
        } else if (nodeName.equals("Trailer")) {
            return (DynamicObject)Trailer.wrapNode(subclassNode);
        } else if (nodeName.equals("Handcart")) {
            return (DynamicObject)Handcart.wrapNode(subclassNode);
        } else if (nodeName.equals("Load")) {
            return (DynamicObject)Load.wrapNode(subclassNode);
        } else if (nodeName.equals("Train")) {
            return (DynamicObject)Train.wrapNode(subclassNode);
        } else if (nodeName.equals("Animate")) {
            return (DynamicObject)Animate.wrapNode(subclassNode);
        } else if (nodeName.equals("MovingObject")) {
            return (DynamicObject)MovingObject.wrapNode(subclassNode);
        };
        // Also reached when the first child is the DynamicObject_direction container. An element
        // with no subclass level has only that child, which matches none of the names above, so it
        // yields a plain DynamicObject.
        return new DynamicObject(node);
    }
    public static RoadObject coerce(RoadObject object) {
        RoadObject coerceTarget = RoadObject.wrapNode(object.getNode()); // Ensure that the object is dynamically a RoadObject.
        if (coerceTarget instanceof DynamicObject) return coerceTarget;
        // Only an exact RoadObject can gain this level; a Ditch or an element on another branch
        // reaches the exception.
        if (coerceTarget.getClass() == RoadObject.class) {
            coerceTarget = RoadObject.coerce(coerceTarget);
            Element element = coerceTarget.getNode().getOwnerDocument().createElement("DynamicObject");
            // The coerced object gets its direction container here, before the element is
            // attached.
            initSubtrees(element);
            coerceTarget.attachSubclass(element);
            return new DynamicObject(element);
        };
        throw new RuntimeException("Illegal coercion from " + coerceTarget.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.DynamicObject.");
    }
    protected void attachSubclass(Node newElement) {
        // Inserting before the first child keeps the direction container last; appending here
        // would make lastChild return the subclass element instead.
        element.insertBefore(newElement, DOMUtils.firstChild(element));
    }
    private static void initSubtrees(Element element) {
        Document document = element.getOwnerDocument();
        element.appendChild(document.createElement("DynamicObject_direction"));
    }
    public boolean equals(Object obj) {
        if (!(obj instanceof DynamicObject)) return false;
        return (((DynamicObject)obj).element == element);
    }
    public int hashCode() {
        return element.hashCode();
    }
    //----destination-------------------------------------------------------------------------------------------------------
    public String getDestination() {
        // A missing attribute reads as null, and the setter removes the attribute on null, so null
        // round-trips; origin below works the same way.
        if (element.hasAttribute("destination")) {
            return element.getAttribute("destination");
        } else {
            return null;
        }
    }
    public void setDestination(String arg) {
        if (arg == null) {
            element.removeAttribute("destination");
        } else {
            element.setAttribute("destination", arg);
        }
    }
    //----origin-------------------------------------------------------------------------------------------------------
    public String getOrigin() {
        if (element.hasAttribute("origin")) {
            return element.getAttribute("origin");
        } else {
            return null;
        }
    }
    public void setOrigin(String arg) {
        if (arg == null) {
            element.removeAttribute("origin");
        } else {
            element.setAttribute("origin", arg);
        }
    }
    //----speed-------------------------------------------------------------------------------------------------------
    public int getSpeed() {
        if (element.hasAttribute("speed")) {
            try {
                // A stored value that is not an integer, such as "fast", becomes a
                // RuntimeException that drops the parse detail.
                return Integer.parseInt(element.getAttribute("speed"));
            } catch (NumberFormatException e) {
                throw new RuntimeException("Number format error");
            }
        } else {
            // An absent speed is reported as Integer.MAX_VALUE instead of null, since the return
            // type is a primitive int.
            return Integer.MAX_VALUE;
        }
    }
    public void setSpeed(int arg) {
        // Always stores a decimal string, for example 50 becomes "50", so getSpeed can parse it
        // back.
        element.setAttribute("speed", String.valueOf(arg));
    }
    
    public ListIterator getDirectionIterator() {
        // The last child is the DynamicObject_direction container; the iterator walks its children
        // and wraps each one through Direction.wrapNode, so subclass types are kept.
        Node parent = DOMUtils.lastChild(element);
        return new ChildIterator(parent) {
            public Object createObject(Node node) {
                return Direction.wrapNode(node);
            }
            public Node getDOMNode(Object object) {
                return ((Direction)object).getNode();
            }
        };
    }

    public void addDirection(Direction object) {
        // Appends the Direction's own node to the container without copying it; under DOM rules it
        // must belong to the same document, and a node already placed elsewhere is moved.
        DOMUtils.lastChild(element).appendChild(object.getNode());
    }
    //----Declared links and collections------------------------------------------------------------------------------------
    public Vector declaredReferences() {
        Vector declaredLinks = super.declaredReferences(); // We will add superclass declared links.
        declaredLinks.addAll(Arrays.asList(DECLARED_REFERENCES));
        return declaredLinks;
    }
    public Vector declaredCollections() {
        Vector declaredCollections = super.declaredCollections(); // We will add superclass declared collections.
        // The result lists the superclass names first, then getDirectionIterator.
        declaredCollections.addAll(Arrays.asList(DECLARED_COLLECTIONS));
        return declaredCollections;
    }
}
