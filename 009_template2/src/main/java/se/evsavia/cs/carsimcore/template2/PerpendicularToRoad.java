/*
 * Wraps a "PerpendicularToRoad" DOM element as a RelativeDirection that can point at a SimpleRoad.
 * The road is stored as an id in the "road" attribute and is resolved again on each read by
 * searching the whole document. Construction, wrapNode and coerce follow the same pattern as the
 * other direction wrappers, and the class adds "getRoad" to the superclass's declared references.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class PerpendicularToRoad
extends RelativeDirection
{
  private org.w3c.dom.Element element;

  public PerpendicularToRoad(Template template)
  {
    super(template);
    element = template.createElement("PerpendicularToRoad");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected PerpendicularToRoad(org.w3c.dom.Document document)
  {
    super(document);
    element = document.createElement("PerpendicularToRoad");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  /**
   * Rewraps an existing element; the superclass wraps its parent node, so the element must be that
   * node's child.
   */
  protected PerpendicularToRoad(org.w3c.dom.Node node)
  {
    super(node.getParentNode());
    element = (org.w3c.dom.Element) node;
  }

  static Direction wrapNode(org.w3c.dom.Node node)
  {
    if(!node.getNodeName().equals("PerpendicularToRoad")) throw new RuntimeException("Illegal node type ("+node.getNodeName()+") for PerpendicularToRoad wrapper.");
    return new PerpendicularToRoad(node);
  }

  public static Direction coerce(Direction base)
  {
    // Defend against coercion to subtype
    Direction w = Direction.wrapNode(base.getNode());
    if(w instanceof PerpendicularToRoad) return w;
    // Exact-class check: only Direction and RelativeDirection convert; a ParallelTo or
    // PerpendicularTo throws.
    if(w.getClass()!=Direction.class && w.getClass()!=RelativeDirection.class)
      throw new RuntimeException("Illegal coercion from "+w.getClass().getName()+" to se.evsavia.cs.carsimcore.template2.PerpendicularToRoad.");

    Direction coerced = RelativeDirection.coerce(w);
    org.w3c.dom.Element te = coerced.getNode().getOwnerDocument().createElement("PerpendicularToRoad");
    initSubtrees(te);
    coerced.attachSubclass(te);
    w = new PerpendicularToRoad(te);

    return w;
  }

  private static void initSubtrees(org.w3c.dom.Element e)
  {
    e.getOwnerDocument();
  }

  public boolean equals(Object o)
  {
    if(!(o instanceof PerpendicularToRoad)) return false;
    return ((PerpendicularToRoad)o).element==element;
  }

  public int hashCode()
  {
    return element.hashCode();
  }

  /**
   * A missing attribute and an empty id both give null. Otherwise the id is looked up by
   * DOMUtils.findNodeById starting at the document root and wrapped by RoadConfig.wrapNode. The
   * cast throws ClassCastException if the id belongs to a node that does not wrap as a SimpleRoad.
   */
  public SimpleRoad getRoad()
  {
    if(!element.hasAttribute("road")) return null;
    String id = element.getAttribute("road");
    if(id.length()==0) return null;
    return (SimpleRoad)RoadConfig.wrapNode(DOMUtils.findNodeById(element.getOwnerDocument().getDocumentElement(),id));
  }

  /**
   * Passing null removes the attribute, and getRoad then returns null; otherwise the road's id is
   * stored, so the road must carry an id.
   */
  public void setRoad(SimpleRoad node)
  {
    if(node==null) element.removeAttribute("road");
    else element.setAttribute("road",node.getId());
  }

  /**
   * Names "getRoad" as a reference accessor, and declaredReferences appends it after the
   * superclass's entries.
   */
  private String[] DECLARED_REFERENCES = {
    "getRoad",
  };

  private String[] DECLARED_COLLECTIONS = {
};

  public Vector declaredReferences() { Vector v = super.declaredReferences(); v.addAll(Arrays.asList(DECLARED_REFERENCES)); return v; }
  public Vector declaredCollections() { Vector v = super.declaredCollections(); v.addAll(Arrays.asList(DECLARED_COLLECTIONS)); return v; }
}
