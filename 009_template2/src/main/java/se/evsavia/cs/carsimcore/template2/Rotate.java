/*
 * Wraps a "Rotate" DOM element inserted as the first child of its Event part, adding no fields or
 * collections of its own. The element-creating constructors build the Event part first and then
 * attach this element, while the node constructor wraps an existing element and its parent. coerce
 * re-derives the most specific Event wrapper and adds a Rotate element under it, but only for a
 * plain Event.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Vector;

public class Rotate extends Event {
  private org.w3c.dom.Element element;

  private String[] DECLARED_REFERENCES = {
  };
  private String[] DECLARED_COLLECTIONS = {
  };

  // Constructor for user to use.
  public Rotate(Template document) {
    super(document);
    element = document.createElement("Rotate");
    // Needs the Event part from super(document) to be built already.
    super.attachSubclass(element);
    initSubtrees(element);
  }

  // Constructor for internal use.
  protected Rotate(org.w3c.dom.Document document) {
    super(document);
    element = document.createElement("Rotate");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  // Constructor for internal use.
  protected Rotate(org.w3c.dom.Node elemNode) {
    // Takes the parent as the Event part, so the element must already be nested under one.
    super(elemNode.getParentNode());
    element = (org.w3c.dom.Element)elemNode;
  }

  // Identity wrapper from Node
  static Event wrapNode(org.w3c.dom.Node elemNode) {
    String nodeName  = elemNode.getNodeName();
    if (nodeName.equals("Rotate"))
      return new Rotate(elemNode);
    throw new RuntimeException("Illegal node type ("+nodeName+") for Rotate wrapper.");
  }

  // Coercion
  public static Event coerce(Event aValue) {
    // Event.wrapNode picks the most specific wrapper from the node, so a value that already holds
    // a Rotate child returns on the next line.
    Event wrapVal = Event.wrapNode(aValue.getNode());
    if (wrapVal instanceof Rotate) return wrapVal;
    // Only an exact Event is upgraded; any other Event subclass ends in the exception.
    if (wrapVal.getClass() == Event.class
        ) {
      Event superVal = Event.coerce(wrapVal);
      org.w3c.dom.Document document = superVal.getNode().getOwnerDocument();
      org.w3c.dom.Element e = document.createElement("Rotate");
      // Does nothing here, since Rotate adds no subtrees.
      initSubtrees(e);
      superVal.attachSubclass(e);
      return new Rotate(e);
    }
    throw new RuntimeException("Illegal coercion from "+wrapVal.getClass().getName()+" to se.evsavia.cs.carsimcore.template2.Rotate.");
  }

  // Initialize reference subtrees
  private static void initSubtrees(org.w3c.dom.Element element) {
  }

  // identity tests
  public boolean equals(Object anObject) {
    if (!(anObject instanceof Rotate)) return false;
    Rotate d = (Rotate)anObject;
    // Equality depends only on the identity of the DOM element.
    return d.element == this.element;
  }
  public int hashCode() {
    return element.hashCode();
  }

  // ----- user code -----
  public Vector declaredReferences() {
    // Returns the Event list with nothing added, since both arrays are empty.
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
