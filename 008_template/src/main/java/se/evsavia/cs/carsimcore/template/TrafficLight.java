package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
  * This class should be used to access attributes and traverse the document
  * tree of the node type TrafficLight.
  */
public class TrafficLight extends IndicationObject {

  /**
   * The inner TrafficLight element, nested in the IndicationObject element.
   */
  private Element element;

  private String[] DECLARED_REFERENCES = {};

  private String[] DECLARED_COLLECTIONS = {};

  /**
    * Constructs a TrafficLight node belonging to template.
    * When this constructor is called to create a new subtree, it is
    * automatically equipped with its obligatory children.
    */
  public TrafficLight(Template dom2Template) {
    // The superclass elements are built first, and then TrafficLight is nested into them.
    super(dom2Template);
    element = dom2Template.createElement("TrafficLight");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  /**
    * Constructs a TrafficLight node belonging to dom2Document.
    * When this constructor is called to create a new subtree, it is
    * automatically equipped with its obligatory children.
    */
  protected TrafficLight(Document dom2Document) {
    super(dom2Document);
    element = dom2Document.createElement("TrafficLight");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  /**
    * Constructs a TrafficLight wrapper for an existing node.
    */
  protected TrafficLight(Node dom2Node) {
    // The parent of a TrafficLight element is its IndicationObject element, so the superclass
    // wrapper is built on it.
    super(dom2Node.getParentNode());
    element = (Element)dom2Node;
  }

  static RoadObject wrapNode(Node dom2Node) {
    if(!dom2Node.getNodeName().equals("TrafficLight"))
      throw new RuntimeException("Illegal node type (" + dom2Node.getNodeName() + ") for TrafficLight wrapper.");
    return new TrafficLight(dom2Node);
  }

  /**
    * Coerces the node a into a node of this type, or one of its descendants.
    */
  public static RoadObject coerce(RoadObject a) {
    // Re-wrapping from the node yields the most specific RoadObject class the tree holds.
    RoadObject referenceNode = RoadObject.wrapNode(a.getNode());
    if(referenceNode instanceof TrafficLight)
      return referenceNode;
    // Only RoadObject, StaticObject and IndicationObject, the classes on TrafficLight's ancestor
    // path, can be extended in place.
    if((referenceNode.getClass() == RoadObject.class) || (referenceNode.getClass() == IndicationObject.class) || (referenceNode.getClass() == StaticObject.class)) {
      // IndicationObject.coerce creates any missing intermediate levels before TrafficLight is
      // nested.
      RoadObject b_super = IndicationObject.coerce(referenceNode);
      Element b_element = b_super.getNode().getOwnerDocument().createElement("TrafficLight");
      initSubtrees(b_element);
      b_super.attachSubclass(b_element);
      return new TrafficLight(b_element);
    }
    throw new RuntimeException("Illegal coercion from " + referenceNode.getClass().getName() + " to se.evsavia.cs.carsimcore.template.TrafficLight.");
  }

  private static void initSubtrees(Element dom2Element) {
    dom2Element.getOwnerDocument();
  }

  /**
    * Compares this node to another. Two nodes are equal if their underlying
    * DOM Element objects are equal (i.e. ==).
    */
  public boolean equals(Object o) {
    if(!(o instanceof TrafficLight))
      return false;
    return ((TrafficLight)o).element == element;
  }

  public int hashCode() {
    return element.hashCode();
  }

  /**
    * Returns the (optional) value of the color-attribute.
    * If the attribute does not exist, null is returned.
    * Warning: The type of color is LightColor
    */
  public LightColor getColor() {
    // Color is optional. An absent attribute gives null, while a present one is mapped through
    // LightColor.
    if(element.hasAttribute("color"))
      return LightColor.getValue(element.getAttribute("color"));
    return null;
  }

  /**
    * Sets the color-attribute of the node.
    * This must be a LightColor.
    */
  public void setColor(LightColor value) {
    // Passing null removes the attribute, so a later getColor returns null again.
    if(value == null)
      element.removeAttribute("color");
    else
      element.setAttribute("color", LightColor.getString(value));
  }

  public Vector declaredReferences() {
    Vector references = super.declaredReferences();
    references.addAll(Arrays.asList(DECLARED_REFERENCES));
    return references;
  }

  public Vector declaredCollections() {
    Vector result = super.declaredCollections();
    result.addAll(Arrays.asList(DECLARED_COLLECTIONS));
    return result;
  }
}
