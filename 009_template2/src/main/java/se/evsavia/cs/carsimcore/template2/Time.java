package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

/**
  * This class should be used to access attributes and traverse the document
  * tree of the node type Time.
  */
public class Time {

  /**
   * Either a Time element with no subtype child, or the subtype element itself when the wrapper
   * comes from a subclass.
   */
  private Element element;

  Node getNode() {
    return element;
  }

  private String[] DECLARED_REFERENCES = {};

  private String[] DECLARED_COLLECTIONS = {};

  /**
    * Constructs a Time node belonging to template.
    * When this constructor is called to create a new subtree, it is
    * automatically equipped with its obligatory children.
    */
  public Time(Template dom2Template) {
    element = dom2Template.createElement("Time");
    initSubtrees(element);
  }

  /**
    * Constructs a Time node belonging to dom2Document.
    * When this constructor is called to create a new subtree, it is
    * automatically equipped with its obligatory children.
    */
  protected Time(Document dom2Document) {
    element = dom2Document.createElement("Time");
    initSubtrees(element);
  }

  /**
    * Constructs a Time wrapper for an existing node.
    */
  protected Time(Node dom2Node) {
    element = (Element)dom2Node;
  }

  /**
   * The first child decides the concrete type. For example, a Time element whose first child is
   * AbsoluteTime yields the AbsoluteTime wrapper, built on that child rather than on the Time
   * element.
   */
  static Time wrapNode(Node dom2Node) {
    if(!dom2Node.getNodeName().equals("Time"))
      throw new RuntimeException("Illegal node type (" + dom2Node.getNodeName() + ") for Time wrapper.");
    Node child = DOMUtils.firstChild(dom2Node);
    // A Time with no children is a plain Time.
    if(child == null)
      return new Time(dom2Node);
    String childName = child.getNodeName();
    if(childName == null)
      return new Time(dom2Node);
    if(childName.equals("AbsoluteTime"))
      return AbsoluteTime.wrapNode(child);
    if(childName.equals("RelativeTime"))
      return RelativeTime.wrapNode(child);
    // Any other first child leaves the node as a plain Time.
    return new Time(dom2Node);
  }

  /**
    * Coerces the node a into a node of this type, or one of its descendants.
    */
  public static Time coerce(Time a) {
    Time referenceNode = Time.wrapNode(a.getNode());
    if(referenceNode instanceof Time)
      return referenceNode;
    throw new RuntimeException("Illegal coercion from " + referenceNode.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.Time.");
  }

  /**
   * A subclass element is inserted as the first child, where wrapNode looks for it. On an element
   * with no children, DOM insertBefore with a null reference simply appends.
   */
  protected void attachSubclass(Node subclass) {
    element.insertBefore(subclass, DOMUtils.firstChild(element));
  }

  /**
   * Time has no obligatory children.
   */
  private static void initSubtrees(Element dom2Element) {
  }

  /**
    * Compares this node to another. Two nodes are equal if their underlying
    * DOM Element objects are equal (i.e. ==).
    */
  public boolean equals(Object o) {
    if(!(o instanceof Time))
      return false;
    return ((Time)o).element == element;
  }

  public int hashCode() {
    return element.hashCode();
  }

  public Vector declaredReferences() {
    Vector references = new Vector();
    references.addAll(Arrays.asList(DECLARED_REFERENCES));
    return references;
  }

  public Vector declaredCollections() {
    Vector result = new Vector();
    result.addAll(Arrays.asList(DECLARED_COLLECTIONS));
    return result;
  }
}
