/*
 * Wraps a "Rock" DOM element placed as the first child of its VerticalObstacle part, so a Rock is
 * one level in a chain of nested elements. The element-creating constructors build it fresh, while
 * wrapNode rebuilds a wrapper around an existing element and hands the parent to the superclass.
 * coerce turns a more general value into a Rock by inserting a new Rock element under it; equality
 * and hashing follow the wrapped DOM node.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Vector;

public class Rock extends VerticalObstacle {
  private org.w3c.dom.Element element;

  private String[] DECLARED_REFERENCES = {
  };
  private String[] DECLARED_COLLECTIONS = {
  };

  // Constructor for user to use.
  public Rock(Template document) {
    super(document);
    element = document.createElement("Rock");
    // Runs after super(document), so the VerticalObstacle part exists to receive this element.
    super.attachSubclass(element);
    initSubtrees(element);
  }

  // Constructor for internal use.
  protected Rock(org.w3c.dom.Document document) {
    super(document);
    element = document.createElement("Rock");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  // Constructor for internal use.
  protected Rock(org.w3c.dom.Node elemNode) {
    // Passes the parent element up as the superclass part; nothing new is created.
    super(elemNode.getParentNode());
    element = (org.w3c.dom.Element)elemNode;
  }

  // Identity wrapper from Node
  static RoadObject wrapNode(org.w3c.dom.Node elemNode) {
    String nodeName  = elemNode.getNodeName();
    // Accepts only an element named exactly "Rock"; anything else throws.
    if (nodeName.equals("Rock"))
      return new Rock(elemNode);
    throw new RuntimeException("Illegal node type ("+nodeName+") for Rock wrapper.");
  }

  // Coercion
  public static RoadObject coerce(RoadObject aValue) {
    RoadObject wrapVal = RoadObject.wrapNode(aValue.getNode());
    if (wrapVal instanceof Rock) return wrapVal;
    // A RoadBump or a bare HorizontalObstacle is not in this list, so coercing either one to Rock
    // throws.
    if (wrapVal.getClass() == RoadObject.class
        ||
        wrapVal.getClass() == VerticalObstacle.class
        ||
        wrapVal.getClass() == Obstacle.class
        ||
        wrapVal.getClass() == StaticObject.class
        ) {
      // Raises the value to the VerticalObstacle level first, so the Rock element is attached
      // there rather than higher up.
      RoadObject superVal = VerticalObstacle.coerce(wrapVal);
      org.w3c.dom.Document document = superVal.getNode().getOwnerDocument();
      org.w3c.dom.Element e = document.createElement("Rock");
      initSubtrees(e);
      superVal.attachSubclass(e);
      return new Rock(e);
    }
    throw new RuntimeException("Illegal coercion from "+wrapVal.getClass().getName()+" to se.evsavia.cs.carsimcore.template2.Rock.");
  }

  // Initialize reference subtrees
  private static void initSubtrees(org.w3c.dom.Element element) {
  }

  // identity tests
  public boolean equals(Object anObject) {
    if (!(anObject instanceof Rock)) return false;
    Rock d = (Rock)anObject;
    // Equal only when both wrap the same element; hashCode uses that same element, so hashed
    // collections agree.
    return d.element == this.element;
  }
  public int hashCode() {
    return element.hashCode();
  }

  // ----- user code -----
  public Vector declaredReferences() {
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
