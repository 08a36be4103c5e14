/*
 * Wraps one "LiftableBridge" DOM element as a MovingObject that adds no attributes. New instances
 * create the element and hand it to super.attachSubclass. Wrapping an existing element goes
 * through the Node constructor, which gives the element's parent to the superclass.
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
public class LiftableBridge extends MovingObject {
  private Element element;
  private String[] DECLARED_REFERENCES = {};
  private String[] DECLARED_COLLECTIONS = {};

  public LiftableBridge(Template template) {
    super(template);
    element = template.createElement("LiftableBridge");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected LiftableBridge(Document document) {
    super(document);
    element = document.createElement("LiftableBridge");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected LiftableBridge(Node node) {
    super(node.getParentNode());
    element = (Element)node;
  }

  /**
   * Only a node named "LiftableBridge" is accepted; anything else throws a RuntimeException.
   */
  static RoadObject wrapNode(Node node) {
    if (!node.getNodeName().equals("LiftableBridge"))
      throw new RuntimeException(
        "Illegal node type (" + node.getNodeName() +
        ") for LiftableBridge wrapper.");
    return new LiftableBridge(node);
  }

  /**
   * Example: a node whose most specific wrapper is DynamicObject is coerced through
   * MovingObject.coerce and then gets a LiftableBridge element. A LiftableBridge is returned
   * unchanged. Classes other than RoadObject, MovingObject and DynamicObject throw.
   */
  public static RoadObject coerce(RoadObject obj) {
    RoadObject obj2 = RoadObject.wrapNode(obj.getNode());
    if (obj2 instanceof LiftableBridge) return obj2;
    else if (obj2.getClass() != RoadObject.class && obj2.getClass() != MovingObject.class && obj2.getClass() != DynamicObject.class) 
      throw new RuntimeException(
        "Illegal coercion from " + obj2.getClass().getName() +
        " to se.evsavia.cs.carsimcore.template2.LiftableBridge.");
    obj2 = MovingObject.coerce(obj2);
    
    Document document = obj2.getNode().getOwnerDocument();
    Element element = document.createElement("LiftableBridge");
    initSubtrees(element);
    
    // This must happen first, because new LiftableBridge(element) wraps the superclass from the
    // element's parent.
    obj2.attachSubclass(element);
    return new LiftableBridge(element);
  }

  private static void initSubtrees(Element element) {
  }

  /**
   * Identity of the wrapped element defines equality.
   */
  public boolean equals(Object obj) {
    if (!(obj instanceof LiftableBridge)) return false;
    return ((LiftableBridge)obj).element == element;
  }

  public int hashCode() {
    return element.hashCode();
  }

  /**
   * Empty arrays mean nothing is added to the inherited lists.
   */
  public Vector declaredReferences() {
    Vector vector = super.declaredReferences();
    vector.addAll(Arrays.asList(DECLARED_REFERENCES));
    return vector; }
  public Vector declaredCollections() {
    Vector vector = super.declaredCollections();
    vector.addAll(Arrays.asList(DECLARED_COLLECTIONS));
    return vector; }
}
