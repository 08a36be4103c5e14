/*
 * Wraps a DOM element named MovingObject that sits under a DynamicObject level and may itself hold
 * a more specific child element. wrapNode looks at the first child that DOMUtils.firstChild
 * returns and hands LevelCrossing or LiftableBridge children to those types. Any other child, or
 * none, gives a plain MovingObject. The attachSubclass override inserts a subclass element before
 * that first child, which keeps the subtype element where wrapNode looks for it. coerce adds a
 * MovingObject level to bare DynamicObject or RoadObject nodes.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class MovingObject extends DynamicObject
{
  /**
   * Element for this level; subclass elements are inserted into it by attachSubclass.
   */
  private Element element;
  private String[] DECLARED_REFERENCES = { };
  private String[] DECLARED_COLLECTIONS = { };

  public MovingObject(Template dom) 
  {
    super(dom);
    element = dom.createElement("MovingObject");
    // The parent's attachSubclass is called here, not the override below, so this element goes
    // under the DynamicObject element.
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected MovingObject(Document owner) 
  {
    super(owner);
    element = owner.createElement("MovingObject");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected MovingObject(Node node) 
  {
    // The existing element's DOM parent is used as the DynamicObject level.
    super(node.getParentNode());
    element = (Element) node;
  }

  static RoadObject wrapNode(Node node) 
  {
    if (!node.getNodeName().equals("MovingObject")) 
    {
      throw new RuntimeException 
      (
        "Illegal node type ("+node.getNodeName()+") for MovingObject wrapper."
      );
    } 
    else 
    {
      // Dispatch depends on the node DOMUtils.firstChild returns; a LevelCrossing child, for
      // example, makes the result a LevelCrossing wrapper.
      Node first = DOMUtils.firstChild(node);
      if (first==null) 
      {
        return new MovingObject(node);
      } 
      else 
      {
        String name = first.getNodeName();
        if (name==null) 
        {
          // A child with no name, or with an unknown name, leaves the object as a plain
          // MovingObject.
          return new MovingObject(node);
        } 
        else if (name.equals("LevelCrossing")) 
        {
          // The cast depends on LevelCrossing.wrapNode returning a MovingObject subtype; otherwise
          // it throws ClassCastException.
          return (MovingObject) LevelCrossing.wrapNode(first);
        } 
        else if (name.equals("LiftableBridge")) 
        {
          return (MovingObject) LiftableBridge.wrapNode(first);
        } 
        else 
        {
          return new MovingObject(node);
        }
      }
    }
  }

  public static RoadObject coerce(RoadObject node) 
  {
    RoadObject wrapped = RoadObject.wrapNode(node.getNode());
    // Already a MovingObject or a subtype after rewrapping: returned as is.
    if (wrapped instanceof MovingObject) 
    {
      return (MovingObject) wrapped;
    } 
    else if (wrapped.getClass()==RoadObject.class||wrapped.getClass()==DynamicObject.class) 
    {
      // The DynamicObject level is coerced first so the new element has a parent level to attach
      // to.
      RoadObject subclass = DynamicObject.coerce(wrapped);
      Element newElement = subclass.getNode().getOwnerDocument().createElement("MovingObject");
      initSubtrees(newElement);
      subclass.attachSubclass(newElement);
      return new MovingObject(newElement);
    } 
    else 
    {
      throw new RuntimeException
      (
        "Illegal coercion from "+
        wrapped.getClass().getName()+" to "+
        "se.evsavia.cs.carsimcore.template2.MovingObject."
      );
    }
  }

  /**
   * Override used by subclasses: places the subclass element ahead of the current first child, and
   * a null reference from DOMUtils.firstChild makes insertBefore append it.
   */
  protected void attachSubclass(Node node) 
  {
    element.insertBefore(node,DOMUtils.firstChild(element));
  }

  private static void initSubtrees(Element element) 
  {
  }

  public boolean equals(Object o) 
  {
    if (!(o instanceof MovingObject)) 
    {
      return false;
    } 
    else 
    {
      // Same DOM element means equal, whatever wrapper class holds it.
      return ((MovingObject) o).element == element;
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
