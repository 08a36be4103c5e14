/*
 * Wraps a DOM element named "Rock" that sits beneath the element of its VerticalObstacle
 * superclass wrapper, reached through getParentNode. The constructors first build the superclass
 * elements, then create the Rock element and pass it to super.attachSubclass. coerce turns a
 * wrapper of a more general obstacle type into a Rock by adding a new Rock element under the
 * existing node tree.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Rock extends VerticalObstacle {

  private org.w3c.dom.Element element;
  private String[] DECLARED_REFERENCES = new String[] { };
  private String[] DECLARED_COLLECTIONS = new String[] { };
  /**
   * Class objects for the types coerce accepts, each looked up lazily through classForName the
   * first time it is needed.
   */
  static Class classRoadObject;
  static Class classVerticalObstacle;
  static Class classObstacle;
  static Class classStaticObject;
  public Rock (Template template) {
    super(template);
    this.element = template.createElement("Rock");
    super.attachSubclass(element);
    initSubtrees(element);
  }


  protected Rock(Document document) {
    super(document);
    element = document.createElement("Rock");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected Rock (Node element) {
    // The superclass wrapper is built from the parent node, so the Rock element must already be
    // attached under it.
    super(element.getParentNode());
    this.element = (org.w3c.dom.Element)element;
  }

  static RoadObject wrapNode(Node element) {
    if (!element.getNodeName().equals("Rock"))
      throw new RuntimeException("Illegal node type (" + element.getNodeName() + ") for Rock wrapper.");
    
    return new Rock(element);
  }

  public static RoadObject coerce(RoadObject obj) {
    RoadObject coerced = RoadObject.wrapNode(obj.getNode());
    if (coerced instanceof Rock) return coerced;
    Node parent;
    // Exact class comparison: only a plain RoadObject, VerticalObstacle, Obstacle or StaticObject
    // wrapper is accepted, and any other subtype falls through to the exception.
    if (coerced.getClass() == (classRoadObject == null?classRoadObject=classForName("se.evsavia.cs.carsimcore.template.RoadObject"):classRoadObject) ||
        coerced.getClass() == (classVerticalObstacle==null?classVerticalObstacle=classForName("se.evsavia.cs.carsimcore.template.VerticalObstacle"):classVerticalObstacle) ||
        coerced.getClass() == (classObstacle == null?classObstacle=classForName("se.evsavia.cs.carsimcore.template.Obstacle"):classObstacle) ||
        coerced.getClass() == (classStaticObject==null?classStaticObject=classForName("se.evsavia.cs.carsimcore.template.StaticObject"):classStaticObject)) {
      // The node is first brought to VerticalObstacle form. The Rock element is then attached
      // before new Rock(elem) runs, because that constructor needs elem's parent.
      coerced = VerticalObstacle.coerce(coerced);
      parent = coerced.getNode();
      Element elem = parent.getOwnerDocument().createElement("Rock");
      initSubtrees(elem);
      coerced.attachSubclass(elem);
      return new Rock(elem);
    }
    else throw new RuntimeException("Illegal coercion from " + coerced.getClass().getName() + " to se.evsavia.cs.carsimcore.template.Rock.");
  }

  private static void initSubtrees(org.w3c.dom.Element element) {
  }

  public boolean equals (Object obj) {
    if (!(obj instanceof Rock)) return false;
    return ((Rock)obj).element == element;
  }

  public int hashCode () {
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

  // Looks up a class by name for the cached class fields above
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
