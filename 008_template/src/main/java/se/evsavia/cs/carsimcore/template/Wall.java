package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Leaf wrapper under the HorizontalObstacle element, with no subtype dispatch.
 */
public class Wall extends HorizontalObstacle {
  private Element element;
  private String[] DECLARED_REFERENCES = {  };
  private String[] DECLARED_COLLECTIONS = {  };

  // Wrapper for creation in untyped world.
  public Wall(Template template) {
    super(template);
    this.element = template.createElement("Wall");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  // Wrapper for creation in typed world.
  protected Wall(Document document) {
    super(document);
    this.element = document.createElement("Wall");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  // Node wrapper.
  protected Wall(Node n) {
    // n's parent must be the HorizontalObstacle element, because the parent wrapper is built over
    // it.
    super(n.getParentNode());
    this.element = (Element) n;
  }

  // Given a declared type DOM node, create the appropriate wrapper class.
  // Dispatch to subclass if required.
  // Note: Called from methods in parent class.
  static RoadObject wrapNode(Node n) {
    String tag = n.getNodeName();
    if (! tag.equals("Wall")) {
      throw new RuntimeException("Illegal node type (" + n.getNodeName() + ") for Wall wrapper.");
    }
    return new Wall(n);
  }

  // Coerce a wrapped node to this class. Assume that wrappers for this class and all
  // sub- and superclasses as well as a subtree of the correct form has been attached
  // to the originating node already. Any subclass must be coerced from the top down.
  public static RoadObject coerce(RoadObject rw) {
    RoadObject w = RoadObject.wrapNode(rw.getNode());
    if (w instanceof Wall) return w;
    // The four exact ancestor classes are accepted. Any other subtype, such as a VerticalObstacle
    // wrapper, throws.
    if (! (w.getClass() == HorizontalObstacle.class ||
	   w.getClass() == Obstacle.class ||
	   w.getClass() == RoadObject.class ||
	   w.getClass() == StaticObject.class)) {
      throw new RuntimeException("Illegal coercion from " + w.getClass().getName() + " to se.evsavia.cs.carsimcore.template.Wall.");
    }

    // Coercion goes top-down, so every level above Wall exists before the Wall element is created.
    RoadObject horizontalobstacle = HorizontalObstacle.coerce(w);

    Document doc = horizontalobstacle.getNode().getOwnerDocument();
    Element e = doc.createElement("Wall");
    initSubtrees(e);

    // The element is attached before new Wall(e), whose constructor reads e's parent.
    horizontalobstacle.attachSubclass(e);
    return new Wall(e);
  }

  // Create subtrees and attach as children to e.
  private static void initSubtrees(Element e) {
  }

  // equals requires same wrapper object.
  public boolean equals(Object o) {
    // Two wrappers are equal exactly when they share the element.
    if (! (o instanceof Wall)) return false;
    return (((Wall) o).element == element);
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
