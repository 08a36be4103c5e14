/*
 * Wraps a "PedestrianCrossing" DOM element as an IndicationObject, one of the RoadObject family.
 * The constructors that build new instances create the element and attach it through
 * attachSubclass. The Node constructor, reached through wrapNode, wraps an element already in the
 * tree. coerce upgrades a wrapper whose exact class is RoadObject, IndicationObject or
 * StaticObject: it coerces the wrapper to IndicationObject, then adds the "PedestrianCrossing"
 * element.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

public class PedestrianCrossing
extends IndicationObject
{
  private org.w3c.dom.Element element;

  public PedestrianCrossing(Template template)
  {
    super(template);
    element = template.createElement("PedestrianCrossing");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected PedestrianCrossing(org.w3c.dom.Document document)
  {
    super(document);
    element = document.createElement("PedestrianCrossing");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  /**
   * The superclass is built on the parent node, so this element must hang below the supertype's
   * element.
   */
  protected PedestrianCrossing(org.w3c.dom.Node node)
  {
    super(node.getParentNode());
    element = (org.w3c.dom.Element) node;
  }

  static RoadObject wrapNode(org.w3c.dom.Node node)
  {
    if(!node.getNodeName().equals("PedestrianCrossing")) throw new RuntimeException("Illegal node type ("+node.getNodeName()+") for PedestrianCrossing wrapper.");
    return new PedestrianCrossing(node);
  }

  public static RoadObject coerce(RoadObject base)
  {
    // Defend against coercion to subtype
    RoadObject w = RoadObject.wrapNode(base.getNode());
    if(w instanceof PedestrianCrossing) return w;
    // A StaticObject is accepted here too and reaches the crossing through
    // IndicationObject.coerce; other subtypes such as Pit or Pole throw.
    if(w.getClass()!=RoadObject.class && w.getClass()!=IndicationObject.class && w.getClass()!=StaticObject.class)
      throw new RuntimeException("Illegal coercion from "+w.getClass().getName()+" to se.evsavia.cs.carsimcore.template2.PedestrianCrossing.");

    RoadObject coerced = IndicationObject.coerce(w);
    // The element is created in the coerced node's owner document so it can be attached within the
    // same tree.
    org.w3c.dom.Element te = coerced.getNode().getOwnerDocument().createElement("PedestrianCrossing");
    initSubtrees(te);
    coerced.attachSubclass(te);
    w = new PedestrianCrossing(te);

    return w;
  }

  private static void initSubtrees(org.w3c.dom.Element e)
  {
  }

  public boolean equals(Object o)
  {
    if(!(o instanceof PedestrianCrossing)) return false;
    return ((PedestrianCrossing)o).element==element;
  }

  public int hashCode()
  {
    return element.hashCode();
  }

  private String[] DECLARED_REFERENCES = {
  };

  private String[] DECLARED_COLLECTIONS = {
};

  /**
   * Adds this class's names after the superclass entries; the empty arrays leave those entries
   * unchanged.
   */
  public Vector declaredReferences() { Vector v = super.declaredReferences(); v.addAll(Arrays.asList(DECLARED_REFERENCES)); return v; }
  public Vector declaredCollections() { Vector v = super.declaredCollections(); v.addAll(Arrays.asList(DECLARED_COLLECTIONS)); return v; }
}
