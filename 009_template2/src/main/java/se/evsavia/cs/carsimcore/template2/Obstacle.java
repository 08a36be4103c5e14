/*
 * Wraps a DOM element named Obstacle under a StaticObject level, and it may carry a more specific
 * child element. wrapNode reads the first child that DOMUtils.firstChild returns and delegates to
 * HorizontalObstacle or VerticalObstacle when the child is named after one of them. Otherwise it
 * returns a plain Obstacle. The attachSubclass override inserts subclass elements in front of that
 * first child, which is the position wrapNode checks. coerce extends a bare StaticObject or
 * RoadObject node with an Obstacle level.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class Obstacle extends StaticObject
{
  /**
   * Element for this level; subtype elements are inserted into it by attachSubclass below.
   */
  private Element element;
  private String[] DECLARED_REFERENCES = { };
  private String[] DECLARED_COLLECTIONS = { };

  public Obstacle(Template dom) 
  {
    super(dom);
    element = dom.createElement("Obstacle");
    // The parent's attachSubclass is called, so this element is placed under the StaticObject
    // element, not through the override here.
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected Obstacle(Document owner) 
  {
    super(owner);
    element = owner.createElement("Obstacle");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected Obstacle(Node node) 
  {
    // The parent node is used as the StaticObject level; the node itself must be an Element.
    super(node.getParentNode());
    element = (Element) node;
  }

  static RoadObject wrapNode(Node node) 
  {
    if (!node.getNodeName().equals("Obstacle")) 
    {
      throw new RuntimeException 
      (
        "Illegal node type ("+node.getNodeName()+") for Obstacle wrapper."
      );
    } 
    else 
    {
      // The first child decides the result: a VerticalObstacle child, for example, returns a
      // VerticalObstacle wrapper over that child.
      Node first = DOMUtils.firstChild(node);
      if (first==null) 
      {
        return new Obstacle(node);
      } 
      else 
      {
        String name = first.getNodeName();
        if (name==null) 
        {
          // A child with no name, or with a name not listed, leaves a plain Obstacle.
          return new Obstacle(node);
        } 
        else if (name.equals("HorizontalObstacle")) 
        {
          // The cast requires HorizontalObstacle.wrapNode to return an Obstacle subtype; otherwise
          // ClassCastException is thrown.
          return (Obstacle) HorizontalObstacle.wrapNode(first);
        } 
        else if (name.equals("VerticalObstacle")) 
        {
          return (Obstacle) VerticalObstacle.wrapNode(first);
        } 
        else 
        {
          return new Obstacle(node);
        }
      }
    }
  }

  public static RoadObject coerce(RoadObject node) 
  {
    RoadObject wrapped = RoadObject.wrapNode(node.getNode());
    // After rewrapping, an Obstacle or any subtype is returned unchanged.
    if (wrapped instanceof Obstacle) 
    {
      return (Obstacle) wrapped;
    } 
    else if (wrapped.getClass()==RoadObject.class||wrapped.getClass()==StaticObject.class) 
    {
      // The StaticObject level is ensured first, so the new Obstacle element has an element to
      // attach under.
      RoadObject subclass = StaticObject.coerce(wrapped);
      Element newElement = subclass.getNode().getOwnerDocument().createElement("Obstacle");
      initSubtrees(newElement);
      subclass.attachSubclass(newElement);
      return new Obstacle(newElement);
    } 
    else 
    {
      throw new RuntimeException
      (
        "Illegal coercion from "+
        wrapped.getClass().getName()+" to "+
        "se.evsavia.cs.carsimcore.template2.Obstacle."
      );
    }
  }

  /**
   * Places a subclass element ahead of the current first child; a null reference makes
   * insertBefore append it instead.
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
    if (!(o instanceof Obstacle)) 
    {
      return false;
    } 
    else 
    {
      // Equality is identity of the DOM element, matching hashCode.
      return ((Obstacle) o).element == element;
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
