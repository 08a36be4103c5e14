/*
 * Wraps a DOM element named "Rotate" that is stored beneath the element of its Event superclass
 * wrapper. The constructors build the Event element first and then attach the Rotate element
 * through super.attachSubclass. The Node constructor rebuilds the Event wrapper from the Rotate
 * element's parent. coerce upgrades a plain Event to a Rotate by adding a new Rotate element.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Rotate extends Event {

  private org.w3c.dom.Element element;
  private String[] DECLARED_REFERENCES = new String[] { };
  private String[] DECLARED_COLLECTIONS = new String[] { };
  /**
   * Cached Event class, looked up on the first coerce call that reaches the comparison.
   */
  static Class classEvent;
  public Rotate (Template template) {
    super(template);
    this.element = template.createElement("Rotate");
    super.attachSubclass(element);
    initSubtrees(element);
  }


  protected Rotate(Document document) {
    super(document);
    element = document.createElement("Rotate");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected Rotate (Node element) {
    super(element.getParentNode());
    this.element = (org.w3c.dom.Element)element;
  }

  static Event wrapNode(Node element) {
    if (!element.getNodeName().equals("Rotate"))
      throw new RuntimeException("Illegal node type (" + element.getNodeName() + ") for Rotate wrapper.");
    
    return new Rotate(element);
  }

  /**
   * Only an exact Event wrapper is upgraded; an existing Rotate is returned as is, and any other
   * Event subtype throws. The Rotate element is attached before new Rotate(elem), whose
   * constructor reads elem's parent.
   */
  public static Event coerce(Event obj) {
    Event coerced = Event.wrapNode(obj.getNode());
    if (coerced instanceof Rotate) return coerced;
    Node parent;
    if (coerced.getClass() == (classEvent == null?classEvent=classForName("se.evsavia.cs.carsimcore.template.Event"):classEvent)) {
      coerced = Event.coerce(coerced);
      parent = coerced.getNode();
      Element elem = parent.getOwnerDocument().createElement("Rotate");
      initSubtrees(elem);
      coerced.attachSubclass(elem);
      return new Rotate(elem);
    }
    else throw new RuntimeException("Illegal coercion from " + coerced.getClass().getName() + " to se.evsavia.cs.carsimcore.template.Rotate.");
  }

  private static void initSubtrees(org.w3c.dom.Element element) {
  }

  public boolean equals (Object obj) {
    if (!(obj instanceof Rotate)) return false;
    return ((Rotate)obj).element == element;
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

  // Looks up a class by name for the cached class field above
  static Class classForName(String name) {
    // A missing class is reported as NoClassDefFoundError, an unchecked error, so callers need no
    // checked-exception handling.
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
