/*
 * Wraps a Hedge element as a HorizontalObstacle. The building constructors create a Hedge element
 * and pass it to the superclass's attachSubclass. The wrap constructor adopts an existing element
 * and treats its parent as the superclass's element. coerce accepts an object that is exactly a
 * RoadObject, StaticObject, Obstacle or HorizontalObstacle. It coerces that object to
 * HorizontalObstacle and then adds a Hedge element below it.
 */
package se.evsavia.cs.carsimcore.template2;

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
    super.attachSubclass(element);
    initSubtrees(element);
  }
  
  protected Hedge(Document d) {
    super(d);
    element = d.createElement("Hedge");
    super.attachSubclass(element);
    initSubtrees(element);
  }
  
  /**
   * Creates no nodes; the element's parent becomes the HorizontalObstacle element.
   */
  protected Hedge(Node template) { /* wrap constructor */
    super(template.getParentNode());
    element = (Element) template;
  }
  
  /*==== WRAPPER METHODS ======*/
  
  static RoadObject wrapNode(Node template) {
    
    if (!template.getNodeName().equals("Hedge"))
      throw new RuntimeException("Illegal node type (" + template.getNodeName() + 
                                 ") for Hedge wrapper.");
    return new Hedge(template);    
  }
  
  
  public static RoadObject coerce(RoadObject go) {
    
    // Re-wraps the node with RoadObject.wrapNode so the checks below see the class it returns for
    // the node.
    RoadObject eo = RoadObject.wrapNode(go.getNode());
    
    if (eo instanceof Hedge) return eo;
    // Any class outside these four, apart from Hedge itself, throws.
    if (eo.getClass() != RoadObject.class &&
        eo.getClass() != HorizontalObstacle.class &&
        eo.getClass() != Obstacle.class &&
        eo.getClass() != StaticObject.class)
      throw new RuntimeException("Illegal coercion from " + eo.getClass().getName() +
                                 " to se.evsavia.cs.carsimcore.template2.Hedge.");
    // For a plain StaticObject, HorizontalObstacle.coerce calls Obstacle.coerce and then adds the
    // HorizontalObstacle element. The Hedge element then goes below that element.
    go = HorizontalObstacle.coerce(eo);
    Element coercion = go.getNode().getOwnerDocument().createElement("Hedge");
    initSubtrees(coercion);
    // The wrap constructor reads the parent, so attaching must come first.
    go.attachSubclass(coercion);
    return new Hedge(coercion);
  }
  
  
  private static void initSubtrees(Element node) {
  }
  
  /*==== OBJECT METHODS ========*/
  
  public boolean equals(Object o) {
    if (!(o instanceof Hedge)) return false;
    // Identity of the wrapped element decides equality.
    return ((Hedge) o).element == element;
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
