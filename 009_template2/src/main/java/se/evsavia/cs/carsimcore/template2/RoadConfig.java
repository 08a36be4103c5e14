package se.evsavia.cs.carsimcore.template2;

import java.util.Vector;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

/**
 * Its element holds subclass elements inserted at the front by attachSubclass. Subclasses such as
 * Roundabout nest their own element inside it.
 */
public class RoadConfig {
  private org.w3c.dom.Element element;

  // Getter for element - for internal use only!
  org.w3c.dom.Node getNode() {
    return element;
  }

  // Counter for generating ID:s
  static int idCounter=0;

  private String[] DECLARED_REFERENCES = {
  };
  private String[] DECLARED_COLLECTIONS = {
  };

  // Constructor for user to use.
  public RoadConfig(Template document) {
    element = document.createElement("RoadConfig");
    // Set an id
    String myId="RoadConfig"+(++idCounter);
    // The counter is static and shared by all documents and by subclasses, whose super call
    // produces the id. It is pre-incremented, so the first id is RoadConfig1.
    setId(myId);
    DOMUtils.cacheNode(document.getNode(),myId,element);
    initSubtrees(element);
  }

  // Constructor for internal use.
  protected RoadConfig(org.w3c.dom.Document document) {
    element = document.createElement("RoadConfig");
    // Set an id
    String myId="RoadConfig"+(++idCounter);
    setId(myId);
    DOMUtils.cacheNode(document.getDocumentElement(),myId,element);
    initSubtrees(element);
  }

  // Constructor for internal use.
  protected RoadConfig(org.w3c.dom.Node elemNode) {
    // Wraps an existing element as is. No id is assigned and initSubtrees is not run.
    element = (org.w3c.dom.Element)elemNode;
  }

  // Identity wrapper from Node
  static RoadConfig wrapNode(org.w3c.dom.Node elemNode) {
    String nodeName  = elemNode.getNodeName();
    if (nodeName.equals("RoadConfig")) {
      // Dispatches on the first child, the most recently attached subclass element. With no child,
      // a null tag or an unrecognised tag, the result is a plain RoadConfig.
      org.w3c.dom.Node subClassNode = DOMUtils.firstChild(elemNode);
      if (subClassNode == null) {
        // This is a general RoadConfig element.
        return new RoadConfig(elemNode);
      }
      String subTag = subClassNode.getNodeName();
      if (subTag == null) return new RoadConfig(elemNode);
      if (subTag.equals("SimpleRoad")) {
        return SimpleRoad.wrapNode(subClassNode);
      }
      if (subTag.equals("Crossroad")) {
        return Crossroad.wrapNode(subClassNode);
      }
      if (subTag.equals("Roundabout")) {
        return Roundabout.wrapNode(subClassNode);
      }
      if (subTag.equals("TCrossing")) {
        return TCrossing.wrapNode(subClassNode);
      }
      return new RoadConfig(elemNode);
    }
    // Any node not named RoadConfig is rejected rather than wrapped.
    throw new RuntimeException("Illegal node type ("+nodeName+") for RoadConfig wrapper.");
  }

  // Coercion
  public static RoadConfig coerce(RoadConfig aValue) {
    RoadConfig wrapVal = RoadConfig.wrapNode(aValue.getNode());
    if (wrapVal instanceof RoadConfig) return wrapVal;
    throw new RuntimeException("Illegal coercion from "+wrapVal.getClass().getName()+" to se.evsavia.cs.carsimcore.template2.RoadConfig.");
  }

  // Wrapping of subclass elements
  protected void attachSubclass(org.w3c.dom.Node subClassElement) {
    // Insert it first, before other subclass elements
    // (this will work even if there are no subclass elements yet)
    element.insertBefore(subClassElement, DOMUtils.firstChild(element));
  }

  // Initialize reference subtrees
  private static void initSubtrees(org.w3c.dom.Element element) {
  }

  // CPG identity Getters and Setters

  // ID attributes
  private void setId(String theId) {
    // Private, so the id is only set at construction.
    element.setAttribute("id",theId);
  }
  public String getId() {
    return element.getAttribute("id");
  }

  // identity tests
  public boolean equals(Object anObject) {
    if (!(anObject instanceof RoadConfig)) return false;
    RoadConfig d = (RoadConfig)anObject;
    // Identity is the wrapped element, so separate wrappers of one node compare equal.
    return d.element == this.element;
  }
  public int hashCode() {
    return element.hashCode();
  }



  // ----- user code -----
  public Vector declaredReferences() {
    // A fresh Vector on each call. Subclasses append their own names after these.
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
