package se.evsavia.cs.carsimcore.template;

import java.io.StringReader;
import java.util.Arrays;
import java.util.ListIterator;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import se.evsavia.cs.carsim.autogenerator.domutils.ChildIterator;
import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

/**
  * This class should be used to access attributes and traverse the document
  * tree of the node type Template. The Template class and its superclasses
  * define the following structure of the class hierarchy:
  *  Template
  */
public class Template {

  /**
   * Always the document's root element.
   */
  private Element element;

  private Document document;

  Node getNode() {
    return element;
  }

  private String[] DECLARED_REFERENCES = {};

  /**
   * Names of the accessor methods that iterate collections. They must match the method names
   * below.
   */
  private String[] DECLARED_COLLECTIONS = { 
    "getObjectIterator",
    "getCollisionIterator",
  };

  /**
    * Constructs a Template node.
    * When this constructor is called to create a new subtree, it is
    * automatically equipped with its obligatory children.
    */
  public Template() {
    // Builds a fresh document whose root is Template and which declares the template DTD. Only
    // this constructor adds the obligatory children.
    document = DOMUtils.createDocument("Template", "file:template.dtd");
    element = document.getDocumentElement();
    initSubtrees(element);
  }

  /**
   * Wraps an existing document as is. No children are added, so the root must already hold the
   * objects, scene and collisions elements in that order.
   */
  public Template(Document newDocument) {
    document = newDocument;
    element = document.getDocumentElement();
  }

  /**
    * Creates a new template traversal over the DOM document the string
    * xml is parsed into.
    */
  public Template(String xml) {
    // The parsed text supplies the whole structure. Nothing is added, so input that lacks the
    // three children breaks the positional accessors.
    document = DOMUtils.readDocument(new InputSource(new StringReader(xml)));
    element = document.getDocumentElement();
  }

  Element createElement(String name) {
    return document.createElement(name);
  }

  /**
    * Returns a string representation of the tree the node belongs to.
    * This representation may be reparsed by reconstructing the tree
    * (see Template(String)).
    */
  public String toString() {
    return DOMUtils.treeToString(document);
  }

  /**
    * Checks the treestructure the node belongs to. Faults in the structure
    * means violation of the document grammar.
    */
  public void validate() {
    DOMUtils.validate(document);
  }

  /**
    * Creates and returns a copy of this template object.
    */
  public Object clone() {
    // A deep clone gives an independent document. Because equals compares element identity, the
    // clone is never equal to this template.
    Document newDocument = (Document)document.cloneNode(true);
    return new Template(newDocument);
  }

  /**
    * Constructs a Template wrapper for an existing node.
    */
  protected Template(Node dom2Node) {
    element = (Element)dom2Node;
    document = dom2Node.getOwnerDocument();
  }

  static Template wrapNode(Node dom2Node) {
    if(!dom2Node.getNodeName().equals("Template"))
      throw new RuntimeException("Illegal node type (" + dom2Node.getNodeName() + ") for Template wrapper.");
    return new Template(dom2Node);
  }

  /**
    * Coerces the node a into a node of this type, or one of its descendants.
    */
  public static Template coerce(Template a) {
    // Template has no subtypes, so re-wrapping always yields a plain Template.
    Template referenceNode = Template.wrapNode(a.getNode());
    if(referenceNode instanceof Template)
      return referenceNode;
    throw new RuntimeException("Illegal coercion from " + referenceNode.getClass().getName() + " to se.evsavia.cs.carsimcore.template.Template.");
  }

  /**
   * The child order is objects, scene, collisions. The accessors count from the end: collisions
   * is last, scene is one back and objects is two back.
   */
  private static void initSubtrees(Element dom2Element) {
    Document dom2Document = dom2Element.getOwnerDocument();
    dom2Element.appendChild(dom2Document.createElement("Template_object"));
    dom2Element.appendChild(new Scene(dom2Document).getNode());
    dom2Element.appendChild(dom2Document.createElement("Template_collision"));
  }

  /**
    * Compares this node to another. Two nodes are equal if their underlying
    * DOM Element objects are equal (i.e. ==).
    */
  public boolean equals(Object o) {
    if(!(o instanceof Template))
      return false;
    return ((Template)o).element == element;
  }

  public int hashCode() {
    return element.hashCode();
  }

  /**
    * Returns a List Iterator of the object-elements of the node.
    */
  public ListIterator getObjectIterator() {
    // The objects container is third from the end.
    Node dom2Node = DOMUtils.lastChild(element);
    for(int i = 0; i < 2; i++)
      dom2Node = DOMUtils.previousSibling(dom2Node);
    // Each child of the container is exposed as a RoadObject wrapper. Writes through the iterator
    // map back to the DOM nodes.
    return new ChildIterator(dom2Node) {
      public Object createObject(Node dom2Node) {
        return RoadObject.wrapNode(dom2Node);
      }
      public Node getDOMNode(Object abstractNode) {
        return ((RoadObject)abstractNode).getNode();
      }
    };
  }

  /**
    * Adds the RoadObject `toBeAdded' as the next child to the objects element.
    */
  public void addObject(RoadObject toBeAdded) {
    Node dom2Node = DOMUtils.lastChild(element);
    for(int i = 0; i < 2; i++)
      dom2Node = DOMUtils.previousSibling(dom2Node);
    // New objects go to the end of the container, after any existing ones.
    dom2Node.appendChild(toBeAdded.getNode());
  }

  /**
    * Returns the scene-element of the node.
    */
  public Scene getScene() {
    // The scene is one back from the last child.
    Node dom2Node = DOMUtils.lastChild(element);
    for(int i = 0; i < 1; i++)
      dom2Node = DOMUtils.previousSibling(dom2Node);
    return Scene.wrapNode(dom2Node);
  }

  /**
    * Sets the scene-element of the node.
    */
  public void setScene(Scene value) {
    Node dom2Node = DOMUtils.lastChild(element);
    for(int i = 0; i < 1; i++)
      dom2Node = DOMUtils.previousSibling(dom2Node);
    // replaceChild keeps the scene in its slot, which getScene relies on.
    element.replaceChild(value.getNode(), dom2Node);
  }

  /**
    * Returns a List Iterator of the collision-elements of the node.
    */
  public ListIterator getCollisionIterator() {
    // The collisions container is always the last child.
    Node dom2Node = DOMUtils.lastChild(element);
    return new ChildIterator(dom2Node) {
      public Object createObject(Node dom2Node) {
        return Collision.wrapNode(dom2Node);
      }
      public Node getDOMNode(Object abstractNode) {
        return ((Collision)abstractNode).getNode();
      }
    };
  }

  /**
    * Adds the Collision `toBeAdded' as the next child to the collisions element.
    */
  public void addCollision(Collision toBeAdded) {
    Node dom2Node = DOMUtils.lastChild(element);
    dom2Node.appendChild(toBeAdded.getNode());
  }

  /**
    * Returns a vector containing the attributenames of all reference
    * attributes accessible from this node.
    * @return java.util.Vector of strings denoting attributenames.
    */
  public Vector declaredReferences() {
    // Each call returns a new Vector, so callers may change it without affecting the declared
    // names.
    Vector references = new Vector();
    references.addAll(Arrays.asList(DECLARED_REFERENCES));
    return references;
  }

  /**
    * Returns a vector containing the names of all collectionfunctions
    * accessible from this node.
    * @return java.util.Vector of strings denoting collectionfunctionnames.
    */
  public Vector declaredCollections() {
    Vector result = new Vector();
    result.addAll(Arrays.asList(DECLARED_COLLECTIONS));
    return result;
  }
}
