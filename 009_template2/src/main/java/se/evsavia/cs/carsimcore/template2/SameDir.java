/*
 * Wraps a "SameDir" DOM element inserted as the first child of its RelativeDirection part, with no
 * fields or collections of its own. The constructors either create the element under a freshly
 * built superclass part or wrap an existing element together with its parent. coerce lifts a value
 * that wraps exactly as Direction or RelativeDirection by adding a SameDir element under it, and
 * equality follows the wrapped node.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Vector;

public class SameDir extends RelativeDirection {
  private org.w3c.dom.Element element;

  private String[] DECLARED_REFERENCES = {
  };
  private String[] DECLARED_COLLECTIONS = {
  };

  // Constructor for user to use.
  public SameDir(Template document) {
    super(document);
    element = document.createElement("SameDir");
    // Depends on super(document) having built the RelativeDirection part.
    super.attachSubclass(element);
    initSubtrees(element);
  }

  // Constructor for internal use.
  protected SameDir(org.w3c.dom.Document document) {
    super(document);
    element = document.createElement("SameDir");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  // Constructor for internal use.
  protected SameDir(org.w3c.dom.Node elemNode) {
    // The parent node becomes the RelativeDirection part; nothing is created.
    super(elemNode.getParentNode());
    element = (org.w3c.dom.Element)elemNode;
  }

  // Identity wrapper from Node
  static Direction wrapNode(org.w3c.dom.Node elemNode) {
    String nodeName  = elemNode.getNodeName();
    if (nodeName.equals("SameDir"))
      return new SameDir(elemNode);
    throw new RuntimeException("Illegal node type ("+nodeName+") for SameDir wrapper.");
  }

  // Coercion
  public static Direction coerce(Direction aValue) {
    // Direction.wrapNode yields the most specific wrapper, so an existing SameDir returns at once.
    Direction wrapVal = Direction.wrapNode(aValue.getNode());
    if (wrapVal instanceof SameDir) return wrapVal;
    // For example, a bare Direction passes this test, while any other RelativeDirection subclass
    // fails and reaches the exception.
    if (wrapVal.getClass() == Direction.class
        ||
        wrapVal.getClass() == RelativeDirection.class
        ) {
      // Goes through RelativeDirection first, so a bare Direction gains that level before the
      // SameDir element is attached.
      Direction superVal = RelativeDirection.coerce(wrapVal);
      org.w3c.dom.Document document = superVal.getNode().getOwnerDocument();
      org.w3c.dom.Element e = document.createElement("SameDir");
      initSubtrees(e);
      superVal.attachSubclass(e);
      return new SameDir(e);
    }
    throw new RuntimeException("Illegal coercion from "+wrapVal.getClass().getName()+" to se.evsavia.cs.carsimcore.template2.SameDir.");
  }

  // Initialize reference subtrees
  private static void initSubtrees(org.w3c.dom.Element element) {
  }

  // identity tests
  public boolean equals(Object anObject) {
    if (!(anObject instanceof SameDir)) return false;
    SameDir d = (SameDir)anObject;
    // Equal only when both wrap the same element.
    return d.element == this.element;
  }
  public int hashCode() {
    return element.hashCode();
  }

  // ----- user code -----
  public Vector declaredReferences() {
    // Adds nothing to the superclass list, since both arrays here are empty.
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
