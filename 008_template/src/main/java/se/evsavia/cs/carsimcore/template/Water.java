package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Leaf wrapper nested as the first child of the SurfaceObject element. It has no further subtypes.
 */
public class Water extends SurfaceObject {
  private Element element;
  private String[] DECLARED_REFERENCES = {  };
  private String[] DECLARED_COLLECTIONS = {  };

  // Wrapper for creation in untyped world.
  public Water(Template template) {
    super(template);
    this.element = template.createElement("Water");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  // Wrapper for creation in typed world.
  protected Water(Document document) {
    super(document);
    this.element = document.createElement("Water");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  // Node wrapper.
  protected Water(Node n) {
    // The parent wrapper comes from n's parent, so n must already be attached under a
    // SurfaceObject element.
    super(n.getParentNode());
    this.element = (Element) n;
  }

  // Given a declared type DOM node, create the appropriate wrapper class.
  // Dispatch to subclass if required.
  // Note: Called from methods in parent class.
  static RoadObject wrapNode(Node n) {
    String tag = n.getNodeName();
    if (! tag.equals("Water")) {
      throw new RuntimeException("Illegal node type (" + n.getNodeName() + ") for Water wrapper.");
    }
    return new Water(n);
  }

  // Coerce a wrapped node to this class. Assume that wrappers for this class and all
  // sub- and superclasses as well as a subtree of the correct form has been attached
  // to the originating node already. Any subclass must be coerced from the top down.
  public static RoadObject coerce(RoadObject rw) {
    RoadObject w = RoadObject.wrapNode(rw.getNode());
    if (w instanceof Water) return w;
    // Accepts only exact SurfaceObject, RoadObject or StaticObject wrappers. An existing different
    // subtype throws.
    if (! (w.getClass() == SurfaceObject.class ||
	   w.getClass() == RoadObject.class ||
	   w.getClass() == StaticObject.class)) {
      throw new RuntimeException("Illegal coercion from " + w.getClass().getName() + " to se.evsavia.cs.carsimcore.template.Water.");
    }

    // The SurfaceObject level is completed first, so it can receive the Water element.
    RoadObject surfaceobject = SurfaceObject.coerce(w);

    Document doc = surfaceobject.getNode().getOwnerDocument();
    Element e = doc.createElement("Water");
    initSubtrees(e);

    // The Water element becomes the first child before wrapping, because the constructor uses its
    // parent.
    surfaceobject.attachSubclass(e);
    return new Water(e);
  }

  // Create subtrees and attach as children to e.
  private static void initSubtrees(Element e) {
  }

  // equals requires same wrapper object.
  public boolean equals(Object o) {
    if (! (o instanceof Water)) return false;
    return (((Water) o).element == element);
  }

  // hashCode must be consistent with equals.
  public int hashCode() {
    // Hashing the element keeps this consistent with equals on element identity.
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
