/*
 * Wraps a FromFront element of a DOM document as a RelativeDirection. The two building
 * constructors create a FromFront element and pass it to the superclass's attachSubclass. The wrap
 * constructor adopts an existing element and gives its parent node to the superclass, so the
 * FromFront element sits below the superclass's element. wrapNode checks the tag name before
 * wrapping, and coerce adds a FromFront layer to a plain Direction or RelativeDirection. Two
 * wrappers are equal when they hold the same element.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class FromFront extends RelativeDirection {
    private Element element;
  
  public FromFront(Template template) {
    super(template);
    element = template.createElement("FromFront");
    super.attachSubclass(element);
    initSubtrees(element);
  }
  
  protected FromFront(Document d) {
    super(d);
    element = d.createElement("FromFront");
    super.attachSubclass(element);
    initSubtrees(element);
  }
  
  /**
   * Adopts an existing element and creates no nodes. Its parent is taken as the superclass's
   * element, so the element must already be attached.
   */
  protected FromFront(Node template) { /* wrap constructor */
    super(template.getParentNode());
    element = (Element) template;
  }
  
  /*==== WRAPPER METHODS ======*/
  
  static Direction wrapNode(Node template) {
    
    if (!template.getNodeName().equals("FromFront"))
      throw new RuntimeException("Illegal node type (" + template.getNodeName() + 
                                 ") for FromFront wrapper.");
    return new FromFront(template);    
  }
  
  
  public static Direction coerce(Direction go) {
    
    // Re-wraps the node with Direction.wrapNode, so the checks below test the class that call
    // gives for the node, not the class of go.
    Direction eo = Direction.wrapNode(go.getNode());
    
    if (eo instanceof FromFront) return eo;
    // Only an object whose class is exactly Direction or RelativeDirection can gain a FromFront
    // layer; any other class throws.
    if (eo.getClass() != Direction.class &&
        eo.getClass() != RelativeDirection.class)
      throw new RuntimeException("Illegal coercion from " + eo.getClass().getName() +
                                 " to se.evsavia.cs.carsimcore.template2.FromFront.");
    go = RelativeDirection.coerce(eo);
    Element coercion = go.getNode().getOwnerDocument().createElement("FromFront");
    initSubtrees(coercion);
    // The new element is attached before it is wrapped, because the wrap constructor reads its
    // parent node.
    go.attachSubclass(coercion);
    return new FromFront(coercion);
  }
  
  
  private static void initSubtrees(Element node) {
  }
  
  /*==== OBJECT METHODS ========*/
  
  public boolean equals(Object o) {
    if (!(o instanceof FromFront)) return false;
    // Compares element identity, so two wrappers made separately for the same node are equal.
    return ((FromFront) o).element == element;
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
      // DECLARED_REFERENCES is empty, so the result holds only the superclass's entries.
      References.addAll(Arrays.asList(DECLARED_REFERENCES));
      return References;
    }
    
    @SuppressWarnings("unchecked")
    public Vector declaredCollections() {
      Vector Collections = super.declaredCollections();
     Collections.addAll(Arrays.asList(DECLARED_COLLECTIONS));
      return Collections;}
}
