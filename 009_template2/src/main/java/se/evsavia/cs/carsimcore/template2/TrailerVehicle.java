/*
 * Wraps a DOM element named TrailerVehicle as a Vehicle subtype whose trailers are stored as
 * children of a TrailerVehicle_trailer holder element. New instances get that holder from
 * initSubtrees, while wrapNode and coerce build wrappers over existing nodes. getTrailerIterator
 * and addTrailer both reach the holder as the element's last child, so they depend on it staying
 * last. declaredReferences and declaredCollections extend the superclass lists with this class's
 * own accessor names.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.ListIterator;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.ChildIterator;
import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class TrailerVehicle extends Vehicle {
  private Element element;

  private String[] DECLARED_REFERENCES = {};


  /**
   * Matches the name of the getTrailerIterator accessor below.
   */
  private String[] DECLARED_COLLECTIONS = {"getTrailerIterator"};

  public TrailerVehicle(Template template) {
    super(template);
    element = template.createElement("TrailerVehicle");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected TrailerVehicle(Document document) {
    super(document);
    element = document.createElement("TrailerVehicle");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  /**
   * Wraps an existing element without calling initSubtrees, so no holder child is added; the
   * superclass receives the parent node.
   */
  protected TrailerVehicle(Node domNode) {
    super(domNode.getParentNode());
    element = (Element) domNode;
  }

  static RoadObject wrapNode(Node domNode) {
    if (!domNode.getNodeName().equals("TrailerVehicle")) {
      throw new RuntimeException("Illegal node type ("
          + domNode.getNodeName() + ") for TrailerVehicle wrapper.");
    }

    return new TrailerVehicle(domNode);
  }

  /**
   * Lazily filled class cache used by coerce; starts null and is set on the first comparison that
   * reaches it.
   */
  static Class roadObjectClass;

  static Class vehicleClass;

  static Class dynamicObjectClass;

  public static RoadObject coerce(RoadObject roadObject) {
    RoadObject result = RoadObject.wrapNode(roadObject.getNode());

    if (result instanceof TrailerVehicle) {
      return result; // already an instance of this class.
    }

    // Exact class comparison, so only plain RoadObject, Vehicle or DynamicObject wrappers pass and
    // subclasses other than TrailerVehicle throw. Because || short-circuits, later cache fields
    // stay null when an earlier class matches.
    if ((result.getClass() == (roadObjectClass != null ? roadObjectClass
        : (roadObjectClass = classForName("se.evsavia.cs.carsimcore.template2.RoadObject")))
        || result.getClass() == (vehicleClass != null ? vehicleClass
        : (vehicleClass = classForName("se.evsavia.cs.carsimcore.template2.Vehicle")))
        || result.getClass() == (dynamicObjectClass != null ? dynamicObjectClass
        : (dynamicObjectClass = classForName("se.evsavia.cs.carsimcore.template2.DynamicObject")))) == false) {
      throw new RuntimeException(
          "Illegal coercion from " + result.getClass().getName()
          + " to se.evsavia.cs.carsimcore.template2.TrailerVehicle.");
    }

    // The Vehicle layer is coerced first so the new TrailerVehicle element is attached beneath it.
    result = Vehicle.coerce(result);
    Element e = result.getNode().getOwnerDocument().createElement(
    "TrailerVehicle");

    initSubtrees(e);

    result.attachSubclass(e);
    return new TrailerVehicle(e);
  }

  // Creates the child elements of a new element for this class.
  private static void initSubtrees(Element e) {
    Document doc = e.getOwnerDocument();
    e.appendChild(doc.createElement("TrailerVehicle_trailer"));
  }

  // Wrappers are equal when they wrap the same DOM element.

  public boolean equals(Object other) {
    if (!(other instanceof TrailerVehicle)) {
      return false;
    }
    return ((TrailerVehicle) other).element == this.element;
  }

  public int hashCode() {
    return element.hashCode();
  }


  public ListIterator getTrailerIterator() {
	  // The element's last child is the TrailerVehicle_trailer holder, and the iterator walks that
	  // holder's children.
	  Node firstChild = DOMUtils.lastChild(element);
	    return new ChildIterator(firstChild) {
	      // Each child is wrapped by RoadObject.wrapNode, so its element name selects the returned
	      // subtype.
	      public Object createObject(Node subNode) {
			return RoadObject.wrapNode(subNode);
		  }
	      // Objects handed back to the iterator must be Trailers, or the cast throws
	      // ClassCastException.
	      public Node getDOMNode(Object obj) {
			return ((Trailer) obj).getNode();
		  }
	    };
  }
  
  public void addTrailer(Trailer trailer) {
    // Adds the trailer as the last child of the holder; DOM appendChild moves the node if it
    // already has a parent.
    DOMUtils.lastChild(element).appendChild(trailer.getNode());
  }

  public Vector declaredReferences() {
    Vector superclassAccessors = super.declaredReferences();
    superclassAccessors.addAll(Arrays.asList(DECLARED_REFERENCES));
    return superclassAccessors;
  }

  public Vector declaredCollections() {
    Vector superclassAccessors = super.declaredCollections();
    superclassAccessors.addAll(Arrays.asList(DECLARED_COLLECTIONS));
    return superclassAccessors;
  }

  /**
   * Turns the checked ClassNotFoundException into an unchecked error so coerce can call it inline
   * in its conditions.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
