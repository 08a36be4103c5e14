/*
 * Wraps a DOM element named Motorcycle that is stored under a Vehicle level. Each class level owns
 * one element in a nested chain. The public and Document constructors build the Vehicle chain and
 * then attach a new Motorcycle element through the parent's attachSubclass. The Node constructor
 * reattaches a wrapper to an element that already exists, and coerce turns a plain Vehicle,
 * DynamicObject or RoadObject node into a Motorcycle by adding this level. Equality and hashing
 * follow the wrapped element.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Motorcycle extends Vehicle
{
  /**
   * DOM element for the Motorcycle level; set once by each constructor and never reassigned.
   */
  private Element element;
  /**
   * No extra reference or collection names at this level.
   */
  private String[] DECLARED_REFERENCES = { };
  private String[] DECLARED_COLLECTIONS = { };

  public Motorcycle(Template dom) 
  {
    super(dom);
    element = dom.createElement("Motorcycle");
    // Attaching must follow super(dom), because the Vehicle element it is attached to is built
    // there.
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected Motorcycle(Document owner) 
  {
    super(owner);
    element = owner.createElement("Motorcycle");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected Motorcycle(Node node) 
  {
    // The DOM parent becomes the Vehicle level, so the node must already be nested under one.
    super(node.getParentNode());
    element = (Element) node;
  }

  static RoadObject wrapNode(Node node) 
  {
    // Strict name check; wrapNode never looks at children here, since Motorcycle has no further
    // subtypes dispatched.
    if (!node.getNodeName().equals("Motorcycle")) 
    {
      throw new RuntimeException 
      (
        "Illegal node type ("+node.getNodeName()+") for Motorcycle wrapper."
      );
    } 
    else 
    {
      return new Motorcycle(node);
    }
  }

  public static RoadObject coerce(RoadObject node) 
  {
    // Rewrapping from the DOM gives the most specific existing type, so a node that is already a
    // Motorcycle returns at once without changes.
    RoadObject wrapped = RoadObject.wrapNode(node.getNode());
    if (wrapped instanceof Motorcycle) 
    {
      return (Motorcycle) wrapped;
    } 
    else if
    (
      wrapped.getClass()==RoadObject.class||wrapped.getClass()==Vehicle.class||wrapped.getClass()==DynamicObject.class
    )
    {
      // The Vehicle level is ensured first, and then the new Motorcycle element is created in the
      // same document and hung beneath it.
      RoadObject subclass = Vehicle.coerce(wrapped);
      Element newElement = subclass.getNode().getOwnerDocument().createElement("Motorcycle");
      initSubtrees(newElement);
      subclass.attachSubclass(newElement);
      return new Motorcycle(newElement);
    } 
    else 
    {
      throw new RuntimeException
      (
        "Illegal coercion from "+
        wrapped.getClass().getName()+" to "+
        "se.evsavia.cs.carsimcore.template2.Motorcycle."
      );
    }
  }

  private static void initSubtrees(Element element) 
  {
  }

  public boolean equals(Object o) 
  {
    if (!(o instanceof Motorcycle)) 
    {
      return false;
    } 
    else 
    {
      // Identity of the wrapped DOM element, not its content, decides equality.
      return ((Motorcycle) o).element == element;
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
