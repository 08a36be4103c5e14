/*
 * Wraps a HollowObject DOM element, a StaticObject layer that can itself carry a Pit, Ditch or
 * Pool element. Creating constructors build the superclass layers via super() and attach the
 * HollowObject element below them. wrapNode reads the first child of an existing element to return
 * the most specific of these wrappers. attachSubclass places subclass elements as the first child,
 * which is where wrapNode looks, and coerce adds a HollowObject layer to a plain road or static
 * object.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class HollowObject extends StaticObject {
  
  private Element element;
  
  public HollowObject(Template template) {
    super(template);
    element = template.createElement("HollowObject");
    super.attachSubclass(element);
    initSubtrees(element);
  }
  
  protected HollowObject(Document ownerDocument) {
    super(ownerDocument);
    element = ownerDocument.createElement("HollowObject");
    super.attachSubclass(element);
    initSubtrees(element);
  }
  
  protected HollowObject(Node node) {
    super(node.getParentNode());
    element = (Element) node;
  }
  
  static RoadObject wrapNode(Node node) {
    if (!node.getNodeName().equals("HollowObject")) {
      throw new RuntimeException(
        "Illegal node type ("+node.getNodeName()+") for HollowObject wrapper.");
    }
    // For example, a HollowObject element whose first child is named Ditch yields Ditch.wrapNode
    // on that child; no child or any other name gives a plain HollowObject.
    Node child = DOMUtils.firstChild(node);
    if (child == null) return new HollowObject(node);
    String subclassName = child.getNodeName();
    if (subclassName == null) return new HollowObject(node);
    if (subclassName.equals("Pit")) 
      return (HollowObject) Pit.wrapNode(child);
    if (subclassName.equals("Ditch")) 
      return (HollowObject) Ditch.wrapNode(child);
    if (subclassName.equals("Pool")) 
      return (HollowObject) Pool.wrapNode(child);
    else 
       return new HollowObject(node);
  }
  
  public static RoadObject coerce (RoadObject instance) {
    RoadObject wrapper = RoadObject.wrapNode(instance.getNode());
    // Only a wrapper that is exactly RoadObject or StaticObject can take a new HollowObject layer;
    // any other class that is not already a HollowObject throws.
    if (wrapper instanceof HollowObject) return (HollowObject) wrapper;
    // only plain superclass wrappers can be extended to a HollowObject
    else if (wrapper.getClass() != RoadObject.class &&
             wrapper.getClass() != StaticObject.class) {
      throw new RuntimeException("Illegal coercion from "+wrapper.getClass().getName()+" to se.evsavia.cs.carsimcore.template.HollowObject.");
    }
    else {
      RoadObject newObject = StaticObject.coerce(wrapper);
      Element subElement = newObject.getNode().getOwnerDocument().createElement("HollowObject");
      initSubtrees(subElement);
      newObject.attachSubclass(subElement);
      return new HollowObject(subElement);
    }
  }
  
  protected void attachSubclass(Node subElement) {
    // Puts a new subclass element before any existing child, keeping it first so wrapNode finds
    // it.
    element.insertBefore(subElement,DOMUtils.firstChild(element));
  }
  
  private static void initSubtrees(Element element) {
  }
  
  public boolean equals(Object other) {
    if (!(other instanceof HollowObject)) return false;
    HollowObject otherHollowObject = (HollowObject) other;
    return otherHollowObject.element == this.element;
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
