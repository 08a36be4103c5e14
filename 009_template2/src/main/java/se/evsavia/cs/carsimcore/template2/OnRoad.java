/*
 * Wraps a DOM element named OnRoad under a Position level and stores a reference to a road as an
 * id in its road attribute. setRoad writes the referenced object's id, or removes the attribute
 * for null. getRoad resolves the stored id by searching from the document element and wrapping the
 * node it finds through RoadConfig.wrapNode. declaredReferences adds getRoad to the names the
 * parent levels declare. coerce adds an OnRoad level only to a node whose wrapper is exactly
 * Position.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class OnRoad extends Position
{
  /**
   * Element for this level; it carries the road attribute.
   */
  private Element element;
  /**
   * Holds one name, getRoad, which is appended to the parent levels' list by declaredReferences.
   */
  private String[] DECLARED_REFERENCES = { "getRoad" };
  private String[] DECLARED_COLLECTIONS = { };

  public OnRoad(Template dom) 
  {
    super(dom);
    element = dom.createElement("OnRoad");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected OnRoad(Document owner) 
  {
    super(owner);
    element = owner.createElement("OnRoad");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected OnRoad(Node node) 
  {
    super(node.getParentNode());
    // Rewraps in place; the DOM parent is used as the Position level.
    element = (Element) node;
  }

  static Position wrapNode(Node node) 
  {
    if (!node.getNodeName().equals("OnRoad")) 
    {
      throw new RuntimeException 
      (
        "Illegal node type ("+node.getNodeName()+") for OnRoad wrapper."
      );
    } 
    else 
    {
      return new OnRoad(node);
    }
  }

  public static Position coerce(Position node) 
  {
    // Rewrapped through Position.wrapNode, so the checks use the most specific Position wrapper
    // the DOM supports.
    Position wrapped = Position.wrapNode(node.getNode());
    if (wrapped instanceof OnRoad) 
    {
      return (OnRoad) wrapped;
    } 
    else if (wrapped.getClass()==Position.class) 
    {
      Position subclass = Position.coerce(wrapped);
      Element newElement = subclass.getNode().getOwnerDocument().createElement("OnRoad");
      initSubtrees(newElement);
      subclass.attachSubclass(newElement);
      return new OnRoad(newElement);
    } 
    else 
    {
      throw new RuntimeException
      (
        "Illegal coercion from "+
        wrapped.getClass().getName()+" to "+
        "se.evsavia.cs.carsimcore.template2.OnRoad."
      );
    }
  }

  private static void initSubtrees(Element element) 
  {
    // The owner document is fetched, but nothing is created from it, so a new OnRoad starts with
    // no road attribute.
    Document dom = element.getOwnerDocument();
  }

  public boolean equals(Object o) 
  {
    if (!(o instanceof OnRoad)) 
    {
      return false;
    } 
    else 
    {
      return ((OnRoad) o).element == element;
    }
  }

  public int hashCode() 
  {
    return element.hashCode();
  }

  public SimpleRoad getRoad() 
  {
    // A missing or empty road attribute both give null, so an empty id is never looked up.
    if (!element.hasAttribute("road")) return null;
    String ref = element.getAttribute("road");
    if (ref.length()==0) return null;
    // The search starts at the document element, so a road is found only in the same document; the
    // cast throws ClassCastException if the wrapper is not a SimpleRoad.
    return (SimpleRoad) RoadConfig.wrapNode(DOMUtils.findNodeById(element.getOwnerDocument().getDocumentElement(),ref));
  }

  public void setRoad(SimpleRoad node) 
  {
    if (node==null) 
    {
      element.removeAttribute("road");
    } 
    else 
    {
      // Stores the id returned by getId, which getRoad later looks up; for example, a road with id
      // r1 gives road="r1".
      element.setAttribute("road",node.getId());
    }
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
