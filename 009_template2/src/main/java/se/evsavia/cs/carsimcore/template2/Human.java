/*
 * Wraps a Human element as an Animate object and also acts as the parent layer for Child. The
 * building constructors create the element and pass it to the superclass's attachSubclass. The
 * wrap constructor adopts an existing element and treats its parent as the superclass's element.
 * wrapNode looks at the first child to decide between a Child wrapper and a plain Human.
 * attachSubclass places subclass elements in that first position. coerce adds a Human layer to an
 * exact RoadObject, DynamicObject or Animate by first coercing the object to Animate.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class Human extends Animate {
  private Element element;
  
  public Human(Template template) {
    super(template);
    element = template.createElement("Human");
    super.attachSubclass(element);
    initSubtrees(element);
  }
  
  protected Human(Document d) {
    super(d);
    element = d.createElement("Human");
    super.attachSubclass(element);
    initSubtrees(element);
  }
  
  /**
   * Creates no nodes; the element's parent becomes the Animate element.
   */
  protected Human(Node template) { /* wrap constructor */
    super(template.getParentNode());
    element = (Element) template;
  }
  
  /*==== WRAPPER METHODS ======*/
  
  static RoadObject wrapNode(Node template) {
    
    if (!template.getNodeName().equals("Human"))
      throw new RuntimeException("Illegal node type (" + template.getNodeName() + 
                                 ") for Human wrapper.");
    // A first child named Child is handed to Child.wrapNode with that child.
    Node child = DOMUtils.firstChild(template);
    
    if (child == null) return new Human(template);
    String name = child.getNodeName();
    if (name == null)  return new Human(template);
    if (name.equals("Child"))
      return (Human) Child.wrapNode(child);
    // No child, or a child with any other name, gives a plain Human.
    return new Human(template);
    
  }
  
  
  public static RoadObject coerce(RoadObject go) {
    
    // The checks use the class RoadObject.wrapNode returns for the node, not the class of go.
    RoadObject eo = RoadObject.wrapNode(go.getNode());
    
    if (eo instanceof Human) return eo;
    // An object of any other class, apart from Human or its subclasses, throws.
    if (eo.getClass() != RoadObject.class &&
        eo.getClass() != Animate.class &&
        eo.getClass() != DynamicObject.class)
      throw new RuntimeException("Illegal coercion from " + eo.getClass().getName() +
                                 " to se.evsavia.cs.carsimcore.template2.Human.");
    // Coercing to Animate first creates the layer that receives the Human element.
    go = Animate.coerce(eo);
    Element coercion = go.getNode().getOwnerDocument().createElement("Human");
    initSubtrees(coercion);
    // Attaching comes before wrapping because the wrap constructor takes the parent as the Animate
    // element.
    go.attachSubclass(coercion);
    return new Human(coercion);
  }
  
  
  /**
   * Inserts before the current first child, so wrapNode finds the subclass element first. With no
   * children, insertBefore appends the node.
   */
  protected void attachSubclass(Node node) {
    element.insertBefore(node, DOMUtils.firstChild(element));
  }
  
  private static void initSubtrees(Element node) {
  }
  
  /*==== OBJECT METHODS ========*/
  
  public boolean equals(Object o) {
    if (!(o instanceof Human)) return false;
    // Equal only when both wrappers hold the same element.
    return ((Human) o).element == element;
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
