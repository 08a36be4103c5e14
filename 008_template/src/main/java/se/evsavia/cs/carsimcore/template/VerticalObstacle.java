package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

/**
 * Wrapper nested inside the Obstacle element. Its first child, if any, names a concrete subtype.
 */
public class VerticalObstacle extends Obstacle {
  private Element element;
  private String[] DECLARED_REFERENCES = {  };
  private String[] DECLARED_COLLECTIONS = {  };

  // Wrapper for creation in untyped world.
  public VerticalObstacle(Template template) {
    super(template);
    this.element = template.createElement("VerticalObstacle");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  // Wrapper for creation in typed world.
  protected VerticalObstacle(Document document) {
    super(document);
    this.element = document.createElement("VerticalObstacle");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  // Node wrapper.
  protected VerticalObstacle(Node n) {
    // n must already be attached under an Obstacle element, which backs the parent wrapper.
    super(n.getParentNode());
    this.element = (Element) n;
  }

  // Given a declared type DOM node, create the appropriate wrapper class.
  // Dispatch to subclass if required.
  // Note: Called from methods in parent class.
  static RoadObject wrapNode(Node n) {
    String tag = n.getNodeName();
    if (! tag.equals("VerticalObstacle")) {
      throw new RuntimeException("Illegal node type (" + n.getNodeName() + ") for VerticalObstacle wrapper.");
    }
    // Without a first child, or with an unlisted tag, the result is a plain VerticalObstacle.
    Node c = DOMUtils.firstChild(n);
    if (c == null) {
      return new VerticalObstacle(n);
    }
    tag = c.getNodeName();
    if (tag == null) {
      return new VerticalObstacle(n);
    }
    // The child node is handed on, so each subtype wrapper checks its own tag.
    if (tag.equals("Pole")) {
      return (VerticalObstacle) Pole.wrapNode(c);
    } else if (tag.equals("StreetLight")) {
      return (VerticalObstacle) StreetLight.wrapNode(c);
    } else if (tag.equals("Tree")) {
      return (VerticalObstacle) Tree.wrapNode(c);
    } else if (tag.equals("Rock")) {
      return (VerticalObstacle) Rock.wrapNode(c);
    }
    return new VerticalObstacle(n);
  }

  // Coerce a wrapped node to this class. Assume that wrappers for this class and all
  // sub- and superclasses as well as a subtree of the correct form has been attached
  // to the originating node already. Any subclass must be coerced from the top down.
  public static RoadObject coerce(RoadObject rw) {
    RoadObject w = RoadObject.wrapNode(rw.getNode());
    if (w instanceof VerticalObstacle) return w;
    // Only exact ancestor wrappers qualify. A HorizontalObstacle wrapper, being a different
    // Obstacle subtype, throws.
    if (! (w.getClass() == Obstacle.class ||
	   w.getClass() == RoadObject.class ||
	   w.getClass() == StaticObject.class)) {
      throw new RuntimeException("Illegal coercion from " + w.getClass().getName() + " to se.evsavia.cs.carsimcore.template.VerticalObstacle.");
    }

    // The Obstacle level must exist first, since the new element is attached beneath it.
    RoadObject obstacle = Obstacle.coerce(w);

    Document doc = obstacle.getNode().getOwnerDocument();
    Element e = doc.createElement("VerticalObstacle");
    initSubtrees(e);

    // Attaching before construction matters, because the constructor wraps the element's parent.
    obstacle.attachSubclass(e);
    return new VerticalObstacle(e);
  }

  // Attach the subclass node as first child of this element.
  protected void attachSubclass(Node n) {
    // The subclass element goes first, which is the position wrapNode inspects when choosing a
    // subtype.
    element.insertBefore(n, DOMUtils.firstChild(element));
  }

  // Create subtrees and attach as children to e.
  private static void initSubtrees(Element e) {
  }

  // equals requires same wrapper object.
  public boolean equals(Object o) {
    // Equality is element identity, matching hashCode below.
    if (! (o instanceof VerticalObstacle)) return false;
    return (((VerticalObstacle) o).element == element);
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
