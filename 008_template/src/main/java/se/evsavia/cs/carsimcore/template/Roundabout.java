/*
 * Wraps a DOM element named "Roundabout" placed under its RoadConfig superclass element, holding a
 * "Roundabout_road" container child for its roads. addRoad appends nodes to that container, and
 * getRoadIterator exposes them as a list iterator; both find the container as the element's last
 * child. DECLARED_COLLECTIONS names the iterator method, so declaredCollections reports it after
 * the superclass's entries.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.ListIterator;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.ChildIterator;
import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class Roundabout extends RoadConfig {

  private org.w3c.dom.Element element;
  private String[] DECLARED_REFERENCES = new String[] { };
  private String[] DECLARED_COLLECTIONS = new String[] { "getRoadIterator" };
  static Class classRoadConfig;
  public Roundabout (Template template) {
    super(template);
    this.element = template.createElement("Roundabout");
    super.attachSubclass(element);
    initSubtrees(element);
  }


  protected Roundabout(Document document) {
    super(document);
    element = document.createElement("Roundabout");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected Roundabout (Node element) {
    // The RoadConfig wrapper is built from the parent, so the Roundabout element must already be
    // attached.
    super(element.getParentNode());
    this.element = (org.w3c.dom.Element)element;
  }

  static RoadConfig wrapNode(Node element) {
    if (!element.getNodeName().equals("Roundabout"))
      throw new RuntimeException("Illegal node type (" + element.getNodeName() + ") for Roundabout wrapper.");
    
    return new Roundabout(element);
  }

  public static RoadConfig coerce(RoadConfig obj) {
    RoadConfig coerced = RoadConfig.wrapNode(obj.getNode());
    if (coerced instanceof Roundabout) return coerced;
    Node parent;
    // Only an exact RoadConfig wrapper is upgraded. It gets a new Roundabout element with its own
    // empty road container, attached before new Roundabout(elem) reads its parent.
    if (coerced.getClass() == (classRoadConfig == null?classRoadConfig=classForName("se.evsavia.cs.carsimcore.template.RoadConfig"):classRoadConfig)) {
      coerced = RoadConfig.coerce(coerced);
      parent = coerced.getNode();
      Element elem = parent.getOwnerDocument().createElement("Roundabout");
      initSubtrees(elem);
      coerced.attachSubclass(elem);
      return new Roundabout(elem);
    }
    else throw new RuntimeException("Illegal coercion from " + coerced.getClass().getName() + " to se.evsavia.cs.carsimcore.template.Roundabout.");
  }

  /**
   * The container is created as the only child, so DOMUtils.lastChild finds it in getRoadIterator
   * and addRoad.
   */
  private static void initSubtrees(org.w3c.dom.Element element) {
    element.appendChild(element.getOwnerDocument().createElement("Roundabout_road"));
  }

  public boolean equals (Object obj) {
    if (!(obj instanceof Roundabout)) return false;
    return ((Roundabout)obj).element == element;
  }

  public int hashCode () {
    return element.hashCode();
  }

  public ListIterator getRoadIterator() {
    final Node container = DOMUtils.lastChild(element);
    // Children read through the iterator are wrapped by RoadConfig.wrapNode, which throws for any
    // child not named "RoadConfig". Objects written through the iterator must be StraightRoad, or
    // the cast fails with ClassCastException.
    return new ChildIterator(container) {
      public Object createObject(Node node) {
        return RoadConfig.wrapNode(node);
      }
      public Node getDOMNode(Object obj) {
        return ((StraightRoad)obj).getNode();
      }
    };
  }

  public void addRoad(StraightRoad element_sub) {
    DOMUtils.lastChild(element).appendChild(element_sub.getNode());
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

  // Looks up a class by name for the cached class field above
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
