/*
 * Wraps a Hedge DOM element, stacked beneath the HorizontalObstacle layers of a road object.
 * Creating constructors build those layers through super() before attaching the Hedge element.
 * wrapNode wraps an existing Hedge element and treats its parent as the superclass part. coerce
 * gives a plain road object a Hedge layer.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Hedge extends HorizontalObstacle {
  
  private Element element;
  
  public Hedge(Template template) {
    super(template);
    element = template.createElement("Hedge");
    // Runs after super() because the element that receives the Hedge element is built there.
    super.attachSubclass(element);
    initSubtrees(element);
  }
  
  protected Hedge(Document ownerDocument) {
    super(ownerDocument);
    element = ownerDocument.createElement("Hedge");
    super.attachSubclass(element);
    initSubtrees(element);
  }
  
  protected Hedge(Node node) {
    // The node must be a direct child of its superclass element, since that parent is what super()
    // wraps.
    super(node.getParentNode());
    element = (Element) node;
  }
  
  static RoadObject wrapNode(Node node) {
    if (!node.getNodeName().equals("Hedge")) {
      throw new RuntimeException(
        "Illegal node type ("+node.getNodeName()+") for Hedge wrapper.");
    }
    return new Hedge(node);
  }
  
  public static RoadObject coerce (RoadObject instance) {
    RoadObject wrapper = RoadObject.wrapNode(instance.getNode());
    if (wrapper instanceof Hedge) return (Hedge) wrapper;
    // only plain superclass wrappers can be extended to a Hedge
    else if (wrapper.getClass() != RoadObject.class &&
             wrapper.getClass() != HorizontalObstacle.class &&
             wrapper.getClass() != Obstacle.class &&
             wrapper.getClass() != StaticObject.class) {
      throw new RuntimeException("Illegal coercion from "+wrapper.getClass().getName()+" to se.evsavia.cs.carsimcore.template.Hedge.");
    }
    else {
      RoadObject newObject = HorizontalObstacle.coerce(wrapper);
      Element subElement = newObject.getNode().getOwnerDocument().createElement("Hedge");
      initSubtrees(subElement);
      // For example, a plain HorizontalObstacle wrapper is coerced, gets a new empty Hedge
      // element, and the returned Hedge wraps that element; a FallenTree wrapper would have thrown
      // above.
      newObject.attachSubclass(subElement);
      return new Hedge(subElement);
    }
  }
  
  private static void initSubtrees(Element element) {
  }
  
  public boolean equals(Object other) {
    if (!(other instanceof Hedge)) return false;
    Hedge otherHedge = (Hedge) other;
    // Equality uses the Hedge element, so two wrappers of the same hedge match whatever path
    // created them.
    return otherHedge.element == this.element;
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
