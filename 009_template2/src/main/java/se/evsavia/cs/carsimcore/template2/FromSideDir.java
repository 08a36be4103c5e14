/*
 * Wraps a FromSideDir element as a RelativeDirection that carries an optional left or right
 * direction in the lowercase "direction" attribute. The building constructors create the element
 * and hand it to the superclass's attachSubclass. The wrap constructor adopts an existing element
 * and treats its parent as the superclass's element. coerce adds a FromSideDir layer to an object
 * that is exactly a Direction or a RelativeDirection. Equality and hashing follow the wrapped
 * element.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class FromSideDir extends RelativeDirection {
    private Element element;
  
  public FromSideDir(Template template) {
    super(template);
    element = template.createElement("FromSideDir");
    super.attachSubclass(element);
    initSubtrees(element);
  }
  
  protected FromSideDir(Document d) {
    super(d);
    element = d.createElement("FromSideDir");
    super.attachSubclass(element);
    initSubtrees(element);
  }
  
  protected FromSideDir(Node template) { /* wrap constructor */
    super(template.getParentNode());
    element = (Element) template;
  }
  
  /*==== WRAPPER METHODS ======*/
  
  static Direction wrapNode(Node template) {
    
    if (!template.getNodeName().equals("FromSideDir"))
      throw new RuntimeException("Illegal node type (" + template.getNodeName() + 
                                 ") for FromSideDir wrapper.");
    return new FromSideDir(template);    
  }
  
  
  public static Direction coerce(Direction go) {
    
    // Re-wraps the node with Direction.wrapNode so the checks below act on the class it returns
    // for the node.
    Direction eo = Direction.wrapNode(go.getNode());
    
    if (eo instanceof FromSideDir) return eo;
    // Classes other than Direction and RelativeDirection, apart from FromSideDir itself, cannot be
    // coerced and throw.
    if (eo.getClass() != Direction.class &&
        eo.getClass() != RelativeDirection.class)
      throw new RuntimeException("Illegal coercion from " + eo.getClass().getName() +
                                 " to se.evsavia.cs.carsimcore.template2.FromSideDir.");
    go = RelativeDirection.coerce(eo);
    Element coercion = go.getNode().getOwnerDocument().createElement("FromSideDir");
    initSubtrees(coercion);
    // Attaching comes before wrapping because the wrap constructor takes the new element's parent
    // as the superclass's element.
    go.attachSubclass(coercion);
    return new FromSideDir(coercion);
  }
  
  
  private static void initSubtrees(Element node) {
    Document document = node.getOwnerDocument();
  }
  
  /*==== OBJECT METHODS ========*/
  
  public boolean equals(Object o) {
    if (!(o instanceof FromSideDir)) return false;
    return ((FromSideDir) o).element == element;
  }
  
  public int hashCode() {
    return element.hashCode();
  }
  
  
  /**
   * An absent attribute gives null; present text is converted by LeftRightDirection.getValue.
   */
  public LeftRightDirection getDirection() {
    if (element.hasAttribute("direction"))
      return LeftRightDirection.getValue(element.getAttribute("direction"));
    else
      return null;
  }
  
  /**
   * Null removes the attribute, so getDirection then returns null. Any other value is stored as
   * the text from LeftRightDirection.getString.
   */
  public  void setDirection(LeftRightDirection direction) {
    if (direction == null) element.removeAttribute("direction");
    else element.setAttribute("direction", LeftRightDirection.getString(direction));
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
