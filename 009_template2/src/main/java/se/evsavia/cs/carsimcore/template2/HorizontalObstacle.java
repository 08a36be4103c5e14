/*
 * Wraps a HorizontalObstacle element as an Obstacle and also acts as the parent layer for eight
 * named obstacle kinds. The building constructors create the element and pass it to the
 * superclass's attachSubclass. The wrap constructor adopts an existing element and treats its
 * parent as the superclass's element. wrapNode picks a subclass wrapper from the first child, and
 * attachSubclass inserts subclass elements as that first child. coerce adds this layer to an exact
 * RoadObject, StaticObject or Obstacle. An optional HorizontalDirection is kept in the capitalised
 * "Direction" attribute.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class HorizontalObstacle extends Obstacle {
    private Element element;
  
  public HorizontalObstacle(Template template) {
    super(template);
    element = template.createElement("HorizontalObstacle");
    super.attachSubclass(element);
    initSubtrees(element);
  }
  
  protected HorizontalObstacle(Document d) {
    super(d);
    element = d.createElement("HorizontalObstacle");
    super.attachSubclass(element);
    initSubtrees(element);
  }
  
  /**
   * Builds no nodes; the element's parent is taken as the Obstacle element.
   */
  protected HorizontalObstacle(Node template) { /* wrap constructor */
    super(template.getParentNode());
    element = (Element) template;
  }
  
  /*==== WRAPPER METHODS ======*/
  
  static RoadObject wrapNode(Node template) {
    
    if (!template.getNodeName().equals("HorizontalObstacle"))
      throw new RuntimeException("Illegal node type (" + template.getNodeName() + 
                                 ") for HorizontalObstacle wrapper.");
    // Only the first child is examined. For example, a first child named Fence goes to
    // Fence.wrapNode with that child.
    Node child = DOMUtils.firstChild(template);
    
    if (child == null) return new HorizontalObstacle(template);
    String name = child.getNodeName();
    if (name == null)  return new HorizontalObstacle(template);
    if (name.equals("FallenTree"))
      return (HorizontalObstacle) FallenTree.wrapNode(child);
    else if (name.equals("Fence"))
      return (HorizontalObstacle) Fence.wrapNode(child);
    else if (name.equals("Hedge"))
      return (HorizontalObstacle) Hedge.wrapNode(child);
    else if (name.equals("Wall"))
      return (HorizontalObstacle) Wall.wrapNode(child);
    else if (name.equals("Embankment"))
      return (HorizontalObstacle) Embankment.wrapNode(child);
    else if (name.equals("Building"))
      return (HorizontalObstacle) Building.wrapNode(child);
    else if (name.equals("RoadBump"))
      return (HorizontalObstacle) RoadBump.wrapNode(child);
    else if (name.equals("TrafficIsland"))
      return (HorizontalObstacle) TrafficIsland.wrapNode(child);
    // No child, or a child with a name other than the eight listed, gives a plain
    // HorizontalObstacle.
    return new HorizontalObstacle(template);
    
  }
  
  
  public static RoadObject coerce(RoadObject go) {
    
    // The checks use the class RoadObject.wrapNode returns for the node.
    RoadObject eo = RoadObject.wrapNode(go.getNode());
    
    // An object that already wraps as a HorizontalObstacle or one of its subclasses is returned
    // unchanged.
    if (eo instanceof HorizontalObstacle) return eo;
    // Any class outside RoadObject, Obstacle and StaticObject throws.
    if (eo.getClass() != RoadObject.class &&
        eo.getClass() != Obstacle.class &&
        eo.getClass() != StaticObject.class)
      throw new RuntimeException("Illegal coercion from " + eo.getClass().getName() +
                                 " to se.evsavia.cs.carsimcore.template2.HorizontalObstacle.");
    // Coercing to Obstacle first creates the layer that receives the new HorizontalObstacle
    // element.
    go = Obstacle.coerce(eo);
    Element coercion = go.getNode().getOwnerDocument().createElement("HorizontalObstacle");
    initSubtrees(coercion);
    // Attaching must come before wrapping because the wrap constructor reads the parent node.
    go.attachSubclass(coercion);
    return new HorizontalObstacle(coercion);
  }
  
  
  /**
   * Makes the subclass element the first child, the child wrapNode inspects. If there are no
   * children, a null reference makes insertBefore append.
   */
  protected void attachSubclass(Node node) {
    element.insertBefore(node, DOMUtils.firstChild(element));
  }
  
  private static void initSubtrees(Element node) {
    Document document = node.getOwnerDocument();
  }
  
  /*==== OBJECT METHODS ========*/
  
  public boolean equals(Object o) {
    if (!(o instanceof HorizontalObstacle)) return false;
    return ((HorizontalObstacle) o).element == element;
  }
  
  public int hashCode() {
    return element.hashCode();
  }
  
  
  /**
   * The attribute name is "Direction" with a capital D. Text such as "across" gives ACROSS; a
   * missing attribute or unknown text gives null.
   */
  public HorizontalDirection getDirection() {
    if (element.hasAttribute("Direction"))
      return HorizontalDirection.getValue(element.getAttribute("Direction"));
    else
      return null;
  }
  
  /**
   * Null removes the attribute; PARALLEL is stored as "parallel".
   */
  public  void setDirection(HorizontalDirection direction) {
    if (direction == null) element.removeAttribute("Direction");
    else element.setAttribute("Direction", HorizontalDirection.getString(direction));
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
