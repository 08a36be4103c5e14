/*
 * Wraps a DOM element named "Veer" as an event layered on a DirectedEvent element. The public and
 * Document constructors create a new element and attach it through attachSubclass. The Node
 * constructor wraps an existing element, building the superclass from its parent node. coerce
 * turns a plain AbstractEvent or DirectedEvent into a Veer by first coercing it to DirectedEvent
 * and then adding a Veer element under it. Equality and hashing follow the wrapped element's
 * identity.
 */
package se.evsavia.cs.carsimcore.auxiliary;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Veer extends DirectedEvent {
  private Element element;
  private String[] DECLARED_REFERENCES = {};
  private String[] DECLARED_COLLECTIONS = {};

  public Veer(AuxiliaryData data) {
    super(data);
    element = data.createElement("Veer");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected Veer(Document document) {
    super(document);
    element = document.createElement("Veer");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  /**
   * The superclass is built from the parent, so the node must be nested inside its DirectedEvent
   * element.
   */
  protected Veer(Node node) {
    super(node.getParentNode());
    element = (Element)node;
  }

  static AbstractEvent wrapNode(Node node) {
    if(!node.getNodeName().equals("Veer")) {
      throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for Veer wrapper.");
    }
    return new Veer(node);
  }

  public static AbstractEvent coerce(AbstractEvent x) {
    AbstractEvent n = AbstractEvent.wrapNode(x.getNode());
    if(n instanceof Veer) {
      return n;
    } else if(n.getClass() == AbstractEvent.class  || n.getClass() == DirectedEvent.class) {
      AbstractEvent parent = DirectedEvent.coerce(n);
      Element element = parent.getNode().getOwnerDocument().createElement("Veer");
      initSubtrees(element);
      parent.attachSubclass(element);
      return new Veer(element);
    } else {
      throw new RuntimeException("Illegal coercion from " + n.getClass().getName() + " to se.evsavia.cs.carsimcore.auxiliary.Veer.");
    }
  }

  private static void initSubtrees(Element element) {
  }

  public boolean equals(Object o) {
    // Only the same element object counts as equal, not a structurally identical copy.
    if(!(o instanceof Veer)) return false;
    return ((Veer)o).element == element;
  }

  public int hashCode() {
    return element.hashCode();
  }

  public Vector declaredReferences() {
    Vector v = super.declaredReferences();
    // Adds no names of its own, so the result is the superclass's list unchanged.
    v.addAll(Arrays.asList(DECLARED_REFERENCES));
    return v;
  }

  public Vector declaredCollections() {
    Vector v = super.declaredCollections();
    v.addAll(Arrays.asList(DECLARED_COLLECTIONS));
    return v;
  }
}
