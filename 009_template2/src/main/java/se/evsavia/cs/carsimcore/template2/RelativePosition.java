/*
 * Adds a RelativePosition layer below a Position element and stores a reference to a road object
 * as an id in its relativeTo attribute. New instances nest their element as the first child of the
 * Position element; wrappers of existing nodes climb to the parent for the Position layer.
 * wrapNode passes on to one of the listed variants when the first child names it, and coerce adds
 * this layer to a plain Position in place.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class RelativePosition extends Position {

  private Element element;

  private String[] DECLARED_REFERENCES = new String[] {
    "getRelativeTo"
  };

  public RelativePosition(Template template) {
    super(template);
    element = template.createElement("RelativePosition");
    // super selects Position's attachSubclass, which places the element under the Position
    // element; this class's override would try to insert the element into itself.
    super.attachSubclass(element);
    initSubtrees(element);
  }
  protected RelativePosition(Document document) {
    super(document);
    element = document.createElement("RelativePosition");
    super.attachSubclass(element);
    initSubtrees(element);
  }
  protected RelativePosition(Node node) {
    // Position's node constructor just keeps the parent, so wrapping an existing tree adds no
    // nodes.
    super(node.getParentNode());
    element = (Element)node;
  }
  static Position wrapNode(Node node) {
    if (!(node.getNodeName().equals("RelativePosition"))) throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for RelativePosition wrapper.");
    Node child = DOMUtils.firstChild(node);
    // With no child, or an unlisted child name, this layer is the most specific wrapper returned.
    if (child==null) return new RelativePosition(node);
    else {
      String subclassName = child.getNodeName();
      if (subclassName==null) return new RelativePosition(node);
      else if (subclassName.equals("AlignedWith")) return (RelativePosition)AlignedWith.wrapNode(child);
      else if (subclassName.equals("Beside")) return (RelativePosition)Beside.wrapNode(child);
      else if (subclassName.equals("CloseTo")) return (RelativePosition)CloseTo.wrapNode(child);
      else if (subclassName.equals("FarFrom")) return (RelativePosition)FarFrom.wrapNode(child);
      else if (subclassName.equals("LeftOf")) return (RelativePosition)LeftOf.wrapNode(child);
      else if (subclassName.equals("RightOf")) return (RelativePosition)RightOf.wrapNode(child);
      else if (subclassName.equals("InFrontOf")) return (RelativePosition)InFrontOf.wrapNode(child);
      else if (subclassName.equals("Behind")) return (RelativePosition)Behind.wrapNode(child);
      else if (subclassName.equals("Between")) return (RelativePosition)Between.wrapNode(child);
      else if (subclassName.equals("AttachedTo")) return (RelativePosition)AttachedTo.wrapNode(child);
      else if (subclassName.equals("ContainedIn")) return (RelativePosition)ContainedIn.wrapNode(child);
      else return new RelativePosition(node);
    }
  }
  // A plain Position is specialised in place by attaching a new RelativePosition element.
  public static Position coerce(Position other) {
    // getNode comes from Position and returns the outer Position element, so any wrapper of the
    // tree can be passed in and is rewrapped from the top.
    Position candidate = Position.wrapNode(other.getNode());
    if (candidate instanceof RelativePosition) return candidate;
    else if (candidate.getClass()==Position.class) {
      Position otherSuper = Position.coerce(candidate);
      Element subclassElement = ((Element)otherSuper.getNode()).getOwnerDocument().createElement("RelativePosition");
      initSubtrees(subclassElement);
      otherSuper.attachSubclass(subclassElement);
      return new RelativePosition(subclassElement);
    }
    else throw new RuntimeException("Illegal coercion from " + candidate.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.RelativePosition.");
  }
  protected void attachSubclass(Node subclassNode) {
    // Variant constructors use this to put their element first under the RelativePosition element,
    // where wrapNode looks for it.
    element.insertBefore(subclassNode,DOMUtils.firstChild(element));
  }

  private static void initSubtrees(Element element) {
    Document document = element.getOwnerDocument();
  }

  public boolean equals(Object other) {
    if (!(other instanceof RelativePosition)) return false;
    RelativePosition o = (RelativePosition)other;
    return o.element==element;
  }
  public int hashCode() { return element.hashCode(); }
  public RoadObject getRelativeTo() {
    // A missing attribute and an empty one are both reported as null.
    if (!element.hasAttribute("relativeTo")) return null;
    String attrVal = element.getAttribute("relativeTo");
    if (attrVal.length()==0) return null;
    else return RoadObject.wrapNode(DOMUtils.findNodeById(element.getOwnerDocument().getDocumentElement(),attrVal));
  }
  public void setRelativeTo(RoadObject newRelativeTo) {
    // Stores only the target's id, so the target is not moved into this tree; null removes the
    // attribute.
    if (newRelativeTo==null) element.removeAttribute("relativeTo");
    else element.setAttribute("relativeTo",newRelativeTo.getId());
  }
  private String[] DECLARED_COLLECTIONS = new String[] {
  };

  public Vector declaredReferences() {
    // Appends "getRelativeTo" to the names Position reports.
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
