/*
 * Wraps a "PerpendicularTo" DOM element as a RelativeDirection subtype, storing nothing outside
 * the XML node. The public and Document constructors create the element and register it through
 * attachSubclass. wrapNode validates the tag and rewraps an existing node, and coerce converts an
 * exact Direction or RelativeDirection by first coercing it to RelativeDirection.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

public class PerpendicularTo
extends RelativeDirection
{
  private org.w3c.dom.Element element;

  public PerpendicularTo(Template template)
  {
    super(template);
    element = template.createElement("PerpendicularTo");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected PerpendicularTo(org.w3c.dom.Document document)
  {
    super(document);
    element = document.createElement("PerpendicularTo");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  /**
   * Rewraps an element already in the tree; the superclass wraps its parent, so the element must
   * be that parent's child.
   */
  protected PerpendicularTo(org.w3c.dom.Node node)
  {
    super(node.getParentNode());
    element = (org.w3c.dom.Element) node;
  }

  static Direction wrapNode(org.w3c.dom.Node node)
  {
    // A node named anything other than "PerpendicularTo", even "PerpendicularToRoad", is refused
    // with a RuntimeException.
    if(!node.getNodeName().equals("PerpendicularTo")) throw new RuntimeException("Illegal node type ("+node.getNodeName()+") for PerpendicularTo wrapper.");
    return new PerpendicularTo(node);
  }

  public static Direction coerce(Direction base)
  {
    // Defend against coercion to subtype
    Direction w = Direction.wrapNode(base.getNode());
    // Already a PerpendicularTo: the fresh wrapper over the same node is returned and no element
    // is added.
    if(w instanceof PerpendicularTo) return w;
    if(w.getClass()!=Direction.class && w.getClass()!=RelativeDirection.class)
      throw new RuntimeException("Illegal coercion from "+w.getClass().getName()+" to se.evsavia.cs.carsimcore.template2.PerpendicularTo.");

    Direction coerced = RelativeDirection.coerce(w);
    // A second "PerpendicularTo" element is made only after the exact-class check, so an
    // already-converted node is never extended again.
    org.w3c.dom.Element te = coerced.getNode().getOwnerDocument().createElement("PerpendicularTo");
    initSubtrees(te);
    coerced.attachSubclass(te);
    w = new PerpendicularTo(te);

    return w;
  }

  private static void initSubtrees(org.w3c.dom.Element e)
  {
  }

  /**
   * Equal only when both wrappers hold the same DOM element object, which keeps hashCode
   * consistent.
   */
  public boolean equals(Object o)
  {
    if(!(o instanceof PerpendicularTo)) return false;
    return ((PerpendicularTo)o).element==element;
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
