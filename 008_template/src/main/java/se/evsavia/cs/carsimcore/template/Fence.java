/*
 * Wraps a Fence DOM element, the most specific layer of a road object built on HorizontalObstacle.
 * New fences get their superclass elements from super() and then attach a Fence element under
 * them. wrapNode rebuilds a wrapper from an existing Fence element, taking its parent as the
 * superclass part. coerce adds a Fence element to a road object that has no more specific subclass
 * yet.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Fence extends HorizontalObstacle {
  
  private Element element;
  
  public Fence(Template template) {
    super(template);
    element = template.createElement("Fence");
    // Must follow super(), which creates the element the Fence element is attached to.
    super.attachSubclass(element);
    initSubtrees(element);
  }
  
  protected Fence(Document ownerDocument) {
    super(ownerDocument);
    element = ownerDocument.createElement("Fence");
    super.attachSubclass(element);
    initSubtrees(element);
  }
  
  protected Fence(Node node) {
    super(node.getParentNode());
    element = (Element) node;
  }
  
  static RoadObject wrapNode(Node node) {
    if (!node.getNodeName().equals("Fence")) {
      throw new RuntimeException(
        "Illegal node type ("+node.getNodeName()+") for Fence wrapper.");
    }
    return new Fence(node);
  }
  
  public static RoadObject coerce (RoadObject instance) {
    RoadObject wrapper = RoadObject.wrapNode(instance.getNode());
    // Rewrapping first means a road object that already carries a Fence element comes back as a
    // Fence with no change to the document.
    if (wrapper instanceof Fence) return (Fence) wrapper;
    // only plain superclass wrappers can be extended to a Fence
    else if (wrapper.getClass() != RoadObject.class &&
             wrapper.getClass() != HorizontalObstacle.class &&
             wrapper.getClass() != Obstacle.class &&
             wrapper.getClass() != StaticObject.class) {
      throw new RuntimeException("Illegal coercion from "+wrapper.getClass().getName()+" to se.evsavia.cs.carsimcore.template.Fence.");
    }
    else {
      // Say the node wraps as a plain StaticObject: it is lifted to HorizontalObstacle, then an
      // empty Fence element is attached; a Hedge wrapper would have thrown above.
      RoadObject newObject = HorizontalObstacle.coerce(wrapper);
      Element subElement = newObject.getNode().getOwnerDocument().createElement("Fence");
      initSubtrees(subElement);
      newObject.attachSubclass(subElement);
      return new Fence(subElement);
    }
  }
  
  private static void initSubtrees(Element element) {
  }
  
  public boolean equals(Object other) {
    if (!(other instanceof Fence)) return false;
    Fence otherFence = (Fence) other;
    return otherFence.element == this.element;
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
