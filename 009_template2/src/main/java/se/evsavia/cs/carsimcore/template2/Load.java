/*
 * Wraps a DOM element named Load that sits below a DynamicObject level, so one logical object is a
 * chain of nested elements with one element per class level. The public and Document constructors
 * build the parent level first and then hand a fresh Load element to the parent's attachSubclass.
 * The Node constructor only rewraps an existing element and treats its DOM parent as the
 * DynamicObject level. wrapNode checks the tag name, coerce upgrades a node that is only a bare
 * DynamicObject or RoadObject, and equality follows the wrapped element.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Load extends DynamicObject
{
  /**
   * Element owned by this level; equals and hashCode depend only on its identity.
   */
  private Element element;
  /**
   * Empty instance arrays, so this level adds nothing to the lists its parent levels declare.
   */
  private String[] DECLARED_REFERENCES = { };
  private String[] DECLARED_COLLECTIONS = { };

  public Load(Template dom) 
  {
    super(dom);
    element = dom.createElement("Load");
    // The parent's own attachSubclass is called explicitly, so any override further down the
    // hierarchy is not used here.
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected Load(Document owner) 
  {
    super(owner);
    element = owner.createElement("Load");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected Load(Node node) 
  {
    // Creates and attaches nothing: the node must already sit under its parent level's element,
    // and the cast throws ClassCastException if the node is not an Element.
    super(node.getParentNode());
    element = (Element) node;
  }

  static RoadObject wrapNode(Node node) 
  {
    // Exact tag match, so a node named, say, Mud is rejected with a RuntimeException instead of
    // being rewrapped.
    if (!node.getNodeName().equals("Load")) 
    {
      throw new RuntimeException 
      (
        "Illegal node type ("+node.getNodeName()+") for Load wrapper."
      );
    } 
    else 
    {
      return new Load(node);
    }
  }

  public static RoadObject coerce(RoadObject node) 
  {
    // The node is rewrapped from its DOM element first, so the check below sees the most specific
    // wrapper the DOM supports, not the caller's static type.
    RoadObject wrapped = RoadObject.wrapNode(node.getNode());
    if (wrapped instanceof Load) 
    {
      return (Load) wrapped;
    } 
    else if (wrapped.getClass()==RoadObject.class||wrapped.getClass()==DynamicObject.class) 
    {
      // The parent level is coerced first so the new Load element has a DynamicObject element to
      // hang under, and it is created in that level's document.
      RoadObject subclass = DynamicObject.coerce(wrapped);
      Element newElement = subclass.getNode().getOwnerDocument().createElement("Load");
      initSubtrees(newElement);
      subclass.attachSubclass(newElement);
      return new Load(newElement);
    } 
    else 
    {
      throw new RuntimeException
      (
        "Illegal coercion from "+
        wrapped.getClass().getName()+" to "+
        "se.evsavia.cs.carsimcore.template2.Load."
      );
    }
  }

  private static void initSubtrees(Element element) 
  {
  }

  public boolean equals(Object o) 
  {
    if (!(o instanceof Load)) 
    {
      return false;
    } 
    else 
    {
      // Reference equality on the element: two separate wrappers over the same DOM node are equal.
      return ((Load) o).element == element;
    }
  }

  public int hashCode() 
  {
    return element.hashCode();
  }

  public Vector declaredReferences() 
  {
    // Takes the vector the parent chain builds and appends this level's names, which are none for
    // Load.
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
