package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Leaf wrapper. Its element sits as the first child of the Vehicle element, and wrapNode does no
 * further dispatch.
 */
public class Van extends Vehicle {
  private Element element;
  private String[] DECLARED_REFERENCES = {  };
  private String[] DECLARED_COLLECTIONS = {  };

  // Wrapper for creation in untyped world.
  public Van(Template template) {
    super(template);
    this.element = template.createElement("Van");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  // Wrapper for creation in typed world.
  protected Van(Document document) {
    super(document);
    this.element = document.createElement("Van");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  // Node wrapper.
  protected Van(Node n) {
    // The parent wrapper is built over the enclosing element, so n must already sit under a
    // Vehicle element.
    super(n.getParentNode());
    this.element = (Element) n;
  }

  // Given a declared type DOM node, create the appropriate wrapper class.
  // Dispatch to subclass if required.
  // Note: Called from methods in parent class.
  static RoadObject wrapNode(Node n) {
    String tag = n.getNodeName();
    // Any other tag is rejected, since Van has no subtypes to dispatch to.
    if (! tag.equals("Van")) {
      throw new RuntimeException("Illegal node type (" + n.getNodeName() + ") for Van wrapper.");
    }
    return new Van(n);
  }

  // Coerce a wrapped node to this class. Assume that wrappers for this class and all
  // sub- and superclasses as well as a subtree of the correct form has been attached
  // to the originating node already. Any subclass must be coerced from the top down.
  public static RoadObject coerce(RoadObject rw) {
    RoadObject w = RoadObject.wrapNode(rw.getNode());
    if (w instanceof Van) return w;
    // Only an exact ancestor wrapper may be extended. A sibling, such as a Car wrapper, throws
    // instead of being replaced.
    if (! (w.getClass() == Vehicle.class ||
	   w.getClass() == RoadObject.class ||
	   w.getClass() == DynamicObject.class)) {
      throw new RuntimeException("Illegal coercion from " + w.getClass().getName() + " to se.evsavia.cs.carsimcore.template.Van.");
    }

    // The Vehicle level is coerced first, so that its element exists to receive the Van element.
    RoadObject vehicle = Vehicle.coerce(w);

    Document doc = vehicle.getNode().getOwnerDocument();
    Element e = doc.createElement("Van");
    initSubtrees(e);

    // This must come before the constructor, which reads the new element's parent.
    vehicle.attachSubclass(e);
    return new Van(e);
  }

  // Create subtrees and attach as children to e.
  private static void initSubtrees(Element e) {
  }

  // equals requires same wrapper object.
  public boolean equals(Object o) {
    if (! (o instanceof Van)) return false;
    // Two distinct wrappers over the same element compare equal.
    return (((Van) o).element == element);
  }

  // hashCode must be consistent with equals.
  public int hashCode() {
    return element.hashCode();
  }

  public Vector declaredReferences() {
    Vector result = super.declaredReferences();
    result.addAll(Arrays.asList(DECLARED_REFERENCES));
    return result;
  }

  public Vector declaredCollections() {
    Vector result = super.declaredCollections();
    result.addAll(Arrays.asList(DECLARED_COLLECTIONS));
    return result;
  }
}
