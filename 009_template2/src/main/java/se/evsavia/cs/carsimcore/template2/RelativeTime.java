/*
 * Adds a RelativeTime layer under a Time element and refers to an Event elsewhere in the document
 * through an id kept in its relativeTo attribute. New instances let the superclass nest the fresh
 * element, while wrappers of existing nodes take the parent element for the Time layer. wrapNode
 * hands off to After, StrictlyAfter, SameTime or During when the first child names one, and coerce
 * adds this layer to a plain Time in place.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class RelativeTime extends Time {

  private Element element;

  private String[] DECLARED_REFERENCES = new String[] {
    "getRelativeTo"
  };

  public RelativeTime(Template template) {
    super(template);
    element = template.createElement("RelativeTime");
    // super is named so the Time layer receives the element; the override below would try to
    // insert the element into itself.
    super.attachSubclass(element);
    initSubtrees(element);
  }
  protected RelativeTime(Document document) {
    super(document);
    element = document.createElement("RelativeTime");
    super.attachSubclass(element);
    initSubtrees(element);
  }
  protected RelativeTime(Node node) {
    // The parent is expected to be the Time element, so the superclass wraps it and adds no nodes.
    super(node.getParentNode());
    element = (Element)node;
  }
  static Time wrapNode(Node node) {
    if (!(node.getNodeName().equals("RelativeTime"))) throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for RelativeTime wrapper.");
    Node child = DOMUtils.firstChild(node);
    // With no child, or a child name not listed, this layer is the most specific wrapper.
    if (child==null) return new RelativeTime(node);
    else {
      String subclassName = child.getNodeName();
      if (subclassName==null) return new RelativeTime(node);
      else if (subclassName.equals("After")) return (RelativeTime)After.wrapNode(child);
      else if (subclassName.equals("StrictlyAfter")) return (RelativeTime)StrictlyAfter.wrapNode(child);
      else if (subclassName.equals("SameTime")) return (RelativeTime)SameTime.wrapNode(child);
      else if (subclassName.equals("During")) return (RelativeTime)During.wrapNode(child);
      else return new RelativeTime(node);
    }
  }
  // A plain Time is specialised in place by attaching a new RelativeTime element.
  public static Time coerce(Time other) {
    // getNode is not overridden here, so the tree is rewrapped from the Time layer's node and the
    // check sees its current type.
    Time candidate = Time.wrapNode(other.getNode());
    if (candidate instanceof RelativeTime) return candidate;
    else if (candidate.getClass()==Time.class) {
      Time otherSuper = Time.coerce(candidate);
      Element subclassElement = ((Element)otherSuper.getNode()).getOwnerDocument().createElement("RelativeTime");
      initSubtrees(subclassElement);
      otherSuper.attachSubclass(subclassElement);
      return new RelativeTime(subclassElement);
    }
    else throw new RuntimeException("Illegal coercion from " + candidate.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.RelativeTime.");
  }
  protected void attachSubclass(Node subclassNode) {
    // Variant constructors call this so their element sits first under the RelativeTime element.
    element.insertBefore(subclassNode,DOMUtils.firstChild(element));
  }

  private static void initSubtrees(Element element) {
    Document document = element.getOwnerDocument();
  }

  public boolean equals(Object other) {
    if (!(other instanceof RelativeTime)) return false;
    RelativeTime o = (RelativeTime)other;
    return o.element==element;
  }
  public int hashCode() { return element.hashCode(); }
  public Event getRelativeTo() {
    // A missing and an empty attribute both mean no event and give null.
    if (!element.hasAttribute("relativeTo")) return null;
    String attrVal = element.getAttribute("relativeTo");
    if (attrVal.length()==0) return null;
    else return Event.wrapNode(DOMUtils.findNodeById(element.getOwnerDocument().getDocumentElement(),attrVal));
  }
  public void setRelativeTo(Event newRelativeTo) {
    // Null removes the attribute; otherwise only the event's id is stored.
    if (newRelativeTo==null) element.removeAttribute("relativeTo");
    else element.setAttribute("relativeTo",newRelativeTo.getId());
  }
  private String[] DECLARED_COLLECTIONS = new String[] {
  };

  public Vector declaredReferences() {
    // Returns the superclass's names with "getRelativeTo" added.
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
