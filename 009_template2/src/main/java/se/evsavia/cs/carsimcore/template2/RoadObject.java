/*
 * Base wrapper around a "RoadObject" DOM element, which gets a generated id, a
 * "RoadObject_position" container child and any subclass element inserted first. wrapNode reads
 * the first child to pick the most specific wrapper, and coerce uses it to re-wrap values.
 * Positions are stored under the container and read back through a ChildIterator that wraps each
 * child as a Position. The optional "introducedAs" attribute maps absence to null.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Vector;

import se.evsavia.cs.carsim.autogenerator.domutils.ChildIterator;
import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class RoadObject {
  private org.w3c.dom.Element element;

  // Getter for element - for internal use only!
  org.w3c.dom.Node getNode() {
    return element;
  }

  // Counter for generating ID:s
  static int idCounter=0;

  private String[] DECLARED_REFERENCES = {
  };
  /**
   * Names the collection getter; declaredCollections reports it.
   */
  private String[] DECLARED_COLLECTIONS = {
    "getPositionIterator",
  };

  // Constructor for user to use.
  public RoadObject(Template document) {
    element = document.createElement("RoadObject");
    // Set an id
    String myId="RoadObject"+(++idCounter);
    // idCounter is static, shared by every RoadObject in the JVM and pre-incremented, so the first
    // id is "RoadObject1", then "RoadObject2", across all documents.
    setId(myId);
    // Passes the document's node, the id and the element to DOMUtils.cacheNode.
    DOMUtils.cacheNode(document.getNode(),myId,element);
    // Adds the position container after the id is set; as the last child, it is what
    // getPositionIterator and addPosition find.
    initSubtrees(element);
  }

  // Constructor for internal use.
  protected RoadObject(org.w3c.dom.Document document) {
    element = document.createElement("RoadObject");
    // Set an id
    String myId="RoadObject"+(++idCounter);
    setId(myId);
    // Same call, but keyed by the document element of a raw DOM document.
    DOMUtils.cacheNode(document.getDocumentElement(),myId,element);
    initSubtrees(element);
  }

  // Constructor for internal use.
  protected RoadObject(org.w3c.dom.Node elemNode) {
    // Wraps an existing element as it is; no id, cache entry or container is added.
    element = (org.w3c.dom.Element)elemNode;
  }

  // Identity wrapper from Node
  static RoadObject wrapNode(org.w3c.dom.Node elemNode) {
    String nodeName  = elemNode.getNodeName();
    if (nodeName.equals("RoadObject")) {
      // When a subclass element was attached it is this first child, because attachSubclass
      // inserts before all other children.
      org.w3c.dom.Node subClassNode = DOMUtils.firstChild(elemNode);
      if (subClassNode == null) {
        // This is a general RoadObject element.
        return new RoadObject(elemNode);
      }
      String subTag = subClassNode.getNodeName();
      if (subTag == null) return new RoadObject(elemNode);
      if (subTag.equals("StaticObject")) {
        return StaticObject.wrapNode(subClassNode);
      }
      if (subTag.equals("DynamicObject")) {
        return DynamicObject.wrapNode(subClassNode);
      }
      // Reached for a plain RoadObject, whose first child is its "RoadObject_position" container,
      // and for any unknown tag.
      return new RoadObject(elemNode);
    }
    throw new RuntimeException("Illegal node type ("+nodeName+") for RoadObject wrapper.");
  }

  // Coercion
  public static RoadObject coerce(RoadObject aValue) {
    // Yields the most specific wrapper for the node, so a plain RoadObject wrapper over a node
    // holding a StaticObject child comes back as whatever StaticObject.wrapNode builds.
    RoadObject wrapVal = RoadObject.wrapNode(aValue.getNode());
    if (wrapVal instanceof RoadObject) return wrapVal;
    throw new RuntimeException("Illegal coercion from "+wrapVal.getClass().getName()+" to se.evsavia.cs.carsimcore.template2.RoadObject.");
  }

  // Wrapping of subclass elements
  protected void attachSubclass(org.w3c.dom.Node subClassElement) {
    // Insert it first, before other subclass elements
    // (this will work even if there are no subclass elements yet)
    element.insertBefore(subClassElement, DOMUtils.firstChild(element));
  }

  // Initialize reference subtrees
  private static void initSubtrees(org.w3c.dom.Element element) {
    // Subclass elements go before this container, which keeps it last for the lastChild lookups.
    element.appendChild(element.getOwnerDocument().createElement("RoadObject_position"));
  }

  // CPG identity Getters and Setters

  // ID attributes
  private void setId(String theId) {
    element.setAttribute("id",theId);
  }
  public String getId() {
    return element.getAttribute("id");
  }

  // identity tests
  public boolean equals(Object anObject) {
    if (!(anObject instanceof RoadObject)) return false;
    RoadObject d = (RoadObject)anObject;
    return d.element == this.element;
  }
  public int hashCode() {
    return element.hashCode();
  }



  // ----- user code -----
  public java.util.ListIterator getPositionIterator() {
    // Assumes the container is still the last child; anything appended to the element afterwards
    // would be used instead.
    org.w3c.dom.Node listNode = DOMUtils.lastChild(getNode());
    return new ChildIterator(listNode) {
        public Object createObject(org.w3c.dom.Node theNode) {
          return Position.wrapNode(theNode);
        }

        public org.w3c.dom.Node getDOMNode(Object o) {
          // Writes through the iterator accept only Position objects; any other object throws
          // ClassCastException.
          Position d = (Position)o;
          return d.getNode();
        }
      };
  }
  public void addPosition(Position anObject) {
    org.w3c.dom.Node listNode = DOMUtils.lastChild(getNode());
    // DOM appendChild moves a node that is already in a tree, so adding one Position to two
    // objects leaves it only under the second.
    listNode.appendChild(anObject.getNode());
  }

  public String getIntroducedAs() {
    // getAttribute returns an empty string for a missing attribute, so hasAttribute is checked to
    // return null instead.
    return element.hasAttribute("introducedAs") ? element.getAttribute("introducedAs") : null;
  }

  public void setIntroducedAs(String theValue) {
    // Passing null removes the attribute, so getIntroducedAs returns null again.
    if (theValue == null)
      element.removeAttribute("introducedAs");
    else
      element.setAttribute("introducedAs",theValue);
  }

  public Vector declaredReferences() {
    // Builds a fresh Vector on each call, so callers and subclasses can append to it without
    // touching this object's arrays.
    Vector result = new Vector();
    result.addAll(java.util.Arrays.asList(DECLARED_REFERENCES));
    return result;
  }

  public Vector declaredCollections() {
    Vector result = new Vector();
    result.addAll(java.util.Arrays.asList(DECLARED_COLLECTIONS));
    return result;
  }
}
