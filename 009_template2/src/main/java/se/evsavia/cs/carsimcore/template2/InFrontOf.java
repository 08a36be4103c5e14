/*
 * Wraps one "InFrontOf" DOM element as a RelativePosition with no data of its own. The element
 * lives inside the node wrapped by the superclass. New instances create the element and attach it
 * through super.attachSubclass. The Node constructor wraps an existing element by passing its
 * parent node up.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class is used in the template component.
 */
public class InFrontOf extends RelativePosition {
  private Element element;
  private String[] DECLARED_REFERENCES = {};
  private String[] DECLARED_COLLECTIONS = {};

  public InFrontOf(Template template) {
    super(template);
    element = template.createElement("InFrontOf");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected InFrontOf(Document document) {
    super(document);
    element = document.createElement("InFrontOf");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected InFrontOf(Node node) {
    super(node.getParentNode());
    element = (Element)node;
  }

  static Position wrapNode(Node node) {
    if (!node.getNodeName().equals("InFrontOf"))
      throw new RuntimeException(
        "Illegal node type (" + node.getNodeName() +
        ") for InFrontOf wrapper.");
    return new InFrontOf(node);
  }

  /**
   * Accepts only nodes whose most specific wrapper is a plain Position or RelativePosition. Such a
   * node is coerced to RelativePosition and then gets a new InFrontOf element. An existing
   * InFrontOf is returned unchanged, and other subclasses throw.
   */
  public static Position coerce(Position obj) {
    Position obj2 = Position.wrapNode(obj.getNode());
    if (obj2 instanceof InFrontOf) return obj2;
    else if (obj2.getClass() != Position.class && obj2.getClass() != RelativePosition.class) 
      throw new RuntimeException(
        "Illegal coercion from " + obj2.getClass().getName() +
        " to se.evsavia.cs.carsimcore.template2.InFrontOf.");
    obj2 = RelativePosition.coerce(obj2);
    
    Document document = obj2.getNode().getOwnerDocument();
    Element element = document.createElement("InFrontOf");
    initSubtrees(element);
    
    // This must come before construction, since the new wrapper reads its parent node for the
    // superclass.
    obj2.attachSubclass(element);
    return new InFrontOf(element);
  }

  private static void initSubtrees(Element element) {
  }

  /**
   * Two wrappers are equal only if they wrap the very same element object.
   */
  public boolean equals(Object obj) {
    if (!(obj instanceof InFrontOf)) return false;
    return ((InFrontOf)obj).element == element;
  }

  public int hashCode() {
    return element.hashCode();
  }

  public Vector declaredReferences() {
    Vector vector = super.declaredReferences();
    vector.addAll(Arrays.asList(DECLARED_REFERENCES));
    return vector; }
  public Vector declaredCollections() {
    Vector vector = super.declaredCollections();
    vector.addAll(Arrays.asList(DECLARED_COLLECTIONS));
    return vector; }
}
