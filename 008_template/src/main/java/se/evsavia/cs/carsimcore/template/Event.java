/*
 * Wraps an Event DOM element as an object and maps existing Event elements back to the matching
 * subclass wrapper. An Event element keeps any subclass element as its first child, which wrapNode
 * reads to choose the wrapper. Its last child is a Position element, which the creating
 * constructors add and getPosition and setPosition read and replace. The collision link is stored
 * as an id attribute and resolved by searching the whole document, and two wrappers are equal when
 * they share the same element.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class Event {
  
  private Element element;
  
  Node getNode() { return element; }
  
  public Event(Template template) {
    element = template.createElement("Event");
    initSubtrees(element);
  }
  
  protected Event(Document ownerDocument) {
    element = ownerDocument.createElement("Event");
    initSubtrees(element);
  }
  
  /**
   * Wraps an existing element without adding children; a node that is not an Element fails the
   * cast with ClassCastException.
   */
  protected Event(Node node) {
    element = (Element) node;
  }
  
  static Event wrapNode(Node node) {
    if (!node.getNodeName().equals("Event")) {
      throw new RuntimeException(
        "Illegal node type ("+node.getNodeName()+") for Event wrapper.");
    }
    // The first child picks the wrapper: an Event whose first child is a Turn element goes to
    // Turn.wrapNode with that child, while no child or any other name, such as Position, gives a
    // plain Event.
    Node child = DOMUtils.firstChild(node);
    if (child == null) return new Event(node);
    String subclassName = child.getNodeName();
    if (subclassName == null) return new Event(node);
    if (subclassName.equals("DrivingForward")) return DrivingForward.wrapNode(child);
    if (subclassName.equals("Turn")) return Turn.wrapNode(child);
    if (subclassName.equals("UTurn")) return UTurn.wrapNode(child);
    if (subclassName.equals("Stop")) return Stop.wrapNode(child);
    if (subclassName.equals("Overtake")) return Overtake.wrapNode(child);
    if (subclassName.equals("ChangeLane")) return ChangeLane.wrapNode(child);
    if (subclassName.equals("LeaveRoad")) return LeaveRoad.wrapNode(child);
    if (subclassName.equals("Overturn")) return Overturn.wrapNode(child);
    if (subclassName.equals("Override")) return Override.wrapNode(child);
    if (subclassName.equals("CatchFire")) return CatchFire.wrapNode(child);
    if (subclassName.equals("BackOff")) return BackOff.wrapNode(child);
    if (subclassName.equals("Bounce")) return Bounce.wrapNode(child);
    if (subclassName.equals("Slide")) return Slide.wrapNode(child);
    if (subclassName.equals("Separate")) return Separate.wrapNode(child);
    if (subclassName.equals("Rotate")) return Rotate.wrapNode(child);
    if (subclassName.equals("Accelerate")) return Accelerate.wrapNode(child);
    if (subclassName.equals("Decelerate")) return Decelerate.wrapNode(child);
    if (subclassName.equals("DropLoad")) return DropLoad.wrapNode(child);
    else  return new Event(node);
  }
  
  public static Event coerce (Event instance) {
    Event wrapper = Event.wrapNode(instance.getNode());
    if (wrapper instanceof Event) return wrapper;
    else throw new RuntimeException("Illegal coercion from "+wrapper.getClass().getName()+" to se.evsavia.cs.carsimcore.template.Event.");
  }
  
  protected void attachSubclass(Node subElement) {
    // Inserting ahead of the first child keeps a subclass element first and Position last, the
    // order wrapNode and getPosition depend on.
    element.insertBefore(subElement,DOMUtils.firstChild(element));
  }
  
  private static void initSubtrees(Element element) {
    Document document = element.getOwnerDocument();
    Position position = new Position(document);
    element.appendChild(position.getNode());
  }
  
  public boolean equals(Object other) {
    if (!(other instanceof Event)) return false;
    Event otherEvent = (Event) other;
    return otherEvent.element == this.element;
  }
  
  public int hashCode() {
    return element.hashCode();
  }
  
  public Position getPosition() {
    return Position.wrapNode(DOMUtils.lastChild(element));
  }
  
  public void setPosition(Position position) {
    // Relies on Position still being the last child; the new node must come from the same document
    // or replaceChild throws a DOMException.
    Node old = DOMUtils.lastChild(element);
    element.replaceChild(position.getNode(), old);
  }
  
  public Collision getCollision() {
    if (!element.hasAttribute("collision")) return null;
    String idValue = element.getAttribute("collision");
    if (idValue.length() == 0) return null;
    // Searching from the document root lets the Collision element sit anywhere in the document.
    Node target = DOMUtils.findNodeById(element.getOwnerDocument().getDocumentElement(), idValue);
    return Collision.wrapNode(target);
  }
  
  public void setCollision(Collision collision) {
    // Only the id is stored, so the Collision must have an id that findNodeById can match later.
    if (collision == null) element.removeAttribute("collision");
    else element.setAttribute("collision",collision.getId());
  }
  
  
  private String[] DECLARED_REFERENCES = { "getCollision" };
  
  private String[] DECLARED_COLLECTIONS = { };
  
  /**
   * Builds a fresh Vector on each call so subclasses can append their own names without changing
   * this list.
   */
  public Vector declaredReferences() {
    Vector vector = new Vector();
    vector.addAll(Arrays.asList(DECLARED_REFERENCES));
    return vector;
  }
    
  public Vector declaredCollections() {
    Vector vector = new Vector();
    vector.addAll(Arrays.asList(DECLARED_COLLECTIONS));
    return vector;
  }
  
}
