/*
 * Wraps one Position element of a DOM document and forms the outermost layer of a chain of
 * wrappers, in which each subclass keeps its own element nested as the first child of its
 * superclass's element. wrapNode reads that chain from the top and returns the deepest wrapper it
 * recognises, and attachSubclass is how constructors and coerce add a new layer below. All state
 * lives in the DOM, so two wrappers of one element compare equal.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class Position {

  private Element element;

  Node getNode() { return element; }

  private String[] DECLARED_REFERENCES = new String[] {
  };

  public Position(Template template) {
    element = template.createElement("Position");
    initSubtrees(element);
  }
  protected Position(Document document) {
    element = document.createElement("Position");
    initSubtrees(element);
  }
  /**
   * Wraps an existing node and creates nothing; a node that is not an Element fails the cast here.
   */
  protected Position(Node node) {
    element = (Element)node;
  }
  // Wraps the node in the most specific subclass, chosen by the name of its first child.
  static Position wrapNode(Node node) {
    if (!(node.getNodeName().equals("Position"))) throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for Position wrapper.");
    Node child = DOMUtils.firstChild(node);
    if (child==null) return new Position(node);
    else {
      String subclassName = child.getNodeName();
      if (subclassName==null) return new Position(node);
      else if (subclassName.equals("AbsolutePosition")) return AbsolutePosition.wrapNode(child);
      else if (subclassName.equals("OnRoad")) return OnRoad.wrapNode(child);
      else if (subclassName.equals("RelativePosition")) return RelativePosition.wrapNode(child);
      else return new Position(node);
    }
  }
  public static Position coerce(Position other) {
    // Rewrapping from the node gives the most specific wrapper the tree now holds, not necessarily
    // the object passed in.
    Position candidate = wrapNode(other.getNode());
    if (candidate instanceof Position) return candidate;
    else throw new RuntimeException("Illegal coercion from " + candidate.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.Position.");
  }
  protected void attachSubclass(Node subclassNode) {
    // Inserting before the first child makes the new layer the child that wrapNode inspects; with
    // no child, a null reference makes insertBefore append.
    element.insertBefore(subclassNode,DOMUtils.firstChild(element));
  }

  private static void initSubtrees(Element element) {
  }

  public boolean equals(Object other) {
    if (!(other instanceof Position)) return false;
    Position o = (Position)other;
    return o.element==element;
  }
  public int hashCode() { return element.hashCode(); }
  private String[] DECLARED_COLLECTIONS = new String[] {
  };
  /**
   * Builds a fresh Vector on each call, so callers may change it; subclasses start from this list
   * and append their own names.
   */
  public Vector declaredReferences() {
    Vector result = new Vector();
    result.addAll(Arrays.asList(DECLARED_REFERENCES));
    return result;
  }
  public Vector declaredCollections() {
    Vector result = new Vector();
    result.addAll(Arrays.asList(DECLARED_COLLECTIONS));
    return result;
  }
}
