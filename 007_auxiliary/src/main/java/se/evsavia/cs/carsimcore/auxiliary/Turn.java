/*
 * Wraps a Turn DOM element that forms the subclass part of a DirectedEvent; it adds no attributes
 * of its own. Creating one builds the DirectedEvent part first, then creates the Turn element and
 * passes it to attachSubclass. The Node constructor uses the wrapped node's parent as the
 * DirectedEvent. coerce returns an existing Turn view, and for an exact AbstractEvent or
 * DirectedEvent it first coerces through DirectedEvent, then attaches a new Turn element and wraps
 * it. Other event classes raise an exception.
 */
package se.evsavia.cs.carsimcore.auxiliary;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

//::::::::::::::::::::::::::::::::::
//
//:: <summary-comment>
//::
//:: <h1>Turn</h1>
//::
//:: Class representation of the Turn XML element.
//::
//:: </summary-comment>
//::
//:::::::::::::::::::::::::::::::::::

public class Turn extends DirectedEvent {

  /**
   * The subclass element; the DirectedEvent and AbstractEvent data are held by the superclasses.
   */
  private Element element;

  public  Turn(AuxiliaryData owner){
      super(owner);
      element = owner.createElement("Turn");
      // This must follow the super call and the element creation, because the element is handed to
      // the already built DirectedEvent part.
      super.attachSubclass(element);
      initSubtrees(element);
  }

  protected Turn(Document ownerDocument) {
      super(ownerDocument);
     element = ownerDocument.createElement("Turn");
    super.attachSubclass(element);
     initSubtrees(element);
  }

  protected Turn(Node node) {
      // The node's parent is passed to the DirectedEvent constructor, so a Turn element must sit
      // under a DirectedEvent element.
      super(node.getParentNode());
      element = (Element) node;
  }

  static AbstractEvent wrapNode(Node node){
    String tagName = node.getNodeName();
     if (!tagName.equals("Turn")) {
       throw new RuntimeException("Illegal node type ("
                  + tagName + ") for Turn wrapper.");
     }
    return new Turn(node);
  }

  public static AbstractEvent coerce(AbstractEvent node) {
      AbstractEvent superResult = AbstractEvent.wrapNode(node.getNode());
      if (superResult instanceof Turn)
           return (Turn)superResult;
      else if (superResult.getClass() == AbstractEvent.class || superResult.getClass() == DirectedEvent.class) {
       AbstractEvent result = DirectedEvent.coerce(superResult);
       Document  myOwnerDocument = result.getNode().getOwnerDocument();
       Element element = myOwnerDocument.createElement("Turn");
       initSubtrees(element);
       result.attachSubclass(element);
       // The Turn wrapper takes its DirectedEvent side from the parent that attachSubclass gave
       // the new element.
       return new Turn(element);
     }
    throw new RuntimeException("Illegal coercion from "
                 + superResult.getClass().getName()
      + " to se.evsavia.cs.carsimcore.auxiliary.Turn.");
  }

    /**
     * Has an empty body here, so no child elements are created.
     */
    private static void initSubtrees(Element element){
   }




// ::::::::::::::::::::::::::::::::::
// Generate test if node is Turn
// -----------------------------------

public boolean equals(Object o) {
  if (!(o instanceof Turn))
    return false;
  Turn that = (Turn) o;
  return
    (that.element== this.element);}
public int hashCode() {
  return(element.hashCode());}

// ::::::::::::::::::::::::::::::::::
// Generate vector fetching methds
// --------------------------------
private String[] DECLARED_REFERENCES = {};
private String[] DECLARED_COLLECTIONS = {};

    public Vector declaredReferences() {
     // Appends this class's entries, of which there are none, to the DirectedEvent list.
     Vector result = super.declaredReferences();
     result.addAll(Arrays.asList(DECLARED_REFERENCES));
     return result; }
    public Vector declaredCollections() {
     Vector result = super.declaredCollections();
     result.addAll(Arrays.asList(DECLARED_COLLECTIONS));
     return result;}
}// end class Turn
