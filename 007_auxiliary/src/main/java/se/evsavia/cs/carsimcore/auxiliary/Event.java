/*
 * Wraps a DOM element named Event with attributes for actor, victim and frame, an id reference to
 * a Token target and an ordered list of roles. Unlike the event subtypes, it extends no wrapper
 * class and holds its element directly. A new Event gets an Event_role child that serves as the
 * role container. Both getRoleIterator and addRole find this container as the element's last
 * child, so it has to stay last. getTarget resolves the stored id by searching the whole document
 * from its root element.
 */
package se.evsavia.cs.carsimcore.auxiliary;

import java.util.Arrays;
import java.util.ListIterator;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.ChildIterator;
import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class Event
{
  /**
   * The single DOM element behind this wrapper; every accessor reads and writes attributes or
   * children of this element.
   */
  private Element element;
  /**
   * Name lists reported by declaredReferences and declaredCollections, matching the getTarget and
   * getRoleIterator methods below.
   */
  private String[] DECLARED_REFERENCES = {
    "getTarget"
  };
  private String[] DECLARED_COLLECTIONS = { 
    "getRoleIterator"
  };

  /**
   * Package-private so that other wrappers and coercion code in this package can reach the DOM
   * node.
   */
  Node getNode() {
    return element;
  }

  /* The standard Constructor.*/
  public Event(AuxiliaryData data) {
    this.element = data.createElement("Event");
    // Creates the Event_role container, so a new event starts as an Event element holding one
    // empty Event_role child.
    initSubtrees(element);
  }

  protected Event(Document document) {
    this.element = document.createElement("Event");
    initSubtrees(element);
  }

  /**
   * Wraps an existing element without adding an Event_role child, so the node is expected to
   * already contain one as its last child.
   */
  protected Event(Node node) {
    this.element = (Element) node;
  }

  static Event wrapNode(Node node) {
    // The name check runs before construction, so only Event elements are wrapped, and a wrong
    // node fails with a RuntimeException naming its type.
    if (!(node.getNodeName().equals("Event"))) {
      throw new RuntimeException("Illegal node type (" + node.getNodeName()
          + ") for Event wrapper.");
    }
    return new Event(node);
  }

  /* Coerce method */
  public static Event coerce(Event source) {
    Node node = source.getNode();
    // coerce rebuilds the wrapper from the DOM node, returning a new Event over the same element.
    Event result = Event.wrapNode(node);
    if (result instanceof Event) {
      return result;
    } else {
      throw new RuntimeException("Illegal coercion from " + result.getClass().getName()
          + " to se.evsavia.cs.carsimcore.auxiliary.Event.");
    }
  }

  /*---------------------------------------------------------
   * Initialization of mandatory subtrees.
   */
  private static void initSubtrees(Element element) {
    Document document = element.getOwnerDocument();
    // Appended after any existing children, which puts the container in the last-child position
    // that the role accessors rely on.
    element.appendChild(document.createElement("Event_role"));
  }

  public boolean equals(Object other) {
    if (!(other instanceof Event)) {
      return false;
    } else {
      // Equality is reference identity of the wrapped element; hashCode below hashes the same
      // element.
      return ((Event) other).element == this.element;
    }
  }

  public int hashCode() {
    return element.hashCode();
  }

  /*-----------------------------------------------------------------------
   * Local access to attributes.
   */
  public String getVictimId() {
    if (element.hasAttribute("victimId")) {
      return element.getAttribute("victimId");
    } else {
      return null;
    }
  }

  public void setVictimId(String value) {
    if (value == null) {
      element.removeAttribute("victimId");
    } else {
      element.setAttribute("victimId", value);
    }
  }

  public Token getTarget() {
    if (!element.hasAttribute("target")) {
      return null;
    }
    // An empty target attribute counts as no target and returns null, just as a missing one does.
    String id_string = element.getAttribute("target");
    if (id_string.length() == 0) {
      return null;
    }
    // Looks the id up from the document element down, so the target must live in the same
    // document.
    Node referenced_node = DOMUtils.findNodeById(element.getOwnerDocument().getDocumentElement(),
        id_string);
    // Token.wrapNode decides how the referenced node is wrapped; it receives the node that
    // findNodeById returned.
    return Token.wrapNode(referenced_node);
  }

  public void setTarget(Token target) {
    if (target == null) {
      element.removeAttribute("target");
    } else {
      // Stores only the target's id, so the Token needs an id before it is linked.
      element.setAttribute("target", target.getId());
    }
  }

  public String getActorId() {
    if (element.hasAttribute("actorId")) {
      return element.getAttribute("actorId");
    } else {
      return null;
    }
  }

  public void setActorId(String value) {
    if (value == null) {
      element.removeAttribute("actorId");
    } else {
      element.setAttribute("actorId", value);
    }
  }

  public String getFrame() {
    if (element.hasAttribute("frame")) {
      return element.getAttribute("frame");
    } else {
      return null;
    }
  }

  public void setFrame(String value) {
    if (value == null) {
      element.removeAttribute("frame");
    } else {
      element.setAttribute("frame", value);
    }
  }

  /*-----------------------------------------------------------------------
   * Accessor methods for the 'Role' ordered aggregation.
   */
  public ListIterator getRoleIterator() {
    // Takes the last child as the role container; if another child is appended after Event_role,
    // the iterator walks the wrong node.
    Node node = DOMUtils.lastChild(element);
    return new ChildIterator(node) {
      public Object createObject(Node node) {
        // Each role node is wrapped through Group.wrapNode, so role elements are expected to be
        // Group nodes.
        return Group.wrapNode(node);
      }

      public Node getDOMNode(Object obj) {
        // Objects passed back into the iterator must be Role instances, or this cast throws
        // ClassCastException.
        return ((Role) obj).getNode();
      }
    };
  }

  /*
   * Appends the role at the end of the role container.
   */
  public void addRole(Role the_role) {
    Node parent_node = DOMUtils.lastChild(element);
    // Adds the role's node to the end of the container, after the existing roles, so the order of
    // addRole calls becomes the iteration order.
    parent_node.appendChild(the_role.getNode());
  }

  /*-----------------------------------------------------------------------
   * Access to own declarations.
   */

  public Vector declaredReferences() {
    // Builds a new Vector on every call from this class's own names, so a caller that changes the
    // result does not change later results.
    Vector vect = new Vector();
    vect.addAll(Arrays.asList(DECLARED_REFERENCES));
    return vect;
  }

  public Vector declaredCollections() {
    Vector vect = new Vector();
    vect.addAll(Arrays.asList(DECLARED_COLLECTIONS));
    return vect;
  }
}
