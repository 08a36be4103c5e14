/*
 * Wraps one "LeaveRoad" DOM element as a DirectedEvent with no attributes of its own. The creating
 * constructors add the element to the superclass node via super.attachSubclass. The Node
 * constructor instead wraps an existing element and rebuilds the superclass wrapper from its
 * parent.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class is used in the template component.
 */
public class LeaveRoad extends DirectedEvent {
  private Element element;
  private String[] DECLARED_REFERENCES = {};
  private String[] DECLARED_COLLECTIONS = {};

  public LeaveRoad(Template template) {
    super(template);
    element = template.createElement("LeaveRoad");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected LeaveRoad(Document document) {
    super(document);
    element = document.createElement("LeaveRoad");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected LeaveRoad(Node node) {
    super(node.getParentNode());
    element = (Element)node;
  }

  /**
   * Throws on any other node name, so callers must dispatch by name first.
   */
  static Event wrapNode(Node node) {
    if (!node.getNodeName().equals("LeaveRoad"))
      throw new RuntimeException(
        "Illegal node type (" + node.getNodeName() +
        ") for LeaveRoad wrapper.");
    return new LeaveRoad(node);
  }

  /**
   * Example: a node that wraps as a plain Event is coerced to DirectedEvent and then receives a
   * LeaveRoad element. A LeaveRoad is returned as is, and any other event subclass throws.
   */
  public static Event coerce(Event obj) {
    Event obj2 = Event.wrapNode(obj.getNode());
    if (obj2 instanceof LeaveRoad) return obj2;
    else if (obj2.getClass() != Event.class && obj2.getClass() != DirectedEvent.class) 
      throw new RuntimeException(
        "Illegal coercion from " + obj2.getClass().getName() +
        " to se.evsavia.cs.carsimcore.template2.LeaveRoad.");
    obj2 = DirectedEvent.coerce(obj2);
    
    Document document = obj2.getNode().getOwnerDocument();
    Element element = document.createElement("LeaveRoad");
    initSubtrees(element);
    
    // Attachment comes before the constructor, which needs the element's parent.
    obj2.attachSubclass(element);
    return new LeaveRoad(element);
  }

  private static void initSubtrees(Element element) {
  }

  /**
   * Identity of the DOM element decides both equality and hashing.
   */
  public boolean equals(Object obj) {
    if (!(obj instanceof LeaveRoad)) return false;
    return ((LeaveRoad)obj).element == element;
  }

  public int hashCode() {
    return element.hashCode();
  }

  public Vector declaredReferences() {
    Vector vector = super.declaredReferences();
    vector.addAll(Arrays.asList(DECLARED_REFERENCES));
    return vector; }
  public Vector declaredCollections() {
    Vector vector = super.declaredCollections();
    vector.addAll(Arrays.asList(DECLARED_COLLECTIONS));
    return vector; }
}
