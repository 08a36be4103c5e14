/*
 * Wraps a FallenTree DOM element, the innermost layer of a road object whose outer layers are
 * handled by HorizontalObstacle and its ancestors. Creating constructors let the superclass build
 * its elements first, then attach the FallenTree element beneath them. wrapNode and the node
 * constructor instead start from an existing element. coerce can turn a plain road object into a
 * FallenTree by adding that element.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class FallenTree extends HorizontalObstacle {
  
  private Element element;
  
  public FallenTree(Template template) {
    super(template);
    element = template.createElement("FallenTree");
    // The superclass element exists only after super() returns, so attaching must follow it.
    super.attachSubclass(element);
    initSubtrees(element);
  }
  
  protected FallenTree(Document ownerDocument) {
    super(ownerDocument);
    element = ownerDocument.createElement("FallenTree");
    super.attachSubclass(element);
    initSubtrees(element);
  }
  
  protected FallenTree(Node node) {
    // Passing the parent makes the superclass part wrap the element this one is attached under, so
    // the node must sit directly below it.
    super(node.getParentNode());
    element = (Element) node;
  }
  
  static RoadObject wrapNode(Node node) {
    if (!node.getNodeName().equals("FallenTree")) {
      throw new RuntimeException(
        "Illegal node type ("+node.getNodeName()+") for FallenTree wrapper.");
    }
    return new FallenTree(node);
  }
  
  public static RoadObject coerce (RoadObject instance) {
    RoadObject wrapper = RoadObject.wrapNode(instance.getNode());
    if (wrapper instanceof FallenTree) return (FallenTree) wrapper;
    // only plain superclass wrappers can be extended to a FallenTree
    else if (wrapper.getClass() != RoadObject.class &&
             wrapper.getClass() != HorizontalObstacle.class &&
             wrapper.getClass() != Obstacle.class &&
             wrapper.getClass() != StaticObject.class) {
      throw new RuntimeException("Illegal coercion from "+wrapper.getClass().getName()+" to se.evsavia.cs.carsimcore.template.FallenTree.");
    }
    else {
      // For example, a node wrapped as a plain Obstacle is first coerced to HorizontalObstacle,
      // then gets an empty FallenTree element attached; a Fence wrapper instead reaches the
      // exception above.
      RoadObject newObject = HorizontalObstacle.coerce(wrapper);
      Element subElement = newObject.getNode().getOwnerDocument().createElement("FallenTree");
      initSubtrees(subElement);
      newObject.attachSubclass(subElement);
      return new FallenTree(subElement);
    }
  }
  
  private static void initSubtrees(Element element) {
  }
  
  public boolean equals(Object other) {
    if (!(other instanceof FallenTree)) return false;
    FallenTree otherFallenTree = (FallenTree) other;
    return otherFallenTree.element == this.element;
  }
  
  public int hashCode() {
    return element.hashCode();
  }
  
  
  private String[] DECLARED_REFERENCES = new String[] { };
  
  private String[] DECLARED_COLLECTIONS = new String[] { };
  
  public Vector declaredReferences() {
    Vector vector = super.declaredReferences();
    vector.addAll(Arrays.asList(DECLARED_REFERENCES));
    return vector;
  }
    
  public Vector declaredCollections() {
    Vector vector = super.declaredCollections();
    vector.addAll(Arrays.asList(DECLARED_COLLECTIONS));
    return vector;
  }
  
}
