/*
 * Wraps one "Leaves" DOM element as a SurfaceObject without data of its own. New instances create
 * the element and attach it under the superclass node. The Node constructor wraps an existing
 * element, building the superclass wrapper from its parent.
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
public class Leaves extends SurfaceObject {
  private Element element;
  private String[] DECLARED_REFERENCES = {};
  private String[] DECLARED_COLLECTIONS = {};

  public Leaves(Template template) {
    super(template);
    element = template.createElement("Leaves");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected Leaves(Document document) {
    super(document);
    element = document.createElement("Leaves");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected Leaves(Node node) {
    super(node.getParentNode());
    element = (Element)node;
  }

  static RoadObject wrapNode(Node node) {
    if (!node.getNodeName().equals("Leaves"))
      throw new RuntimeException(
        "Illegal node type (" + node.getNodeName() +
        ") for Leaves wrapper.");
    return new Leaves(node);
  }

  /**
   * Three exact source types are accepted: RoadObject, SurfaceObject and StaticObject. Each one
   * passes through SurfaceObject.coerce before a Leaves element is added. A Leaves is returned
   * unchanged, and any other class throws.
   */
  public static RoadObject coerce(RoadObject obj) {
    RoadObject obj2 = RoadObject.wrapNode(obj.getNode());
    if (obj2 instanceof Leaves) return obj2;
    else if (obj2.getClass() != RoadObject.class && obj2.getClass() != SurfaceObject.class && obj2.getClass() != StaticObject.class) 
      throw new RuntimeException(
        "Illegal coercion from " + obj2.getClass().getName() +
        " to se.evsavia.cs.carsimcore.template2.Leaves.");
    obj2 = SurfaceObject.coerce(obj2);
    
    Document document = obj2.getNode().getOwnerDocument();
    Element element = document.createElement("Leaves");
    initSubtrees(element);
    
    // The element needs a parent before new Leaves(element) runs, because that constructor passes
    // the parent up.
    obj2.attachSubclass(element);
    return new Leaves(element);
  }

  private static void initSubtrees(Element element) {
  }

  /**
   * Equal only when both wrappers hold the same element instance.
   */
  public boolean equals(Object obj) {
    if (!(obj instanceof Leaves)) return false;
    return ((Leaves)obj).element == element;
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
