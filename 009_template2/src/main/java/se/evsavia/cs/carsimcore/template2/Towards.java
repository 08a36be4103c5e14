package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
  * This class should be used to access attributes and traverse the document
  * tree of the node type Towards.
  */
public class Towards extends RelativeDirection {

  /**
   * The inner Towards element, nested in the RelativeDirection element.
   */
  private Element element;

  private String[] DECLARED_REFERENCES = {};

  private String[] DECLARED_COLLECTIONS = {};

  /**
    * Constructs a Towards node belonging to template.
    * When this constructor is called to create a new subtree, it is
    * automatically equipped with its obligatory children.
    */
  public Towards(Template dom2Template) {
    // The superclass constructors build the outer elements first. Towards is then nested into
    // them.
    super(dom2Template);
    element = dom2Template.createElement("Towards");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  /**
    * Constructs a Towards node belonging to dom2Document.
    * When this constructor is called to create a new subtree, it is
    * automatically equipped with its obligatory children.
    */
  protected Towards(Document dom2Document) {
    super(dom2Document);
    element = dom2Document.createElement("Towards");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  /**
    * Constructs a Towards wrapper for an existing node.
    */
  protected Towards(Node dom2Node) {
    // The parent of a Towards element is its RelativeDirection element, so the superclass wrapper
    // is built on that parent.
    super(dom2Node.getParentNode());
    element = (Element)dom2Node;
  }

  /**
   * The return type is the hierarchy root Direction, so wrapNode fits the same dispatch as its
   * supertypes.
   */
  static Direction wrapNode(Node dom2Node) {
    if(!dom2Node.getNodeName().equals("Towards"))
      throw new RuntimeException("Illegal node type (" + dom2Node.getNodeName() + ") for Towards wrapper.");
    return new Towards(dom2Node);
  }

  /**
    * Coerces the node a into a node of this type, or one of its descendants.
    */
  public static Direction coerce(Direction a) {
    // Re-wrapping from the node yields the most specific class the tree holds.
    Direction referenceNode = Direction.wrapNode(a.getNode());
    if(referenceNode instanceof Towards)
      return referenceNode;
    // Only an exact Direction or RelativeDirection can be extended. Any other subclass already
    // carries a different subtype child, so it throws.
    if((referenceNode.getClass() == Direction.class) || (referenceNode.getClass() == RelativeDirection.class)) {
      // Coercing to RelativeDirection first makes sure that intermediate level exists before
      // Towards is nested under it.
      Direction b_super = RelativeDirection.coerce(referenceNode);
      Element b_element = b_super.getNode().getOwnerDocument().createElement("Towards");
      initSubtrees(b_element);
      b_super.attachSubclass(b_element);
      return new Towards(b_element);
    }
    throw new RuntimeException("Illegal coercion from " + referenceNode.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.Towards.");
  }

  /**
   * Towards has no obligatory children.
   */
  private static void initSubtrees(Element dom2Element) {
  }

  /**
    * Compares this node to another. Two nodes are equal if their underlying
    * DOM Element objects are equal (i.e. ==).
    */
  public boolean equals(Object o) {
    if(!(o instanceof Towards))
      return false;
    return ((Towards)o).element == element;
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
