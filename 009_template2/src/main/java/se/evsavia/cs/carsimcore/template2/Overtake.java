/*
 * Wraps an "Overtake" DOM element as a subtype of TransitiveEvent, so the event's state lives in
 * the XML tree rather than in Java fields. The two building constructors create a fresh element
 * and pass it to attachSubclass. The Node constructor and wrapNode rewrap an element already in
 * the tree, and coerce turns an existing Event or TransitiveEvent into an Overtake.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

public class Overtake
extends TransitiveEvent
{
  private org.w3c.dom.Element element;

  public Overtake(Template template)
  {
    super(template);
    element = template.createElement("Overtake");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected Overtake(org.w3c.dom.Document document)
  {
    super(document);
    element = document.createElement("Overtake");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  /**
   * Rewraps an existing element and builds the superclass on its parent node, so the element must
   * sit under the supertype's element.
   */
  protected Overtake(org.w3c.dom.Node node)
  {
    super(node.getParentNode());
    element = (org.w3c.dom.Element) node;
  }

  static Event wrapNode(org.w3c.dom.Node node)
  {
    if(!node.getNodeName().equals("Overtake")) throw new RuntimeException("Illegal node type ("+node.getNodeName()+") for Overtake wrapper.");
    return new Overtake(node);
  }

  public static Event coerce(Event base)
  {
    // Defend against coercion to subtype
    Event w = Event.wrapNode(base.getNode());
    if(w instanceof Overtake) return w;
    // The check compares exact classes, so only a plain Event or TransitiveEvent passes; an
    // Overturn, for example, throws here.
    if(w.getClass()!=Event.class && w.getClass()!=TransitiveEvent.class)
      throw new RuntimeException("Illegal coercion from "+w.getClass().getName()+" to se.evsavia.cs.carsimcore.template2.Overtake.");

    Event coerced = TransitiveEvent.coerce(w);
    // The new element is made in the same owner document as the coerced node, then passed to that
    // node's wrapper through attachSubclass.
    org.w3c.dom.Element te = coerced.getNode().getOwnerDocument().createElement("Overtake");
    initSubtrees(te);
    coerced.attachSubclass(te);
    w = new Overtake(te);

    return w;
  }

  private static void initSubtrees(org.w3c.dom.Element e)
  {
  }

  /**
   * Equality is identity of the wrapped DOM element, so two wrappers over one node are equal and
   * hashCode agrees.
   */
  public boolean equals(Object o)
  {
    if(!(o instanceof Overtake)) return false;
    return ((Overtake)o).element==element;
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
