/*
 * Wraps a DOM element named Override that sits under a TransitiveEvent level in the Event
 * hierarchy. Each class level owns one element in a nested chain. The public and Document
 * constructors build the TransitiveEvent chain and then attach an empty Override element through
 * the parent's attachSubclass. The Node constructor rewraps an existing element with its DOM
 * parent as the parent level. coerce upgrades a node that is exactly Event or TransitiveEvent, and
 * equality follows the wrapped element.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Inside this package the simple name Override refers to this class, not java.lang.Override,
 * because package members take precedence over the implicit java.lang import.
 */
public class Override extends TransitiveEvent
{
  /**
   * This level's element; equals and hashCode rely on its identity.
   */
  private Element element;
  private String[] DECLARED_REFERENCES = { };
  private String[] DECLARED_COLLECTIONS = { };

  public Override(Template dom) 
  {
    super(dom);
    element = dom.createElement("Override");
    // The TransitiveEvent element from super(dom) must exist before this element can be attached
    // to it.
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected Override(Document owner) 
  {
    super(owner);
    element = owner.createElement("Override");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected Override(Node node) 
  {
    // The parent node becomes the TransitiveEvent level; a non-Element node fails the cast.
    super(node.getParentNode());
    element = (Element) node;
  }

  static Event wrapNode(Node node) 
  {
    // Any other tag name throws RuntimeException.
    if (!node.getNodeName().equals("Override")) 
    {
      throw new RuntimeException 
      (
        "Illegal node type ("+node.getNodeName()+") for Override wrapper."
      );
    } 
    else 
    {
      return new Override(node);
    }
  }

  public static Event coerce(Event node) 
  {
    // Rewrapped through Event.wrapNode, so an event that is already an Override is returned
    // without changes.
    Event wrapped = Event.wrapNode(node.getNode());
    if (wrapped instanceof Override) 
    {
      return (Override) wrapped;
    } 
    else if (wrapped.getClass()==Event.class||wrapped.getClass()==TransitiveEvent.class) 
    {
      // TransitiveEvent.coerce runs first so that the new Override element has a TransitiveEvent
      // element to attach under.
      Event subclass = TransitiveEvent.coerce(wrapped);
      Element newElement = subclass.getNode().getOwnerDocument().createElement("Override");
      initSubtrees(newElement);
      subclass.attachSubclass(newElement);
      return new Override(newElement);
    } 
    else 
    {
      throw new RuntimeException
      (
        "Illegal coercion from "+
        wrapped.getClass().getName()+" to "+
        "se.evsavia.cs.carsimcore.template2.Override."
      );
    }
  }

  private static void initSubtrees(Element element) 
  {
  }

  public boolean equals(Object o) 
  {
    if (!(o instanceof Override)) 
    {
      return false;
    } 
    else 
    {
      return ((Override) o).element == element;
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
