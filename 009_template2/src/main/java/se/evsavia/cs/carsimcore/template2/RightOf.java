/*
 * Adds the innermost RightOf layer, beneath RelativePosition and Position, with no attributes or
 * references of its own. Wrapping an existing tree builds all three layers. For example, the
 * layers Position, RelativePosition and RightOf reach this wrapNode, and the node constructor
 * passes the RelativePosition element up, whose own constructor passes the Position element.
 * coerce adds any layers a plain tree lacks.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RightOf extends RelativePosition {

  private Element element;

  private String[] DECLARED_REFERENCES = new String[] {
  };

  public RightOf(Template template) {
    super(template);
    element = template.createElement("RightOf");
    super.attachSubclass(element);
    initSubtrees(element);
  }
  protected RightOf(Document document) {
    super(document);
    element = document.createElement("RightOf");
    super.attachSubclass(element);
    initSubtrees(element);
  }
  protected RightOf(Node node) {
    super(node.getParentNode());
    element = (Element)node;
  }
  static Position wrapNode(Node node) {
    if (!(node.getNodeName().equals("RightOf"))) throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for RightOf wrapper.");
    // RightOf has no variants below it, so any children are ignored.
    return new RightOf(node);
  }
  // A plain Position or RelativePosition is specialised in place by attaching a new RightOf element.
  public static Position coerce(Position other) {
    Position candidate = Position.wrapNode(other.getNode());
    if (candidate instanceof RightOf) return candidate;
    else if ((candidate.getClass()==Position.class) || (candidate.getClass()==RelativePosition.class)) {
      // For a RelativePosition this returns it unchanged, and for a plain Position it first adds
      // the middle layer, so the cast holds in both cases.
      RelativePosition otherSuper = (RelativePosition)RelativePosition.coerce(candidate);
      Element subclassElement = ((Element)otherSuper.getNode()).getOwnerDocument().createElement("RightOf");
      initSubtrees(subclassElement);
      otherSuper.attachSubclass(subclassElement);
      return new RightOf(subclassElement);
    }
    else throw new RuntimeException("Illegal coercion from " + candidate.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.RightOf.");
  }
  private static void initSubtrees(Element element) {
  }

  public boolean equals(Object other) {
    if (!(other instanceof RightOf)) return false;
    RightOf o = (RightOf)other;
    return o.element==element;
  }
  public int hashCode() { return element.hashCode(); }
  private String[] DECLARED_COLLECTIONS = new String[] {
  };

  public Vector declaredReferences() {
    // Results in just "getRelativeTo", inherited from RelativePosition, since both lists here are
    // empty.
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
