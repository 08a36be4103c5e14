/*
 * Wraps a "Roundabout" DOM element that sits first under its RoadConfig part and holds a
 * "Roundabout_road" container of road elements. New instances build the RoadConfig part, attach
 * this element and then add the container; wrapNode rebuilds a wrapper around an existing element.
 * Roads are appended with addRoad and read through a ChildIterator whose items come from
 * RoadConfig.wrapNode, so each stored node is dispatched by its first child.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Vector;

import se.evsavia.cs.carsim.autogenerator.domutils.ChildIterator;
import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class Roundabout extends RoadConfig {
  private org.w3c.dom.Element element;

  private String[] DECLARED_REFERENCES = {
  };
  /**
   * Names the collection getter; declaredCollections appends it to the RoadConfig list.
   */
  private String[] DECLARED_COLLECTIONS = {
    "getRoadIterator",
  };

  // Constructor for user to use.
  public Roundabout(Template document) {
    super(document);
    element = document.createElement("Roundabout");
    super.attachSubclass(element);
    // Adds the container after attaching, as the only child of this element, so lastChild(element)
    // finds it.
    initSubtrees(element);
  }

  // Constructor for internal use.
  protected Roundabout(org.w3c.dom.Document document) {
    super(document);
    element = document.createElement("Roundabout");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  // Constructor for internal use.
  protected Roundabout(org.w3c.dom.Node elemNode) {
    // Passes the parent up as the RoadConfig part; the container is expected to exist already.
    super(elemNode.getParentNode());
    element = (org.w3c.dom.Element)elemNode;
  }

  // Identity wrapper from Node
  static RoadConfig wrapNode(org.w3c.dom.Node elemNode) {
    String nodeName  = elemNode.getNodeName();
    if (nodeName.equals("Roundabout"))
      return new Roundabout(elemNode);
    throw new RuntimeException("Illegal node type ("+nodeName+") for Roundabout wrapper.");
  }

  // Coercion
  public static RoadConfig coerce(RoadConfig aValue) {
    RoadConfig wrapVal = RoadConfig.wrapNode(aValue.getNode());
    // RoadConfig.wrapNode dispatches on the first child, so a RoadConfig whose first child is
    // "Roundabout" returns here.
    if (wrapVal instanceof Roundabout) return wrapVal;
    // Only a plain RoadConfig is upgraded; a SimpleRoad, Crossroad or TCrossing ends in the
    // exception.
    if (wrapVal.getClass() == RoadConfig.class
        ) {
      RoadConfig superVal = RoadConfig.coerce(wrapVal);
      org.w3c.dom.Document document = superVal.getNode().getOwnerDocument();
      org.w3c.dom.Element e = document.createElement("Roundabout");
      initSubtrees(e);
      superVal.attachSubclass(e);
      return new Roundabout(e);
    }
    throw new RuntimeException("Illegal coercion from "+wrapVal.getClass().getName()+" to se.evsavia.cs.carsimcore.template2.Roundabout.");
  }

  // Initialize reference subtrees
  private static void initSubtrees(org.w3c.dom.Element element) {
    element.appendChild(element.getOwnerDocument().createElement("Roundabout_road"));
  }

  // identity tests
  public boolean equals(Object anObject) {
    if (!(anObject instanceof Roundabout)) return false;
    Roundabout d = (Roundabout)anObject;
    return d.element == this.element;
  }
  public int hashCode() {
    return element.hashCode();
  }

  // ----- user code -----
  public java.util.ListIterator getRoadIterator() {
    // Uses this class's own element, not getNode(), which returns the RoadConfig-level element.
    org.w3c.dom.Node listNode = DOMUtils.lastChild(element);
    return new ChildIterator(listNode) {
        public Object createObject(org.w3c.dom.Node theNode) {
          // RoadConfig.wrapNode throws unless the child is named "RoadConfig", so the stored nodes
          // must be RoadConfig-level elements.
          return RoadConfig.wrapNode(theNode);
        }

        public org.w3c.dom.Node getDOMNode(Object o) {
          // Writes through the iterator accept only SimpleRoad objects; any other object throws
          // ClassCastException.
          SimpleRoad d = (SimpleRoad)o;
          return d.getNode();
        }
      };
  }
  public void addRoad(SimpleRoad anObject) {
    org.w3c.dom.Node listNode = DOMUtils.lastChild(element);
    // appendChild moves the node if it already sits elsewhere in the tree.
    listNode.appendChild(anObject.getNode());
  }

  public Vector declaredReferences() {
    Vector result = super.declaredReferences();
    result.addAll(java.util.Arrays.asList(DECLARED_REFERENCES));
    return result;
  }

  public Vector declaredCollections() {
    Vector result = super.declaredCollections();
    result.addAll(java.util.Arrays.asList(DECLARED_COLLECTIONS));
    return result;
  }
}
