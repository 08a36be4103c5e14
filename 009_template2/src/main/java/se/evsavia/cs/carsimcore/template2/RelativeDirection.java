/*
 * Adds a RelativeDirection layer under a Direction element and keeps a reference to another object
 * by id in its relativeTo attribute. Constructors either build the layer fresh and hand it to the
 * superclass to nest, or wrap an existing element together with its parent. wrapNode descends one
 * level further to the variants named by the first child, and coerce adds this layer to a plain
 * Direction.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class RelativeDirection extends Direction {

  private Element element;

  private String[] DECLARED_REFERENCES = new String[] {
    "getRelativeTo"
  };

  public RelativeDirection(Template template) {
    super(template);
    element = template.createElement("RelativeDirection");
    // super is named so the Direction layer receives the element; the override below would insert
    // the element into itself, which DOM rejects.
    super.attachSubclass(element);
    initSubtrees(element);
  }
  protected RelativeDirection(Document document) {
    super(document);
    element = document.createElement("RelativeDirection");
    super.attachSubclass(element);
    initSubtrees(element);
  }
  protected RelativeDirection(Node node) {
    // The parent is taken to be the Direction element, which the superclass wraps without creating
    // nodes.
    super(node.getParentNode());
    element = (Element)node;
  }
  static Direction wrapNode(Node node) {
    if (!(node.getNodeName().equals("RelativeDirection"))) throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for RelativeDirection wrapper.");
    Node child = DOMUtils.firstChild(node);
    // With no child, or a child whose name is not listed, the result stops at this layer.
    if (child==null) return new RelativeDirection(node);
    else {
      String subclassName = child.getNodeName();
      if (subclassName==null) return new RelativeDirection(node);
      else if (subclassName.equals("PerpendicularTo")) return (RelativeDirection)PerpendicularTo.wrapNode(child);
      else if (subclassName.equals("ParallelTo")) return (RelativeDirection)ParallelTo.wrapNode(child);
      else if (subclassName.equals("DiagonalTo")) return (RelativeDirection)DiagonalTo.wrapNode(child);
      else if (subclassName.equals("Towards")) return (RelativeDirection)Towards.wrapNode(child);
      else if (subclassName.equals("AwayFrom")) return (RelativeDirection)AwayFrom.wrapNode(child);
      else if (subclassName.equals("SameDir")) return (RelativeDirection)SameDir.wrapNode(child);
      else if (subclassName.equals("OppositeDir")) return (RelativeDirection)OppositeDir.wrapNode(child);
      else if (subclassName.equals("FromSideDir")) return (RelativeDirection)FromSideDir.wrapNode(child);
      else if (subclassName.equals("FromFront")) return (RelativeDirection)FromFront.wrapNode(child);
      else if (subclassName.equals("FromBehind")) return (RelativeDirection)FromBehind.wrapNode(child);
      else if (subclassName.equals("PerpendicularToRoad")) return (RelativeDirection)PerpendicularToRoad.wrapNode(child);
      else return new RelativeDirection(node);
    }
  }
  // A plain Direction is specialised in place by attaching a new RelativeDirection element.
  public static Direction coerce(Direction other) {
    // getNode is not overridden here, so the tree is rewrapped from the node the Direction layer
    // holds, and the check sees its current most specific type.
    Direction candidate = Direction.wrapNode(other.getNode());
    if (candidate instanceof RelativeDirection) return candidate;
    else if (candidate.getClass()==Direction.class) {
      Direction otherSuper = Direction.coerce(candidate);
      Element subclassElement = ((Element)otherSuper.getNode()).getOwnerDocument().createElement("RelativeDirection");
      initSubtrees(subclassElement);
      otherSuper.attachSubclass(subclassElement);
      return new RelativeDirection(subclassElement);
    }
    else throw new RuntimeException("Illegal coercion from " + candidate.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.RelativeDirection.");
  }
  protected void attachSubclass(Node subclassNode) {
    // Variant classes call this from their constructors to nest their element as the first child
    // of this one.
    element.insertBefore(subclassNode,DOMUtils.firstChild(element));
  }

  private static void initSubtrees(Element element) {
    Document document = element.getOwnerDocument();
  }

  public boolean equals(Object other) {
    if (!(other instanceof RelativeDirection)) return false;
    RelativeDirection o = (RelativeDirection)other;
    return o.element==element;
  }
  public int hashCode() { return element.hashCode(); }
  public RoadObject getRelativeTo() {
    // An absent attribute and an empty one both mean no reference and give null.
    if (!element.hasAttribute("relativeTo")) return null;
    String attrVal = element.getAttribute("relativeTo");
    if (attrVal.length()==0) return null;
    else return RoadObject.wrapNode(DOMUtils.findNodeById(element.getOwnerDocument().getDocumentElement(),attrVal));
  }
  public void setRelativeTo(RoadObject newRelativeTo) {
    // A null argument removes the attribute instead of storing an empty value.
    if (newRelativeTo==null) element.removeAttribute("relativeTo");
    else element.setAttribute("relativeTo",newRelativeTo.getId());
  }
  private String[] DECLARED_COLLECTIONS = new String[] {
  };

  public Vector declaredReferences() {
    // Returns the superclass's list with "getRelativeTo" appended.
    Vector result = super.declaredReferences();
    result.addAll(Arrays.asList(DECLARED_REFERENCES));
    return result;
  }
  public Vector declaredCollections() {
    Vector result = super.declaredCollections();
    result.addAll(Arrays.asList(DECLARED_COLLECTIONS));
    return result;
  }
}
