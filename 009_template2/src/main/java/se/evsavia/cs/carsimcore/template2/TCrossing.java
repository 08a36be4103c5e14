package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

/**
  * This class should be used to access attributes and traverse the document
  * tree of the node type TCrossing.
  */
public class TCrossing extends RoadConfig {

  /**
   * The TCrossing element sits inside the RoadConfig element built by the superclass. This field
   * holds only the inner element.
   */
  private Element element;

  private String[] DECLARED_REFERENCES = {};

  private String[] DECLARED_COLLECTIONS = {};

  /**
    * Constructs a TCrossing node belonging to template.
    * When this constructor is called to create a new subtree, it is
    * automatically equipped with its obligatory children.
    */
  public TCrossing(Template dom2Template) {
    super(dom2Template);
    // The superclass constructor has already built the RoadConfig element. This one is nested into
    // it next, and gets its own children only after that.
    element = dom2Template.createElement("TCrossing");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  /**
    * Constructs a TCrossing node belonging to dom2Document.
    * When this constructor is called to create a new subtree, it is
    * automatically equipped with its obligatory children.
    */
  protected TCrossing(Document dom2Document) {
    super(dom2Document);
    element = dom2Document.createElement("TCrossing");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  /**
    * Constructs a TCrossing wrapper for an existing node.
    */
  protected TCrossing(Node dom2Node) {
    // A subclass element is a child of its superclass element, so the superclass wrapper is built
    // on the parent node.
    super(dom2Node.getParentNode());
    element = (Element)dom2Node;
  }

  static RoadConfig wrapNode(Node dom2Node) {
    if(!dom2Node.getNodeName().equals("TCrossing"))
      throw new RuntimeException("Illegal node type (" + dom2Node.getNodeName() + ") for TCrossing wrapper.");
    return new TCrossing(dom2Node);
  }

  /**
    * Coerces the node a into a node of this type, or one of its descendants.
    */
  public static RoadConfig coerce(RoadConfig a) {
    // Re-wrapping from the node gives the most specific wrapper the tree currently supports,
    // whatever class the caller passed in.
    RoadConfig referenceNode = RoadConfig.wrapNode(a.getNode());
    if(referenceNode instanceof TCrossing)
      return referenceNode;
    // Only a plain RoadConfig can be extended in place. A sibling subclass already has its own
    // subclass child, so it falls through to the exception.
    if(referenceNode.getClass() == RoadConfig.class) {
      RoadConfig b_super = RoadConfig.coerce(referenceNode);
      Element b_element = b_super.getNode().getOwnerDocument().createElement("TCrossing");
      // The new element gets its two road children before it is nested into the existing tree.
      initSubtrees(b_element);
      b_super.attachSubclass(b_element);
      return new TCrossing(b_element);
    }
    throw new RuntimeException("Illegal coercion from " + referenceNode.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.TCrossing.");
  }

  /**
   * The main road is appended first and the incoming road second. The accessors find them by
   * counting back from the last child, so this order must stay.
   */
  private static void initSubtrees(Element dom2Element) {
    Document dom2Document = dom2Element.getOwnerDocument();
    dom2Element.appendChild(new SimpleRoad(dom2Document).getNode());
    dom2Element.appendChild(new SimpleRoad(dom2Document).getNode());
  }

  /**
    * Compares this node to another. Two nodes are equal if their underlying
    * DOM Element objects are equal (i.e. ==).
    */
  public boolean equals(Object o) {
    if(!(o instanceof TCrossing))
      return false;
    return ((TCrossing)o).element == element;
  }

  public int hashCode() {
    return element.hashCode();
  }

  /**
    * Returns the main-element of the node.
    */
  public SimpleRoad getMain() {
    // Main is the second-to-last child, so the loop steps back exactly once from the last.
    Node dom2Node = DOMUtils.lastChild(element);
    for(int i = 0; i < 1; i++)
      dom2Node = DOMUtils.previousSibling(dom2Node);
    return (SimpleRoad)RoadConfig.wrapNode(dom2Node);
  }

  /**
    * Sets the main-element of the node.
    */
  public void setMain(SimpleRoad value) {
    Node dom2Node = DOMUtils.lastChild(element);
    for(int i = 0; i < 1; i++)
      dom2Node = DOMUtils.previousSibling(dom2Node);
    // replaceChild keeps the slot, so getMain still finds the new value afterwards.
    element.replaceChild(value.getNode(), dom2Node);
  }

  /**
    * Returns the incoming-element of the node.
    */
  public SimpleRoad getIncoming() {
    // Incoming is the last child.
    Node dom2Node = DOMUtils.lastChild(element);
    return (SimpleRoad)RoadConfig.wrapNode(dom2Node);
  }

  /**
    * Sets the incoming-element of the node.
    */
  public void setIncoming(SimpleRoad value) {
    Node dom2Node = DOMUtils.lastChild(element);
    element.replaceChild(value.getNode(), dom2Node);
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
