/*
 * Wraps a HollowObject element as a StaticObject and also acts as the parent layer for Pit, Ditch
 * and Pool. The building constructors create the element and pass it to the superclass's
 * attachSubclass. The wrap constructor adopts an existing element and treats its parent as the
 * superclass's element. wrapNode reads the element's first child to choose the most specific
 * wrapper. attachSubclass puts a subclass element in front of the existing children, which is
 * where wrapNode looks. coerce adds a HollowObject layer to an exact RoadObject or StaticObject.
 */
package se.evsavia.cs.carsimcore.template2;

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
  
  protected HollowObject(Document d) {
    super(d);
    element = d.createElement("HollowObject");
    super.attachSubclass(element);
    initSubtrees(element);
  }
  
  protected HollowObject(Node template) { /* wrap constructor */
    super(template.getParentNode());
    element = (Element) template;
  }
  
  /*==== WRAPPER METHODS ======*/
  
  static RoadObject wrapNode(Node template) {
    
    if (!template.getNodeName().equals("HollowObject"))
      throw new RuntimeException("Illegal node type (" + template.getNodeName() + 
                                 ") for HollowObject wrapper.");
    // Dispatch rests on the first child alone. For example, a HollowObject element whose first
    // child is a Pool element is handed to Pool.wrapNode with that child.
    Node child = DOMUtils.firstChild(template);
    
    if (child == null) return new HollowObject(template);
    String name = child.getNodeName();
    if (name == null)  return new HollowObject(template);
    if (name.equals("Pit"))
      return (HollowObject) Pit.wrapNode(child);
    else if (name.equals("Ditch"))
      return (HollowObject) Ditch.wrapNode(child);
    else if (name.equals("Pool"))
      return (HollowObject) Pool.wrapNode(child);
    // No child, or a child with any other name, gives a plain HollowObject.
    return new HollowObject(template);
    
  }
  
  
  public static RoadObject coerce(RoadObject go) {
    
    RoadObject eo = RoadObject.wrapNode(go.getNode());
    
    if (eo instanceof HollowObject) return eo;
    // Only exact RoadObject or StaticObject instances are coerced; other classes throw.
    if (eo.getClass() != RoadObject.class &&
        eo.getClass() != StaticObject.class)
      throw new RuntimeException("Illegal coercion from " + eo.getClass().getName() +
                                 " to se.evsavia.cs.carsimcore.template2.HollowObject.");
    go = StaticObject.coerce(eo);
    Element coercion = go.getNode().getOwnerDocument().createElement("HollowObject");
    initSubtrees(coercion);
    // Attached before wrapping because the wrap constructor takes the parent node as the
    // superclass's element.
    go.attachSubclass(coercion);
    return new HollowObject(coercion);
  }
  
  
  /**
   * Inserts the node before the current first child, so it becomes the child that wrapNode
   * inspects. With no children, insertBefore with a null reference appends the node.
   */
  protected void attachSubclass(Node node) {
    element.insertBefore(node, DOMUtils.firstChild(element));
  }
  
  private static void initSubtrees(Element node) {
  }
  
  /*==== OBJECT METHODS ========*/
  
  public boolean equals(Object o) {
    if (!(o instanceof HollowObject)) return false;
    return ((HollowObject) o).element == element;
  }
  
  public int hashCode() {
    return element.hashCode();
  }
  
  
    private String[] DECLARED_REFERENCES = new String[] {
    };
    private String[] DECLARED_COLLECTIONS = new String[] {
    };
    
    @SuppressWarnings("unchecked")
    public Vector declaredReferences() {
      Vector References = super.declaredReferences();
      References.addAll(Arrays.asList(DECLARED_REFERENCES));
      return References;
    }
    
    @SuppressWarnings("unchecked")
    public Vector declaredCollections() {
      Vector Collections = super.declaredCollections();
     Collections.addAll(Arrays.asList(DECLARED_COLLECTIONS));
      return Collections;}
}
