/*
 * Wraps a DOM element named Mud that is nested under a SurfaceObject level. The object is a chain
 * of elements, one per class level. The public and Document constructors create the SurfaceObject
 * chain and then attach an empty Mud element through the parent's attachSubclass. The Node
 * constructor rewraps an element that already exists. coerce adds a Mud level to a node whose most
 * specific wrapper is exactly RoadObject, SurfaceObject or StaticObject, and equality is identity
 * of the wrapped element.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Mud extends SurfaceObject
{
  /**
   * This level's element; its DOM parent is the SurfaceObject element.
   */
  private Element element;
  /**
   * No names added, so the declared lists come only from the parent levels.
   */
  private String[] DECLARED_REFERENCES = { };
  private String[] DECLARED_COLLECTIONS = { };

  public Mud(Template dom) 
  {
    super(dom);
    element = dom.createElement("Mud");
    // The new element is attached only after the SurfaceObject element exists from super(dom).
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected Mud(Document owner) 
  {
    super(owner);
    element = owner.createElement("Mud");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected Mud(Node node) 
  {
    // Wraps in place; the parent node is taken as the SurfaceObject level.
    super(node.getParentNode());
    element = (Element) node;
  }

  static RoadObject wrapNode(Node node) 
  {
    // Any other tag name throws RuntimeException.
    if (!node.getNodeName().equals("Mud")) 
    {
      throw new RuntimeException 
      (
        "Illegal node type ("+node.getNodeName()+") for Mud wrapper."
      );
    } 
    else 
    {
      return new Mud(node);
    }
  }

  public static RoadObject coerce(RoadObject node) 
  {
    RoadObject wrapped = RoadObject.wrapNode(node.getNode());
    // The node is rewrapped so that an object that is already Mud is found and returned unchanged.
    if (wrapped instanceof Mud) 
    {
      return (Mud) wrapped;
    } 
    else if
    (
      wrapped.getClass()==RoadObject.class||wrapped.getClass()==SurfaceObject.class||wrapped.getClass()==StaticObject.class
    )
    {
      // SurfaceObject.coerce runs first, then Mud is created in the same document and attached
      // under the result.
      RoadObject subclass = SurfaceObject.coerce(wrapped);
      Element newElement = subclass.getNode().getOwnerDocument().createElement("Mud");
      initSubtrees(newElement);
      subclass.attachSubclass(newElement);
      return new Mud(newElement);
    } 
    else 
    {
      throw new RuntimeException
      (
        "Illegal coercion from "+
        wrapped.getClass().getName()+" to "+
        "se.evsavia.cs.carsimcore.template2.Mud."
      );
    }
  }

  private static void initSubtrees(Element element) 
  {
  }

  public boolean equals(Object o) 
  {
    if (!(o instanceof Mud)) 
    {
      return false;
    } 
    else 
    {
      // Reference comparison of the DOM elements, consistent with hashCode.
      return ((Mud) o).element == element;
    }
  }

  public int hashCode() 
  {
    return element.hashCode();
  }

  public Vector declaredReferences() 
  {
    Vector declaredReferences = super.declaredReferences();
    declaredReferences.addAll(java.util.Arrays.asList(DECLARED_REFERENCES));
    return declaredReferences;
  }

  public Vector declaredCollections() 
  {
    Vector declaredCollections = super.declaredCollections();
    declaredCollections.addAll(java.util.Arrays.asList(DECLARED_COLLECTIONS));
    return declaredCollections;
  }

}
