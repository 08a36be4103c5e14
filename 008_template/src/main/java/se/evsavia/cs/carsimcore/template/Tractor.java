package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
  * This class should be used to access attributes and traverse the document
  * tree of the node type Tractor.
  */
public class Tractor extends Vehicle {

  /**
   * The inner Tractor element, nested in the Vehicle element.
   */
  private Element element;

  private String[] DECLARED_REFERENCES = {};

  private String[] DECLARED_COLLECTIONS = {};

  /**
    * Constructs a Tractor node belonging to template.
    * When this constructor is called to create a new subtree, it is
    * automatically equipped with its obligatory children.
    */
  public Tractor(Template dom2Template) {
    // The superclass elements are created first, and then Tractor is nested into them.
    super(dom2Template);
    element = dom2Template.createElement("Tractor");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  /**
    * Constructs a Tractor node belonging to dom2Document.
    * When this constructor is called to create a new subtree, it is
    * automatically equipped with its obligatory children.
    */
  protected Tractor(Document dom2Document) {
    super(dom2Document);
    element = dom2Document.createElement("Tractor");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  /**
    * Constructs a Tractor wrapper for an existing node.
    */
  protected Tractor(Node dom2Node) {
    // The parent of a Tractor element is its Vehicle element, so the superclass wrapper is built
    // on it.
    super(dom2Node.getParentNode());
    element = (Element)dom2Node;
  }

  static RoadObject wrapNode(Node dom2Node) {
    if(!dom2Node.getNodeName().equals("Tractor"))
      throw new RuntimeException("Illegal node type (" + dom2Node.getNodeName() + ") for Tractor wrapper.");
    return new Tractor(dom2Node);
  }

  /**
    * Coerces the node a into a node of this type, or one of its descendants.
    */
  public static RoadObject coerce(RoadObject a) {
    // Re-wrapping from the node yields the most specific RoadObject class the tree holds.
    RoadObject referenceNode = RoadObject.wrapNode(a.getNode());
    if(referenceNode instanceof Tractor)
      return referenceNode;
    // Only classes on Tractor's own ancestor path can be extended in place. A node already typed
    // as another subclass throws.
    if((referenceNode.getClass() == RoadObject.class) || (referenceNode.getClass() == Vehicle.class) || (referenceNode.getClass() == DynamicObject.class)) {
      // Vehicle.coerce builds any missing intermediate levels before Tractor is nested.
      RoadObject b_super = Vehicle.coerce(referenceNode);
      Element b_element = b_super.getNode().getOwnerDocument().createElement("Tractor");
      initSubtrees(b_element);
      b_super.attachSubclass(b_element);
      return new Tractor(b_element);
    }
    throw new RuntimeException("Illegal coercion from " + referenceNode.getClass().getName() + " to se.evsavia.cs.carsimcore.template.Tractor.");
  }

  /**
   * Tractor has no obligatory children.
   */
  private static void initSubtrees(Element dom2Element) {
  }

  /**
    * Compares this node to another. Two nodes are equal if their underlying
    * DOM Element objects are equal (i.e. ==).
    */
  public boolean equals(Object o) {
    if(!(o instanceof Tractor))
      return false;
    return ((Tractor)o).element == element;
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
