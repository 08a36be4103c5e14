/*
 * Wraps an Event DOM element, the base of a hierarchy of event kinds, and gives typed access to
 * its actor reference and to its position, direction and time lists. A newly built Event gets a
 * generated id and is cached under that id. It then receives three container children in the order
 * Event_position, Event_direction, Event_time. A subclass element is later inserted ahead of these
 * as the first child. wrapNode reads that first child to pick the subclass wrapper, while the list
 * accessors find their container by counting back from the last child, so the three containers
 * must stay the last three children.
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

public class Event {

    /**
     * Package-private access to the wrapped element, used by coerce to rewrap the same node.
     */
    Node getNode() {
        return element;
    }

    private Element element;
    /**
     * Shared by both creating constructors and incremented before use, so the first generated id
     * is Event1 and the next is Event2.
     */
    static int idCounter = 0;
    /**
     * Names of the getters that return a single referenced object; declaredReferences copies them
     * into a new list.
     */
    private String[] DECLARED_REFERENCES = new String[] {
        "getActor",
    };
    /**
     * Names of the getters that return child lists, in the same order as the containers that
     * initSubtrees builds.
     */
    private String[] DECLARED_COLLECTIONS = new String[] {
        "getPositionIterator", "getDirectionIterator", "getTimeIterator",
    };

    /**
     * The id is set and the element cached under the template's node before initSubtrees runs, so
     * the cache entry exists from the moment the element is made.
     */
    public Event(Template template) {
        element = template.createElement("Event");
        String id = "Event" + (++idCounter);
        setId(id);
        DOMUtils.cacheNode(template.getNode(), id, element);
        initSubtrees(element);
    }

    /**
     * Same as the template constructor, except that the element is cached under the document's
     * root element.
     */
    protected Event(Document doc) {
        element = doc.createElement("Event");
        String id = "Event" + (++idCounter);
        setId(id);
        DOMUtils.cacheNode(doc.getDocumentElement(), id, element);
        initSubtrees(element);
    }

    /**
     * Wraps an existing element without assigning an id or adding containers, so it relies on the
     * element already having them.
     */
    protected Event(Node e) {
        element = (Element) e;
    }

    /**
     * Dispatches on the first child's tag. For an element built by a subclass, that child is the
     * subclass element; for a plain Event it is Event_position or nothing, and both fall through
     * to a plain Event wrapper. For example, an Event whose first child is Stop is returned as
     * Stop.wrapNode of that child.
     */
    static Event wrapNode(Node node) {
        if (node.getNodeName().equals("Event")) {
            Node firstChild = DOMUtils.firstChild(node);
            if (firstChild == null) return new Event(node);
            String tagName = firstChild.getNodeName();
            if (tagName == null) return new Event(node);
            if (tagName.equals("DrivingForward")) {
                return DrivingForward.wrapNode(firstChild);
            }
            if (tagName.equals("TransitiveEvent")) {
                return TransitiveEvent.wrapNode(firstChild);
            }
            if (tagName.equals("DirectedEvent")) {
                return DirectedEvent.wrapNode(firstChild);
            }
            if (tagName.equals("UTurn")) {
                return UTurn.wrapNode(firstChild);
            }
            if (tagName.equals("Stop")) {
                return Stop.wrapNode(firstChild);
            }
            if (tagName.equals("CatchFire")) {
                return CatchFire.wrapNode(firstChild);
            }
            if (tagName.equals("BackOff")) {
                return BackOff.wrapNode(firstChild);
            }
            if (tagName.equals("Bounce")) {
                return Bounce.wrapNode(firstChild);
            }
            if (tagName.equals("Slide")) {
                return Slide.wrapNode(firstChild);
            }
            if (tagName.equals("Rotate")) {
                return Rotate.wrapNode(firstChild);
            }
            if (tagName.equals("Accelerate")) {
                return Accelerate.wrapNode(firstChild);
            }
            if (tagName.equals("Decelerate")) {
                return Decelerate.wrapNode(firstChild);
            }
            if (tagName.equals("Detach")) {
                return Detach.wrapNode(firstChild);
            }
            return new Event(node);
        }
        throw new RuntimeException("Illegal node type (" +
                                   node.getNodeName() +
                                   ") for Event wrapper.");
    }

    /**
     * Rewraps obj's node through wrapNode, so a plain Event wrapper over a node that holds a
     * subclass element comes back as that subclass's wrapper.
     */
    public static Event coerce(Event obj) {
        Event sup = wrapNode(obj.getNode());
        if (sup instanceof Event) {
            return sup;
        }
        else throw new RuntimeException("Illegal coercion from " +
                                        sup.getClass().getName() +
                                        " to se.evsavia.cs.carsimcore.template2.Event.");
    }

    /**
     * Inserting before the first child keeps the subclass element ahead of the three containers,
     * which both wrapNode and the last-child counting in the list accessors depend on.
     */
    protected void attachSubclass(Node e) {
        element.insertBefore(e, DOMUtils.firstChild(element));
    }

    /**
     * Order matters: the accessors take Event_time as the last child, Event_direction as one
     * before it and Event_position as two before it.
     */
    private static void initSubtrees(Element element) {
        Document doc = element.getOwnerDocument();
        element.appendChild(doc.createElement("Event_position"));
        element.appendChild(doc.createElement("Event_direction"));
        element.appendChild(doc.createElement("Event_time"));
    }

    private void setId(String id) {
        element.setAttribute("id", id);
    }

    /**
     * Returns an empty string when no id attribute is set, as DOM getAttribute does.
     */
    public String getId() {
        return element.getAttribute("id");
    }

    /**
     * Equality is by identity of the wrapped element, and hashCode follows the same element.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof Event)) return false;
        return ((Event) obj).element == element;
    }

    public int hashCode() {
        return element.hashCode();
    }

    public ListIterator getPositionIterator() {
        // Event_position sits two siblings before the last child
        Node n = DOMUtils.lastChild(element);
        // Counting from the end keeps the lookup correct even though a subclass element may occupy
        // the first child position.
        for (int i = 0; i < 2; i++) {
            n = DOMUtils.previousSibling(n);
        }
        // Each child of the container is presented as a Position via Position.wrapNode, and
        // getDOMNode maps an item back to its node for the iterator's use.
        return new ChildIterator(n) {
                public Object createObject(Node n) {
                    return Position.wrapNode(n);
                }
                public Node getDOMNode(Object obj) {
                    return ((Position) obj).getNode();
                }
            };
    }

    /**
     * Appends to the end of the Event_position container, so added positions keep insertion order.
     */
    public void addPosition(Position subtree) {
        Node n = DOMUtils.lastChild(element);
        for (int i = 0; i < 2; i++) {
            n = DOMUtils.previousSibling(n);
        }
        n.appendChild(subtree.getNode());
    }

    /**
     * The actor is stored as an id in the actor attribute. A missing or empty attribute gives
     * null; otherwise the node is looked up by that id from the document root and wrapped, and the
     * cast requires it to wrap as a DynamicObject.
     */
    public DynamicObject getActor() {
        if (!element.hasAttribute("actor")) return null;
        String id = element.getAttribute("actor");
        if (id.length() == 0) return null;
        return (DynamicObject) RoadObject.wrapNode(DOMUtils.findNodeById(element.getOwnerDocument().getDocumentElement(), id));
    }

    /**
     * Passing null removes the attribute, so getActor then returns null; otherwise only the
     * referenced object's id is stored, and the link follows whichever node holds that id.
     */
    public void setActor(DynamicObject ref) {
        if (ref == null) {
            element.removeAttribute("actor");
        } else {
            element.setAttribute("actor", ref.getId());
        }
    }

    public ListIterator getDirectionIterator() {
        // Event_direction sits just before the last child
        Node n = DOMUtils.lastChild(element);
        for (int i = 0; i < 1; i++) {
            n = DOMUtils.previousSibling(n);
        }
        // Items in Event_direction are wrapped through Direction.wrapNode.
        return new ChildIterator(n) {
                public Object createObject(Node n) {
                    return Direction.wrapNode(n);
                }
                public Node getDOMNode(Object obj) {
                    return ((Direction) obj).getNode();
                }
            };
    }

    /**
     * Appends to the Event_direction container, one sibling before the last child.
     */
    public void addDirection(Direction subtree) {
        Node n = DOMUtils.lastChild(element);
        for (int i = 0; i < 1; i++) {
            n = DOMUtils.previousSibling(n);
        }
        n.appendChild(subtree.getNode());
    }

    /**
     * Event_time is the last child itself, so no stepping back is needed.
     */
    public ListIterator getTimeIterator() {
        Node n = DOMUtils.lastChild(element);
        return new ChildIterator(n) {
                public Object createObject(Node n) {
                    return Time.wrapNode(n);
                }
                public Node getDOMNode(Object obj) {
                    return ((Time) obj).getNode();
                }
            };
    }

    public void addTime(Time subtree) {
        DOMUtils.lastChild(element).appendChild(subtree.getNode());
    }

    /**
     * Builds a new Vector on each call, so subclasses can append their own names to the result
     * without touching this class's array.
     */
    public Vector declaredReferences() {
        Vector refs = new Vector();
        refs.addAll(Arrays.asList(DECLARED_REFERENCES));
        return refs;
    }

    public Vector declaredCollections() {
        Vector colls = new Vector();
        colls.addAll(Arrays.asList(DECLARED_COLLECTIONS));
        return colls;
    }



}
