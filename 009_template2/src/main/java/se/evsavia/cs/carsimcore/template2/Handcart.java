/*
 * Wraps a Handcart element as a DynamicObject, which extends RoadObject. The building constructors
 * create a Handcart element and pass it to the superclass's attachSubclass. The wrap constructor
 * adopts an existing element and gives its parent node to the superclass as that class's element.
 * coerce gives an object that is exactly a RoadObject or a DynamicObject a Handcart layer by first
 * coercing it to DynamicObject. Equality follows the wrapped element.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Handcart extends DynamicObject {
  private Element element;
  
  public Handcart(Template template) {
    super(template);
    element = template.createElement("Handcart");
    super.attachSubclass(element);
    initSubtrees(element);
  }
  
  protected Handcart(Document d) {
    super(d);
    element = d.createElement("Handcart");
    super.attachSubclass(element);
    initSubtrees(element);
  }
  
  /**
   * Builds no nodes and needs the element to have a parent, which becomes the superclass's
   * element.
   */
  protected Handcart(Node template) { /* wrap constructor */
    super(template.getParentNode());
    element = (Element) template;
  }
  
  /*==== WRAPPER METHODS ======*/
  
  static RoadObject wrapNode(Node template) {
    
    if (!template.getNodeName().equals("Handcart"))
      throw new RuntimeException("Illegal node type (" + template.getNodeName() + 
                                 ") for Handcart wrapper.");
    return new Handcart(template);    
  }
  
  
  public static RoadObject coerce(RoadObject go) {
    
    // The checks below use the class RoadObject.wrapNode returns for the node, not the declared
    // class of go.
    RoadObject eo = RoadObject.wrapNode(go.getNode());
    
    if (eo instanceof Handcart) return eo;
    // Only exact RoadObject or DynamicObject instances get a Handcart layer; other classes throw.
    if (eo.getClass() != RoadObject.class &&
        eo.getClass() != DynamicObject.class)
      throw new RuntimeException("Illegal coercion from " + eo.getClass().getName() +
                                 " to se.evsavia.cs.carsimcore.template2.Handcart.");
    // Coercing to DynamicObject first makes sure the layer that receives the Handcart element
    // exists.
    go = DynamicObject.coerce(eo);
    Element coercion = go.getNode().getOwnerDocument().createElement("Handcart");
    initSubtrees(coercion);
    // The element is attached before it is wrapped, because the wrap constructor reads its parent
    // node.
    go.attachSubclass(coercion);
    return new Handcart(coercion);
  }
  
  
  private static void initSubtrees(Element node) {
  }
  
  /*==== OBJECT METHODS ========*/
  
  public boolean equals(Object o) {
    if (!(o instanceof Handcart)) return false;
    // Equal only when both wrappers hold the same element.
    return ((Handcart) o).element == element;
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
