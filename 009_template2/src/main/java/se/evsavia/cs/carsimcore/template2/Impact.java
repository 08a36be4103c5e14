/*
 * Wraps one "Impact" DOM element as an event with two optional side attributes, victimSide and
 * actorSide. The element is nested under the node that the TransitiveEvent superclass wraps. The
 * creating constructors build the element and pass it to super.attachSubclass. The Node
 * constructor instead rebuilds a wrapper by handing the element's parent upward.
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
public class Impact extends TransitiveEvent {
  private Element element;
  private String[] DECLARED_REFERENCES = {};
  private String[] DECLARED_COLLECTIONS = {};

  public Impact(Template template) {
    super(template);
    element = template.createElement("Impact");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected Impact(Document document) {
    super(document);
    element = document.createElement("Impact");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected Impact(Node node) {
    super(node.getParentNode());
    element = (Element)node;
  }

  static Event wrapNode(Node node) {
    if (!node.getNodeName().equals("Impact"))
      throw new RuntimeException(
        "Illegal node type (" + node.getNodeName() +
        ") for Impact wrapper.");
    return new Impact(node);
  }

  /**
   * Re-wraps obj's node to get its most specific type. An Impact is returned as is. A plain Event
   * or TransitiveEvent is first coerced to TransitiveEvent and then gains an Impact element. Any
   * other subclass throws.
   */
  public static Event coerce(Event obj) {
    Event obj2 = Event.wrapNode(obj.getNode());
    if (obj2 instanceof Impact) return obj2;
    else if (obj2.getClass() != Event.class && obj2.getClass() != TransitiveEvent.class) 
      throw new RuntimeException(
        "Illegal coercion from " + obj2.getClass().getName() +
        " to se.evsavia.cs.carsimcore.template2.Impact.");
    obj2 = TransitiveEvent.coerce(obj2);
    
    Document document = obj2.getNode().getOwnerDocument();
    Element element = document.createElement("Impact");
    initSubtrees(element);
    
    // Attaching first matters, because the Impact(Node) constructor builds the superclass from the
    // element's parent.
    obj2.attachSubclass(element);
    return new Impact(element);
  }

  private static void initSubtrees(Element element) {
    Document document = element.getOwnerDocument();
  }

  /**
   * Equality is identity of the wrapped DOM element, so separate wrappers over one node are equal
   * and share a hashCode.
   */
  public boolean equals(Object obj) {
    if (!(obj instanceof Impact)) return false;
    return ((Impact)obj).element == element;
  }

  public int hashCode() {
    return element.hashCode();
  }

  /**
   * Null means the attribute is absent.
   */
  public Side getVictimSide() {
    if (element.hasAttribute("victimSide"))
      return Side.getValue(element.getAttribute("victimSide"));
    else return null;
  }

  /**
   * Null removes the attribute.
   */
  public void setVictimSide(Side value) {
    if (value == null)
      element.removeAttribute("victimSide");
    else element.setAttribute("victimSide", Side.getString(value));
  }

  public Side getActorSide() {
    if (element.hasAttribute("actorSide"))
      return Side.getValue(element.getAttribute("actorSide"));
    else return null;
  }

  public void setActorSide(Side value) {
    if (value == null)
      element.removeAttribute("actorSide");
    else element.setAttribute("actorSide", Side.getString(value));
  }

  /**
   * Both arrays are empty, so these methods return only the superclass entries.
   */
  public Vector declaredReferences() {
    Vector vector = super.declaredReferences();
    vector.addAll(Arrays.asList(DECLARED_REFERENCES));
    return vector; }
  public Vector declaredCollections() {
    Vector vector = super.declaredCollections();
    vector.addAll(Arrays.asList(DECLARED_COLLECTIONS));
    return vector; }
}
