/*
 * Wraps a DOM element named "UTurn" as an event layered on an AbstractEvent element. The public
 * and Document constructors create a new element and hand it to attachSubclass. The Node
 * constructor wraps an element that already exists, building the superclass from that node's
 * parent. coerce rewraps an event's node and, when that node is only a plain AbstractEvent, adds a
 * UTurn element beneath it. Equality and hashing depend only on the identity of the wrapped
 * element.
 */
package se.evsavia.cs.carsimcore.auxiliary;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class UTurn extends AbstractEvent {
  private Element element;
  private String[] DECLARED_REFERENCES = {};
  private String[] DECLARED_COLLECTIONS = {};

  public UTurn(AuxiliaryData data) {
    super(data);
    element = data.createElement("UTurn");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected UTurn(Document document) {
    super(document);
    element = document.createElement("UTurn");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  /**
   * Nothing is attached or initialised here, so the node must already sit under its base event's
   * element.
   */
  protected UTurn(Node node) {
    super(node.getParentNode());
    element = (Element)node;
  }

  /**
   * Refuses any node not named "UTurn"; passing a "Veer" node, for example, throws.
   */
  static AbstractEvent wrapNode(Node node) {
    if(!node.getNodeName().equals("UTurn")) {
      throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for UTurn wrapper.");
    }
    return new UTurn(node);
  }

  public static AbstractEvent coerce(AbstractEvent x) {
    AbstractEvent n = AbstractEvent.wrapNode(x.getNode());
    if(n instanceof UTurn) {
      return n;
    } else if(n.getClass() == AbstractEvent.class) {
      AbstractEvent parent = AbstractEvent.coerce(n);
      Element element = parent.getNode().getOwnerDocument().createElement("UTurn");
      initSubtrees(element);
      parent.attachSubclass(element);
      return new UTurn(element);
    } else {
      throw new RuntimeException("Illegal coercion from " + n.getClass().getName() + " to se.evsavia.cs.carsimcore.auxiliary.UTurn.");
    }
  }

  private static void initSubtrees(Element element) {
  }

  public boolean equals(Object o) {
    if(!(o instanceof UTurn)) return false;
    // Two wrappers are equal only when they hold the very same element object.
    return ((UTurn)o).element == element;
  }

  public int hashCode() {
    return element.hashCode();
  }

  public Vector declaredReferences() {
    Vector v = super.declaredReferences();
    // Appends this class's names, of which none are declared, after the superclass's list.
    v.addAll(Arrays.asList(DECLARED_REFERENCES));
    return v;
  }

  public Vector declaredCollections() {
    Vector v = super.declaredCollections();
    v.addAll(Arrays.asList(DECLARED_COLLECTIONS));
    return v;
  }
}
