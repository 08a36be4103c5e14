/*
 * Wraps a "RoadBump" DOM element that sits as the first child of its superclass element, so one
 * logical object is a chain of nested elements, one per class level. The constructors either build
 * a fresh element and attach it under the superclass part, or wrap an existing element and hand
 * its parent to the superclass. coerce upgrades a more general wrapper by adding a RoadBump
 * element in place, and equality follows the wrapped node.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Vector;

public class RoadBump extends HorizontalObstacle {
  /**
   * This class's own element, separate from the private element each superclass keeps.
   */
  private org.w3c.dom.Element element;

  private String[] DECLARED_REFERENCES = {
  };
  private String[] DECLARED_COLLECTIONS = {
  };

  // Constructor for user to use.
  public RoadBump(Template document) {
    super(document);
    element = document.createElement("RoadBump");
    // Needs the superclass part built by super(document) to exist first; the new element becomes
    // its first child.
    super.attachSubclass(element);
    initSubtrees(element);
  }

  // Constructor for internal use.
  protected RoadBump(org.w3c.dom.Document document) {
    super(document);
    element = document.createElement("RoadBump");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  // Constructor for internal use.
  protected RoadBump(org.w3c.dom.Node elemNode) {
    // Treats the parent element as the superclass part and creates nothing, so the node must
    // already sit in a complete chain.
    super(elemNode.getParentNode());
    element = (org.w3c.dom.Element)elemNode;
  }

  // Identity wrapper from Node
  static RoadObject wrapNode(org.w3c.dom.Node elemNode) {
    String nodeName  = elemNode.getNodeName();
    if (nodeName.equals("RoadBump"))
      return new RoadBump(elemNode);
    throw new RuntimeException("Illegal node type ("+nodeName+") for RoadBump wrapper.");
  }

  // Coercion
  public static RoadObject coerce(RoadObject aValue) {
    RoadObject wrapVal = RoadObject.wrapNode(aValue.getNode());
    if (wrapVal instanceof RoadBump) return wrapVal;
    // Only these exact ancestor classes are upgraded; for example, a value that wraps as Rock
    // fails this test and reaches the exception.
    if (wrapVal.getClass() == RoadObject.class
        ||
        wrapVal.getClass() == HorizontalObstacle.class
        ||
        wrapVal.getClass() == Obstacle.class
        ||
        wrapVal.getClass() == StaticObject.class
        ) {
      // Raises the value to the HorizontalObstacle level first, so the RoadBump element lands
      // under that level.
      RoadObject superVal = HorizontalObstacle.coerce(wrapVal);
      org.w3c.dom.Document document = superVal.getNode().getOwnerDocument();
      org.w3c.dom.Element e = document.createElement("RoadBump");
      initSubtrees(e);
      superVal.attachSubclass(e);
      return new RoadBump(e);
    }
    throw new RuntimeException("Illegal coercion from "+wrapVal.getClass().getName()+" to se.evsavia.cs.carsimcore.template2.RoadBump.");
  }

  // Initialize reference subtrees
  private static void initSubtrees(org.w3c.dom.Element element) {
  }

  // identity tests
  public boolean equals(Object anObject) {
    if (!(anObject instanceof RoadBump)) return false;
    RoadBump d = (RoadBump)anObject;
    // Equality is by identity, not content: two wrappers are equal only when they wrap the same
    // DOM element.
    return d.element == this.element;
  }
  public int hashCode() {
    return element.hashCode();
  }

  // ----- user code -----
  public Vector declaredReferences() {
    // Both arrays here are empty, so the result is the superclass list unchanged.
    Vector result = super.declaredReferences();
    result.addAll(java.util.Arrays.asList(DECLARED_REFERENCES));
    return result;
  }

  public Vector declaredCollections() {
    Vector result = super.declaredCollections();
    result.addAll(java.util.Arrays.asList(DECLARED_COLLECTIONS));
    return result;
  }
}
