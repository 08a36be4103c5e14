/*
 * Wraps a DOM element named "RoadConfig" and maps it to the most specific road layout wrapper. A
 * subtype such as Bend or Roundabout is held as its own element, stored as the first child of the
 * RoadConfig element by attachSubclass. wrapNode reads that first child to pick the wrapper to
 * return. Wrappers hold no state beyond the element, so equality and hashing follow the wrapped
 * node.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class RoadConfig {

  private org.w3c.dom.Element element;
  Node getNode() {
    return element;
  }

  private String[] DECLARED_REFERENCES = new String[] { };
  private String[] DECLARED_COLLECTIONS = new String[] { };

  public RoadConfig (Template template) {
    this.element = template.createElement("RoadConfig");
    initSubtrees(element);
  }


  protected RoadConfig(Document document) {
    element = document.createElement("RoadConfig");
    initSubtrees(element);
  }

  /**
   * Wraps an existing node without adding children; a node that is not an Element fails the cast
   * with ClassCastException.
   */
  protected RoadConfig (Node element) {
    this.element = (org.w3c.dom.Element)element;
  }

  /**
   * If the first child is named "Bend", for example, the result is Bend.wrapNode(child). No child,
   * a null name or any other name gives a plain RoadConfig, and a node not named "RoadConfig"
   * throws.
   */
  static RoadConfig wrapNode(Node element) {
    if (!element.getNodeName().equals("RoadConfig"))
      throw new RuntimeException("Illegal node type (" + element.getNodeName() + ") for RoadConfig wrapper.");
    
    Node child = DOMUtils.firstChild(element);
    if (child == null) return new RoadConfig(element);
    String sub = child.getNodeName();
    if (sub == null) return new RoadConfig(element);
    else if (sub.equals("StraightRoad")) return StraightRoad.wrapNode(child);
    else if (sub.equals("Bend")) return Bend.wrapNode(child);
    else if (sub.equals("Crossroad")) return Crossroad.wrapNode(child);
    else if (sub.equals("Roundabout")) return Roundabout.wrapNode(child);
    else if (sub.equals("TCrossing")) return TCrossing.wrapNode(child);
    else return new RoadConfig(element);
  }

  public static RoadConfig coerce(RoadConfig obj) {
    RoadConfig coerced = wrapNode(obj.getNode());
    if (coerced instanceof RoadConfig) return coerced;
    else throw new RuntimeException("Illegal coercion from " + coerced.getClass().getName() + " to se.evsavia.cs.carsimcore.template.RoadConfig.");
  }

  /**
   * Putting the subtype element in front makes it the first child, which is the child wrapNode
   * later dispatches on.
   */
  protected void attachSubclass(Node element_sub) {
    element.insertBefore(element_sub, DOMUtils.firstChild(element));
  }

  private static void initSubtrees(org.w3c.dom.Element element) {
  }

  public boolean equals (Object obj) {
    if (!(obj instanceof RoadConfig)) return false;
    return ((RoadConfig)obj).element == element;
  }

  public int hashCode () {
    return element.hashCode();
  }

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
