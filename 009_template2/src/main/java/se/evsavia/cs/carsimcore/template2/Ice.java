/*
 * Wraps an Ice element as a SurfaceObject. The building constructors create an Ice element and
 * pass it to the superclass's attachSubclass. The wrap constructor adopts an existing element and
 * treats its parent node as the superclass's element. coerce turns an exact RoadObject,
 * StaticObject or SurfaceObject into an Ice by first coercing it to SurfaceObject and then adding
 * an Ice element. Two wrappers are equal when they hold the same element.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Ice extends SurfaceObject {
  private Element element;
  
  public Ice(Template template) {
    super(template);
    element = template.createElement("Ice");
    super.attachSubclass(element);
    initSubtrees(element);
  }
  
  protected Ice(Document d) {
    super(d);
    element = d.createElement("Ice");
    super.attachSubclass(element);
    initSubtrees(element);
  }
  
  /**
   * Creates no nodes and needs the element to have a parent.
   */
  protected Ice(Node template) { /* wrap constructor */
    super(template.getParentNode());
    element = (Element) template;
  }
  
  /*==== WRAPPER METHODS ======*/
  
  static RoadObject wrapNode(Node template) {
    
    if (!template.getNodeName().equals("Ice"))
      throw new RuntimeException("Illegal node type (" + template.getNodeName() + 
                                 ") for Ice wrapper.");
    return new Ice(template);    
  }
  
  
  public static RoadObject coerce(RoadObject go) {
    
    // Re-wraps the node with RoadObject.wrapNode so the checks use the class it returns.
    RoadObject eo = RoadObject.wrapNode(go.getNode());
    
    if (eo instanceof Ice) return eo;
    // Any class outside these three, apart from Ice itself, throws.
    if (eo.getClass() != RoadObject.class &&
        eo.getClass() != SurfaceObject.class &&
        eo.getClass() != StaticObject.class)
      throw new RuntimeException("Illegal coercion from " + eo.getClass().getName() +
                                 " to se.evsavia.cs.carsimcore.template2.Ice.");
    // The SurfaceObject layer must exist before the Ice element can be attached to it.
    go = SurfaceObject.coerce(eo);
    Element coercion = go.getNode().getOwnerDocument().createElement("Ice");
    initSubtrees(coercion);
    // Attach before wrapping, since the wrap constructor reads the parent node.
    go.attachSubclass(coercion);
    return new Ice(coercion);
  }
  
  
  private static void initSubtrees(Element node) {
  }
  
  /*==== OBJECT METHODS ========*/
  
  public boolean equals(Object o) {
    if (!(o instanceof Ice)) return false;
    return ((Ice) o).element == element;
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
      // Both declared arrays are empty, so each list holds only the superclass's entries.
      References.addAll(Arrays.asList(DECLARED_REFERENCES));
      return References;
    }
    
    @SuppressWarnings("unchecked")
    public Vector declaredCollections() {
      Vector Collections = super.declaredCollections();
     Collections.addAll(Arrays.asList(DECLARED_COLLECTIONS));
      return Collections;}
}
