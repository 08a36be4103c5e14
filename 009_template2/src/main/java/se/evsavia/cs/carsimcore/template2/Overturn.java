/*
 * Wraps an "Overturn" DOM element as a DirectedEvent subtype, keeping all state in the XML tree.
 * The public and Document constructors create a new element and register it through
 * attachSubclass. wrapNode checks the tag name and rewraps an element already present, and coerce
 * upgrades a bare Event or DirectedEvent by adding an "Overturn" element to its node.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

public class Overturn
extends DirectedEvent
{
  private org.w3c.dom.Element element;

  public Overturn(Template template)
  {
    super(template);
    element = template.createElement("Overturn");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected Overturn(org.w3c.dom.Document document)
  {
    super(document);
    element = document.createElement("Overturn");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  /**
   * The superclass wraps the parent node, so the element passed here must be a child of its
   * supertype's element.
   */
  protected Overturn(org.w3c.dom.Node node)
  {
    super(node.getParentNode());
    element = (org.w3c.dom.Element) node;
  }

  static Event wrapNode(org.w3c.dom.Node node)
  {
    if(!node.getNodeName().equals("Overturn")) throw new RuntimeException("Illegal node type ("+node.getNodeName()+") for Overturn wrapper.");
    return new Overturn(node);
  }

  public static Event coerce(Event base)
  {
    // Defend against coercion to subtype
    Event w = Event.wrapNode(base.getNode());
    if(w instanceof Overturn) return w;
    // Exact-class comparison: an Overtake, whose class is neither Event nor DirectedEvent, is
    // rejected with an exception rather than converted.
    if(w.getClass()!=Event.class && w.getClass()!=DirectedEvent.class)
      throw new RuntimeException("Illegal coercion from "+w.getClass().getName()+" to se.evsavia.cs.carsimcore.template2.Overturn.");

    // Coerces up to DirectedEvent first so the supertype's element exists before the "Overturn"
    // element is attached to it.
    Event coerced = DirectedEvent.coerce(w);
    org.w3c.dom.Element te = coerced.getNode().getOwnerDocument().createElement("Overturn");
    initSubtrees(te);
    coerced.attachSubclass(te);
    w = new Overturn(te);

    return w;
  }

  private static void initSubtrees(org.w3c.dom.Element e)
  {
  }

  public boolean equals(Object o)
  {
    if(!(o instanceof Overturn)) return false;
    return ((Overturn)o).element==element;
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
   * Appends this class's names to the superclass vector; both arrays are empty, so the superclass
   * lists come back unchanged.
   */
  public Vector declaredReferences() { Vector v = super.declaredReferences(); v.addAll(Arrays.asList(DECLARED_REFERENCES)); return v; }
  public Vector declaredCollections() { Vector v = super.declaredCollections(); v.addAll(Arrays.asList(DECLARED_COLLECTIONS)); return v; }
}
