/*
 * Wraps a "Pole" DOM element as a VerticalObstacle in the RoadObject hierarchy. Building a new
 * Pole creates the element and registers it through attachSubclass. wrapNode rewraps a node tagged
 * "Pole". coerce accepts a wrapper whose exact class is RoadObject, VerticalObstacle, Obstacle or
 * StaticObject, coerces it to VerticalObstacle, and then adds the "Pole" element.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

public class Pole
extends VerticalObstacle
{
  private org.w3c.dom.Element element;

  public Pole(Template template)
  {
    super(template);
    element = template.createElement("Pole");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected Pole(org.w3c.dom.Document document)
  {
    super(document);
    element = document.createElement("Pole");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  /**
   * Rewraps an existing element, passing its parent to the superclass, which wraps that parent as
   * the supertype.
   */
  protected Pole(org.w3c.dom.Node node)
  {
    super(node.getParentNode());
    element = (org.w3c.dom.Element) node;
  }

  static RoadObject wrapNode(org.w3c.dom.Node node)
  {
    if(!node.getNodeName().equals("Pole")) throw new RuntimeException("Illegal node type ("+node.getNodeName()+") for Pole wrapper.");
    return new Pole(node);
  }

  public static RoadObject coerce(RoadObject base)
  {
    // Defend against coercion to subtype
    RoadObject w = RoadObject.wrapNode(base.getNode());
    if(w instanceof Pole) return w;
    // Obstacle and StaticObject are accepted as well and are lifted by VerticalObstacle.coerce;
    // any other exact class, such as Pit, throws.
    if(w.getClass()!=RoadObject.class && w.getClass()!=VerticalObstacle.class && w.getClass()!=Obstacle.class && w.getClass()!=StaticObject.class)
      throw new RuntimeException("Illegal coercion from "+w.getClass().getName()+" to se.evsavia.cs.carsimcore.template2.Pole.");

    RoadObject coerced = VerticalObstacle.coerce(w);
    // The element comes from the coerced node's owner document, so attachSubclass receives a node
    // of the same tree.
    org.w3c.dom.Element te = coerced.getNode().getOwnerDocument().createElement("Pole");
    initSubtrees(te);
    coerced.attachSubclass(te);
    w = new Pole(te);

    return w;
  }

  private static void initSubtrees(org.w3c.dom.Element e)
  {
  }

  public boolean equals(Object o)
  {
    if(!(o instanceof Pole)) return false;
    return ((Pole)o).element==element;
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
   * Appends this class's names after the superclass's; both arrays are empty, so the superclass's
   * lists come back as they are.
   */
  public Vector declaredReferences() { Vector v = super.declaredReferences(); v.addAll(Arrays.asList(DECLARED_REFERENCES)); return v; }
  public Vector declaredCollections() { Vector v = super.declaredCollections(); v.addAll(Arrays.asList(DECLARED_COLLECTIONS)); return v; }
}
