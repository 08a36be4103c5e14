/*
 * Adds a RelativeSpeed layer under a Speed element and keeps an id in its relativeTo attribute
 * that names a DynamicObject elsewhere in the document. Fresh instances have the superclass nest
 * the new element, and wrappers of existing nodes pass the parent element up for the Speed layer.
 * wrapNode continues to FasterThan or AsFastAs when the first child names one of them, and coerce
 * adds this layer to a plain Speed.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class RelativeSpeed extends Speed {

  private Element element;

  private String[] DECLARED_REFERENCES = new String[] {
    "getRelativeTo"
  };

  public RelativeSpeed(Template template) {
    super(template);
    element = template.createElement("RelativeSpeed");
    // super is named so the Speed layer receives the element; the override below would insert the
    // element into itself.
    super.attachSubclass(element);
    initSubtrees(element);
  }
  protected RelativeSpeed(Document document) {
    super(document);
    element = document.createElement("RelativeSpeed");
    super.attachSubclass(element);
    initSubtrees(element);
  }
  protected RelativeSpeed(Node node) {
    // The parent is expected to be the Speed element, which the superclass wraps.
    super(node.getParentNode());
    element = (Element)node;
  }
  static Speed wrapNode(Node node) {
    if (!(node.getNodeName().equals("RelativeSpeed"))) throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for RelativeSpeed wrapper.");
    Node child = DOMUtils.firstChild(node);
    // Without a child, or with an unlisted child name, the result is this layer itself.
    if (child==null) return new RelativeSpeed(node);
    else {
      String subclassName = child.getNodeName();
      if (subclassName==null) return new RelativeSpeed(node);
      else if (subclassName.equals("FasterThan")) return (RelativeSpeed)FasterThan.wrapNode(child);
      else if (subclassName.equals("AsFastAs")) return (RelativeSpeed)AsFastAs.wrapNode(child);
      else return new RelativeSpeed(node);
    }
  }
  // A plain Speed is specialised in place by attaching a new RelativeSpeed element.
  public static Speed coerce(Speed other) {
    Speed candidate = Speed.wrapNode(other.getNode());
    if (candidate instanceof RelativeSpeed) return candidate;
    else if (candidate.getClass()==Speed.class) {
      Speed otherSuper = Speed.coerce(candidate);
      // The new element comes from the same document as the Speed element it is attached to.
      Element subclassElement = ((Element)otherSuper.getNode()).getOwnerDocument().createElement("RelativeSpeed");
      initSubtrees(subclassElement);
      otherSuper.attachSubclass(subclassElement);
      return new RelativeSpeed(subclassElement);
    }
    else throw new RuntimeException("Illegal coercion from " + candidate.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.RelativeSpeed.");
  }
  protected void attachSubclass(Node subclassNode) {
    element.insertBefore(subclassNode,DOMUtils.firstChild(element));
  }

  private static void initSubtrees(Element element) {
    Document document = element.getOwnerDocument();
  }

  public boolean equals(Object other) {
    if (!(other instanceof RelativeSpeed)) return false;
    RelativeSpeed o = (RelativeSpeed)other;
    return o.element==element;
  }
  public int hashCode() { return element.hashCode(); }
  public DynamicObject getRelativeTo() {
    // Both an absent and an empty attribute give null.
    if (!element.hasAttribute("relativeTo")) return null;
    String attrVal = element.getAttribute("relativeTo");
    if (attrVal.length()==0) return null;
    else return (DynamicObject)RoadObject.wrapNode(DOMUtils.findNodeById(element.getOwnerDocument().getDocumentElement(),attrVal));
  }
  public void setRelativeTo(DynamicObject newRelativeTo) {
    // Null clears the reference by removing the attribute; otherwise the target's id is stored.
    if (newRelativeTo==null) element.removeAttribute("relativeTo");
    else element.setAttribute("relativeTo",newRelativeTo.getId());
  }
  private String[] DECLARED_COLLECTIONS = new String[] {
  };

  public Vector declaredReferences() {
    // Returns the superclass's names followed by "getRelativeTo".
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
