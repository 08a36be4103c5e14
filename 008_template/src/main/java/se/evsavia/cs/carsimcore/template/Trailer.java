package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

/**
  * This class should be used to access attributes and traverse the document
  * tree of the node type Trailer.
  */
public class Trailer extends DynamicObject {

  /**
   * The inner Trailer element, nested in the DynamicObject element.
   */
  private Element element;

  private String[] DECLARED_REFERENCES = {};

  private String[] DECLARED_COLLECTIONS = {};

  /**
    * Constructs a Trailer node belonging to template.
    * When this constructor is called to create a new subtree, it is
    * automatically equipped with its obligatory children.
    */
  public Trailer(Template dom2Template) {
    // The superclass elements are built first, and then Trailer is nested into them.
    super(dom2Template);
    element = dom2Template.createElement("Trailer");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  /**
    * Constructs a Trailer node belonging to dom2Document.
    * When this constructor is called to create a new subtree, it is
    * automatically equipped with its obligatory children.
    */
  protected Trailer(Document dom2Document) {
    super(dom2Document);
    element = dom2Document.createElement("Trailer");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  /**
    * Constructs a Trailer wrapper for an existing node.
    */
  protected Trailer(Node dom2Node) {
    // The parent of a Trailer element is its DynamicObject element, so the superclass wrapper is
    // built on it.
    super(dom2Node.getParentNode());
    element = (Element)dom2Node;
  }

  /**
   * The first child decides the concrete type. A Caravan child yields the Caravan wrapper built on
   * that child, and anything else yields a plain Trailer.
   */
  static RoadObject wrapNode(Node dom2Node) {
    if(!dom2Node.getNodeName().equals("Trailer"))
      throw new RuntimeException("Illegal node type (" + dom2Node.getNodeName() + ") for Trailer wrapper.");
    Node child = DOMUtils.firstChild(dom2Node);
    if(child == null)
      return new Trailer(dom2Node);
    String childName = child.getNodeName();
    if(childName == null)
      return new Trailer(dom2Node);
    // Caravan.wrapNode is declared to return the root type, so the result is cast back to Trailer.
    if(childName.equals("Caravan"))
      return (Trailer)Caravan.wrapNode(child);
    return new Trailer(dom2Node);
  }

  /**
    * Coerces the node a into a node of this type, or one of its descendants.
    */
  public static RoadObject coerce(RoadObject a) {
    RoadObject referenceNode = RoadObject.wrapNode(a.getNode());
    if(referenceNode instanceof Trailer)
      return referenceNode;
    // Only the ancestors RoadObject and DynamicObject can be extended in place. Other subtypes
    // throw.
    if((referenceNode.getClass() == RoadObject.class) || (referenceNode.getClass() == DynamicObject.class)) {
      // DynamicObject.coerce makes sure that level exists before Trailer is nested under it.
      RoadObject b_super = DynamicObject.coerce(referenceNode);
      Element b_element = b_super.getNode().getOwnerDocument().createElement("Trailer");
      initSubtrees(b_element);
      b_super.attachSubclass(b_element);
      return new Trailer(b_element);
    }
    throw new RuntimeException("Illegal coercion from " + referenceNode.getClass().getName() + " to se.evsavia.cs.carsimcore.template.Trailer.");
  }

  /**
   * A subclass such as Caravan is inserted as the first child, where wrapNode looks for it.
   */
  protected void attachSubclass(Node subclass) {
    element.insertBefore(subclass, DOMUtils.firstChild(element));
  }

  /**
   * Trailer has no obligatory children.
   */
  private static void initSubtrees(Element dom2Element) {
  }

  /**
    * Compares this node to another. Two nodes are equal if their underlying
    * DOM Element objects are equal (i.e. ==).
    */
  public boolean equals(Object o) {
    if(!(o instanceof Trailer))
      return false;
    return ((Trailer)o).element == element;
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
