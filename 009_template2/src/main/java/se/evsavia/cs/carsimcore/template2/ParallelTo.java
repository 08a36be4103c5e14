/*
 * Wraps a "ParallelTo" DOM element as a RelativeDirection, the same pattern used for
 * PerpendicularTo. New instances create their element and hand it to attachSubclass. wrapNode
 * rewraps a matching node after checking its tag name. coerce converts a plain Direction or
 * RelativeDirection by first coercing it to RelativeDirection and then attaching a new
 * "ParallelTo" element.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

public class ParallelTo
extends RelativeDirection
{
  private org.w3c.dom.Element element;

  public ParallelTo(Template template)
  {
    super(template);
    element = template.createElement("ParallelTo");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected ParallelTo(org.w3c.dom.Document document)
  {
    super(document);
    element = document.createElement("ParallelTo");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  /**
   * Used by wrapNode and coerce for an element already in the document; the superclass constructor
   * receives its parent node.
   */
  protected ParallelTo(org.w3c.dom.Node node)
  {
    super(node.getParentNode());
    element = (org.w3c.dom.Element) node;
  }

  static Direction wrapNode(org.w3c.dom.Node node)
  {
    // The tag name must be exactly "ParallelTo"; any other node, such as "PerpendicularTo", throws
    // a RuntimeException.
    if(!node.getNodeName().equals("ParallelTo")) throw new RuntimeException("Illegal node type ("+node.getNodeName()+") for ParallelTo wrapper.");
    return new ParallelTo(node);
  }

  public static Direction coerce(Direction base)
  {
    // Defend against coercion to subtype
    Direction w = Direction.wrapNode(base.getNode());
    if(w instanceof ParallelTo) return w;
    // Only the exact classes Direction and RelativeDirection may be converted; a PerpendicularTo
    // passed in throws.
    if(w.getClass()!=Direction.class && w.getClass()!=RelativeDirection.class)
      throw new RuntimeException("Illegal coercion from "+w.getClass().getName()+" to se.evsavia.cs.carsimcore.template2.ParallelTo.");

    Direction coerced = RelativeDirection.coerce(w);
    org.w3c.dom.Element te = coerced.getNode().getOwnerDocument().createElement("ParallelTo");
    initSubtrees(te);
    coerced.attachSubclass(te);
    w = new ParallelTo(te);

    return w;
  }

  private static void initSubtrees(org.w3c.dom.Element e)
  {
  }

  /**
   * Wrappers compare by the identity of their DOM element, not by content, and hashCode follows
   * the same element.
   */
  public boolean equals(Object o)
  {
    if(!(o instanceof ParallelTo)) return false;
    return ((ParallelTo)o).element==element;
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
