package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
  * This class should be used to access attributes and traverse the document
  * tree of the node type TrafficIsland.
  */
public class TrafficIsland extends HorizontalObstacle {

  /**
   * The inner TrafficIsland element, nested in the HorizontalObstacle element.
   */
  private Element element;

  private String[] DECLARED_REFERENCES = {};

  private String[] DECLARED_COLLECTIONS = {};

  /**
    * Constructs a TrafficIsland node belonging to template.
    * When this constructor is called to create a new subtree, it is
    * automatically equipped with its obligatory children.
    */
  public TrafficIsland(Template dom2Template) {
    // The superclass elements are built first, and then TrafficIsland is nested into them.
    super(dom2Template);
    element = dom2Template.createElement("TrafficIsland");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  /**
    * Constructs a TrafficIsland node belonging to dom2Document.
    * When this constructor is called to create a new subtree, it is
    * automatically equipped with its obligatory children.
    */
  protected TrafficIsland(Document dom2Document) {
    super(dom2Document);
    element = dom2Document.createElement("TrafficIsland");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  /**
    * Constructs a TrafficIsland wrapper for an existing node.
    */
  protected TrafficIsland(Node dom2Node) {
    // The parent of a TrafficIsland element is its HorizontalObstacle element, so the superclass
    // wrapper is built on it.
    super(dom2Node.getParentNode());
    element = (Element)dom2Node;
  }

  static RoadObject wrapNode(Node dom2Node) {
    if(!dom2Node.getNodeName().equals("TrafficIsland"))
      throw new RuntimeException("Illegal node type (" + dom2Node.getNodeName() + ") for TrafficIsland wrapper.");
    return new TrafficIsland(dom2Node);
  }

  /**
    * Coerces the node a into a node of this type, or one of its descendants.
    */
  public static RoadObject coerce(RoadObject a) {
    // Re-wrapping from the node yields the most specific RoadObject class the tree holds.
    RoadObject referenceNode = RoadObject.wrapNode(a.getNode());
    if(referenceNode instanceof TrafficIsland)
      return referenceNode;
    // All four ancestors on the path from RoadObject down to HorizontalObstacle qualify. Any other
    // subtype throws.
    if((referenceNode.getClass() == RoadObject.class) || (referenceNode.getClass() == HorizontalObstacle.class) || (referenceNode.getClass() == Obstacle.class) || (referenceNode.getClass() == StaticObject.class)) {
      // HorizontalObstacle.coerce fills in whichever levels between StaticObject and
      // HorizontalObstacle are missing before TrafficIsland is nested.
      RoadObject b_super = HorizontalObstacle.coerce(referenceNode);
      Element b_element = b_super.getNode().getOwnerDocument().createElement("TrafficIsland");
      initSubtrees(b_element);
      b_super.attachSubclass(b_element);
      return new TrafficIsland(b_element);
    }
    throw new RuntimeException("Illegal coercion from " + referenceNode.getClass().getName() + " to se.evsavia.cs.carsimcore.template.TrafficIsland.");
  }

  /**
   * TrafficIsland has no obligatory children.
   */
  private static void initSubtrees(Element dom2Element) {
  }

  /**
    * Compares this node to another. Two nodes are equal if their underlying
    * DOM Element objects are equal (i.e. ==).
    */
  public boolean equals(Object o) {
    if(!(o instanceof TrafficIsland))
      return false;
    return ((TrafficIsland)o).element == element;
  }

  public int hashCode() {
    return element.hashCode();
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
