/*
 * Wraps an "IndicationObject" DOM element, a StaticObject that child elements can extend into
 * pedestrian crossings, signs and traffic lights. wrapNode reads the element's first child to pick
 * the most specific wrapper. The attachSubclass override puts subclass elements at the front of
 * the children so that this lookup finds them. coerce upgrades a RoadObject or StaticObject node
 * by adding an IndicationObject element.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

/**
 * This class is used in the template component.
 */
public class IndicationObject extends StaticObject {
  private Element element;
  private String[] DECLARED_REFERENCES = {};
  private String[] DECLARED_COLLECTIONS = {};

  public IndicationObject(Template template) {
    super(template);
    element = template.createElement("IndicationObject");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected IndicationObject(Document document) {
    super(document);
    element = document.createElement("IndicationObject");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected IndicationObject(Node node) {
    super(node.getParentNode());
    element = (Element)node;
  }

  static RoadObject wrapNode(Node node) {
    if (!node.getNodeName().equals("IndicationObject"))
      throw new RuntimeException(
        "Illegal node type (" + node.getNodeName() +
        ") for IndicationObject wrapper.");
    
    // Example: for an IndicationObject whose first child is a Sign, Sign.wrapNode receives that
    // child. A missing first child, a null name or an unknown name yields a plain
    // IndicationObject. The casts throw ClassCastException if a delegate returns another type.
    Node node2 = DOMUtils.firstChild(node);
    if (node2 == null) return new IndicationObject(node);
    String name = node2.getNodeName();
    if (name == null) return new IndicationObject(node);
    if (name.equals("PedestrianCrossing")) return (IndicationObject)PedestrianCrossing.wrapNode(node2);
    if (name.equals("Sign")) return (IndicationObject)Sign.wrapNode(node2);
    if (name.equals("TrafficLight")) return (IndicationObject)TrafficLight.wrapNode(node2);
    // This class is not abstract; wrap the node as its own type
    return new IndicationObject(node);
  }

  public static RoadObject coerce(RoadObject obj) {
    RoadObject obj2 = RoadObject.wrapNode(obj.getNode());
    if (obj2 instanceof IndicationObject) return obj2;
    else if (obj2.getClass() != RoadObject.class && obj2.getClass() != StaticObject.class) 
      throw new RuntimeException(
        "Illegal coercion from " + obj2.getClass().getName() +
        " to se.evsavia.cs.carsimcore.template2.IndicationObject.");
    obj2 = StaticObject.coerce(obj2);
    
    Document document = obj2.getNode().getOwnerDocument();
    Element element = document.createElement("IndicationObject");
    initSubtrees(element);
    
    // Attaching before construction is needed because IndicationObject(Node) builds its superclass
    // from the parent node.
    obj2.attachSubclass(element);
    return new IndicationObject(element);
  }

  protected void attachSubclass(Node node) {
    // Inserting before the first child keeps the subclass element where wrapNode looks for it.
    // When the reference child is null, insertBefore appends instead.
    element.insertBefore(node, DOMUtils.firstChild(element));
  }

  private static void initSubtrees(Element element) {
  }

  public boolean equals(Object obj) {
    if (!(obj instanceof IndicationObject)) return false;
    return ((IndicationObject)obj).element == element;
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
