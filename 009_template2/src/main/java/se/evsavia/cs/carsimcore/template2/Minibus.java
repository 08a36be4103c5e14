/*
 * Wraps a DOM element named Minibus nested under a Vehicle level, so the object is stored as
 * nested elements, one per class level. New instances build the Vehicle part through the
 * superclass constructor and then attach their own empty Minibus element to it. An existing
 * element is rewrapped with its DOM parent as the Vehicle level. coerce adds a Minibus level to a
 * node whose most specific wrapper is one of the listed base classes, and identity of the wrapped
 * element decides equality.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Minibus extends Vehicle
{
  /**
   * Element for this level only; the Vehicle data lives in the parent element.
   */
  private Element element;
  /**
   * Empty instance arrays, so declaredReferences and declaredCollections return only what Vehicle
   * and its parents declare.
   */
  private String[] DECLARED_REFERENCES = { };
  private String[] DECLARED_COLLECTIONS = { };

  public Minibus(Template dom) 
  {
    super(dom);
    element = dom.createElement("Minibus");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected Minibus(Document owner) 
  {
    super(owner);
    element = owner.createElement("Minibus");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected Minibus(Node node) 
  {
    // Rewraps without creating anything; the node's parent must be the Vehicle element, and a
    // non-Element node fails the cast.
    super(node.getParentNode());
    element = (Element) node;
  }

  static RoadObject wrapNode(Node node) 
  {
    // Any other tag name throws, including the names of sibling vehicle types.
    if (!node.getNodeName().equals("Minibus")) 
    {
      throw new RuntimeException 
      (
        "Illegal node type ("+node.getNodeName()+") for Minibus wrapper."
      );
    } 
    else 
    {
      return new Minibus(node);
    }
  }

  public static RoadObject coerce(RoadObject node) 
  {
    // The wrapper is rebuilt from the DOM so that an object that is already a Minibus is found
    // even when it was passed in under a base type.
    RoadObject wrapped = RoadObject.wrapNode(node.getNode());
    if (wrapped instanceof Minibus) 
    {
      return (Minibus) wrapped;
    } 
    else if
    (
      wrapped.getClass()==RoadObject.class||wrapped.getClass()==Vehicle.class||wrapped.getClass()==DynamicObject.class
    )
    {
      // Vehicle.coerce runs first so the Vehicle level exists before the Minibus element is
      // attached under it.
      RoadObject subclass = Vehicle.coerce(wrapped);
      Element newElement = subclass.getNode().getOwnerDocument().createElement("Minibus");
      initSubtrees(newElement);
      subclass.attachSubclass(newElement);
      return new Minibus(newElement);
    } 
    else 
    {
      throw new RuntimeException
      (
        "Illegal coercion from "+
        wrapped.getClass().getName()+" to "+
        "se.evsavia.cs.carsimcore.template2.Minibus."
      );
    }
  }

  private static void initSubtrees(Element element) 
  {
  }

  public boolean equals(Object o) 
  {
    if (!(o instanceof Minibus)) 
    {
      return false;
    } 
    else 
    {
      // Equal only when both wrappers hold the very same DOM element, which matches hashCode
      // below.
      return ((Minibus) o).element == element;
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
