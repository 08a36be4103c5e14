/*
 * Wraps a "Pool" DOM element as a HollowObject, keeping its state in the XML tree. The public and
 * Document constructors create the element and attach it through attachSubclass. wrapNode checks
 * the tag and rewraps an existing node. coerce turns an exact RoadObject, HollowObject or
 * StaticObject into a Pool by coercing it to HollowObject and then adding a "Pool" element.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

public class Pool
extends HollowObject
{
  private org.w3c.dom.Element element;

  public Pool(Template template)
  {
    super(template);
    element = template.createElement("Pool");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected Pool(org.w3c.dom.Document document)
  {
    super(document);
    element = document.createElement("Pool");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  /**
   * The superclass is built on the parent node, so the wrapped element must sit under the
   * HollowObject element.
   */
  protected Pool(org.w3c.dom.Node node)
  {
    super(node.getParentNode());
    element = (org.w3c.dom.Element) node;
  }

  static RoadObject wrapNode(org.w3c.dom.Node node)
  {
    if(!node.getNodeName().equals("Pool")) throw new RuntimeException("Illegal node type ("+node.getNodeName()+") for Pool wrapper.");
    return new Pool(node);
  }

  public static RoadObject coerce(RoadObject base)
  {
    // Defend against coercion to subtype
    RoadObject w = RoadObject.wrapNode(base.getNode());
    if(w instanceof Pool) return w;
    // Only these exact classes convert; a Pit passed here throws, even though it shares
    // HollowObject as its superclass.
    if(w.getClass()!=RoadObject.class && w.getClass()!=HollowObject.class && w.getClass()!=StaticObject.class)
      throw new RuntimeException("Illegal coercion from "+w.getClass().getName()+" to se.evsavia.cs.carsimcore.template2.Pool.");

    RoadObject coerced = HollowObject.coerce(w);
    org.w3c.dom.Element te = coerced.getNode().getOwnerDocument().createElement("Pool");
    initSubtrees(te);
    coerced.attachSubclass(te);
    w = new Pool(te);

    return w;
  }

  private static void initSubtrees(org.w3c.dom.Element e)
  {
  }

  /**
   * Two Pool wrappers are equal when they hold the same DOM element object, and hashCode matches
   * that rule.
   */
  public boolean equals(Object o)
  {
    if(!(o instanceof Pool)) return false;
    return ((Pool)o).element==element;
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
