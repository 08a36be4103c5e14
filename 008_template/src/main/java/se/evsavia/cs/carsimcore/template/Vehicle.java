package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

/**
 * Wrapper whose element nests inside the DynamicObject element. A subtype's element, if present,
 * is its first child.
 */
public class Vehicle extends DynamicObject {
  private Element element;
  private String[] DECLARED_REFERENCES = {  };
  private String[] DECLARED_COLLECTIONS = {  };

  // Wrapper for creation in untyped world.
  public Vehicle(Template template) {
    super(template);
    this.element = template.createElement("Vehicle");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  // Wrapper for creation in typed world.
  protected Vehicle(Document document) {
    super(document);
    this.element = document.createElement("Vehicle");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  // Node wrapper.
  protected Vehicle(Node n) {
    // n must already be attached, because the parent wrapper is built over n's parent element.
    super(n.getParentNode());
    this.element = (Element) n;
  }

  // Given a declared type DOM node, create the appropriate wrapper class.
  // Dispatch to subclass if required.
  // Note: Called from methods in parent class.
  static RoadObject wrapNode(Node n) {
    String tag = n.getNodeName();
    if (! tag.equals("Vehicle")) {
      throw new RuntimeException("Illegal node type (" + n.getNodeName() + ") for Vehicle wrapper.");
    }
    // The first child decides the concrete wrapper. No child, or a tag not listed below, yields a
    // plain Vehicle.
    Node c = DOMUtils.firstChild(n);
    if (c == null) {
      return new Vehicle(n);
    }
    tag = c.getNodeName();
    if (tag == null) {
      return new Vehicle(n);
    }
    // Each subtype wrapper receives the child node, so dispatch continues one level down.
    if (tag.equals("Car")) {
      return (Vehicle) Car.wrapNode(c);
    } else if (tag.equals("Truck")) {
      return (Vehicle) Truck.wrapNode(c);
    } else if (tag.equals("Minibus")) {
      return (Vehicle) Minibus.wrapNode(c);
    } else if (tag.equals("Van")) {
      return (Vehicle) Van.wrapNode(c);
    } else if (tag.equals("Bus")) {
      return (Vehicle) Bus.wrapNode(c);
    } else if (tag.equals("Tractor")) {
      return (Vehicle) Tractor.wrapNode(c);
    } else if (tag.equals("Motorcycle")) {
      return (Vehicle) Motorcycle.wrapNode(c);
    } else if (tag.equals("Bicycle")) {
      return (Vehicle) Bicycle.wrapNode(c);
    } else if (tag.equals("TrailerVehicle")) {
      return (Vehicle) TrailerVehicle.wrapNode(c);
    }
    return new Vehicle(n);
  }

  // Coerce a wrapped node to this class. Assume that wrappers for this class and all
  // sub- and superclasses as well as a subtree of the correct form has been attached
  // to the originating node already. Any subclass must be coerced from the top down.
  public static RoadObject coerce(RoadObject rw) {
    RoadObject w = RoadObject.wrapNode(rw.getNode());
    if (w instanceof Vehicle) return w;
    // Exact-class test. A wrapper that is already some other DynamicObject subtype throws here.
    if (! (w.getClass() == DynamicObject.class ||
	   w.getClass() == RoadObject.class)) {
      throw new RuntimeException("Illegal coercion from " + w.getClass().getName() + " to se.evsavia.cs.carsimcore.template.Vehicle.");
    }

    // Coercion goes top-down, so the DynamicObject level is completed before the Vehicle element
    // is added.
    RoadObject dynamicobject = DynamicObject.coerce(w);

    Document doc = dynamicobject.getNode().getOwnerDocument();
    Element e = doc.createElement("Vehicle");
    initSubtrees(e);

    dynamicobject.attachSubclass(e);
    return new Vehicle(e);
  }

  // Attach the subclass node as first child of this element.
  protected void attachSubclass(Node n) {
    // Keeps the subclass element first, where wrapNode looks for it. With no children, DOM
    // insertBefore with a null reference appends.
    element.insertBefore(n, DOMUtils.firstChild(element));
  }

  // Create subtrees and attach as children to e.
  private static void initSubtrees(Element e) {
    Document doc = e.getOwnerDocument();
  }

  // equals requires same wrapper object.
  public boolean equals(Object o) {
    if (! (o instanceof Vehicle)) return false;
    return (((Vehicle) o).element == element);
  }

  // hashCode must be consistent with equals.
  public int hashCode() {
    return element.hashCode();
  }

  // Methods for property make.
  public String getMake() {
    // getAttribute alone cannot tell an absent attribute from an empty one, so presence is checked
    // first and null returned when absent.
    if (element.hasAttribute("make"))
      return element.getAttribute("make");
    return null;
  }

  public void setMake(String s) {
    // A null argument removes the attribute, so getMake returns null afterwards.
    if (s == null)
      element.removeAttribute("make");
    else
      element.setAttribute("make", s);
  }

  public Vector declaredReferences() {
    // Superclass names come first, then this class's. Both arrays are empty here, so the result
    // equals the parent's list.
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
