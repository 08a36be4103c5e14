/*
 * Wraps a "Pit" DOM element as a HollowObject, one of the RoadObject types. New instances create
 * their element and pass it to attachSubclass. The Node constructor, used by wrapNode and coerce,
 * wraps an element already in the tree. coerce converts a wrapper whose exact class is RoadObject,
 * HollowObject or StaticObject by coercing it to HollowObject and then adding a "Pit" element.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

public class Pit
extends HollowObject
{
  private org.w3c.dom.Element element;

  public Pit(Template template)
  {
    super(template);
    element = template.createElement("Pit");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected Pit(org.w3c.dom.Document document)
  {
    super(document);
    element = document.createElement("Pit");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  /**
   * The parent node goes to the superclass, so the "Pit" element must be a child of its
   * HollowObject element.
   */
  protected Pit(org.w3c.dom.Node node)
  {
    super(node.getParentNode());
    element = (org.w3c.dom.Element) node;
  }

  static RoadObject wrapNode(org.w3c.dom.Node node)
  {
    if(!node.getNodeName().equals("Pit")) throw new RuntimeException("Illegal node type ("+node.getNodeName()+") for Pit wrapper.");
    return new Pit(node);
  }

  public static RoadObject coerce(RoadObject base)
  {
    // Defend against coercion to subtype
    RoadObject w = RoadObject.wrapNode(base.getNode());
    if(w instanceof Pit) return w;
    // Exact-class comparison: a Pool, which is also a HollowObject, is not in this list and throws
    // instead of becoming a Pit.
    if(w.getClass()!=RoadObject.class && w.getClass()!=HollowObject.class && w.getClass()!=StaticObject.class)
      throw new RuntimeException("Illegal coercion from "+w.getClass().getName()+" to se.evsavia.cs.carsimcore.template2.Pit.");

    RoadObject coerced = HollowObject.coerce(w);
    // The element is created in the coerced node's own document before attachSubclass links it,
    // keeping both in one tree.
    org.w3c.dom.Element te = coerced.getNode().getOwnerDocument().createElement("Pit");
    initSubtrees(te);
    coerced.attachSubclass(te);
    w = new Pit(te);

    return w;
  }

  private static void initSubtrees(org.w3c.dom.Element e)
  {
  }

  /**
   * Compares wrapped elements by reference, so equality and hashCode depend only on the DOM node.
   */
  public boolean equals(Object o)
  {
    if(!(o instanceof Pit)) return false;
    return ((Pit)o).element==element;
  }

  public int hashCode()
  {
    return element.hashCode();
  }

  private String[] DECLARED_REFERENCES = {
  };

  private String[] DECLARED_COLLECTIONS = {
};

  public Vector declaredReferences() { Vector v = super.declaredReferences(); v.addAll(Arrays.asList(DECLARED_REFERENCES)); return v; }
  public Vector declaredCollections() { Vector v = super.declaredCollections(); v.addAll(Arrays.asList(DECLARED_COLLECTIONS)); return v; }
}
