/*
 * Wraps a TransitiveEvent DOM element that forms the subclass part of an AbstractEvent and may
 * itself hold a more specific event element as its first child. wrapNode inspects that first
 * child: for Avoid, Overtake, Override, Impact or SpatialEvent it delegates to that class's
 * wrapNode and casts the result, and otherwise it wraps the TransitiveEvent itself. attachSubclass
 * keeps this layout by inserting a new subclass element ahead of the current first child. The
 * victim attribute stores a Participant's id; getVictim resolves it with DOMUtils.findNodeById,
 * setVictim writes the id, and getVictim is listed as a declared reference.
 */
package se.evsavia.cs.carsimcore.auxiliary;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

//::::::::::::::::::::::::::::::::::
//
//:: <summary-comment>
//::
//:: <h1>TransitiveEvent</h1>
//::
//:: <p> Class representation of the TransitiveEvent XML element.</p>
//::
//:: </summary-comment>
//::
//:::::::::::::::::::::::::::::::::::

public class TransitiveEvent extends AbstractEvent {

  /**
   * This subclass element holds the victim attribute and, as its first child, any more specific
   * event element.
   */
  private Element element;

  public  TransitiveEvent(AuxiliaryData owner){
      super(owner);
      element = owner.createElement("TransitiveEvent");
      super.attachSubclass(element);
      initSubtrees(element);
  }

  protected TransitiveEvent(Document ownerDocument) {
      super(ownerDocument);
     element = ownerDocument.createElement("TransitiveEvent");
    super.attachSubclass(element);
     initSubtrees(element);
  }

  protected TransitiveEvent(Node node) {
      // The parent node becomes the AbstractEvent side, so the wrapped element is expected to be a
      // child of an AbstractEvent element.
      super(node.getParentNode());
      element = (Element) node;
  }

  static AbstractEvent wrapNode(Node node){
    String tagName = node.getNodeName();
     if (!tagName.equals("TransitiveEvent")) {
       throw new RuntimeException("Illegal node type ("
                  + tagName + ") for TransitiveEvent wrapper.");
     }
    // A subclass element, if any, is the first child; wrap the most specific type
    Node theChild = DOMUtils.firstChild(node);
    // With no first child there is no subclass element, so the plain TransitiveEvent wrapper is
    // returned.
    if(theChild == null){
        return new TransitiveEvent(node);
    }
    String childTagName = theChild.getNodeName();
    if(childTagName == null){
        return new TransitiveEvent(node);
    }
    // The child element, not this node, goes to the subclass wrapNode; the cast requires that
    // wrapper to be a TransitiveEvent.
    if(childTagName.equals("Avoid")){
        return (TransitiveEvent)Avoid.wrapNode(theChild);
    }
    if(childTagName.equals("Overtake")){
        return (TransitiveEvent)Overtake.wrapNode(theChild);
    }
    if(childTagName.equals("Override")){
        return (TransitiveEvent)Override.wrapNode(theChild);
    }
    if(childTagName.equals("Impact")){
        return (TransitiveEvent)Impact.wrapNode(theChild);
    }
    if(childTagName.equals("SpatialEvent")){
        return (TransitiveEvent)SpatialEvent.wrapNode(theChild);
    }
    // A first child with any other name is not treated as a subclass, and this node is wrapped
    // directly.
    return new TransitiveEvent(node);
  }

  public static AbstractEvent coerce(AbstractEvent node) {
      // AbstractEvent.wrapNode returns the wrapper class that decides the branch below.
      AbstractEvent superResult = AbstractEvent.wrapNode(node.getNode());
      if (superResult instanceof TransitiveEvent)
           return (TransitiveEvent)superResult;
      else if (superResult.getClass() == AbstractEvent.class) {
       AbstractEvent result = AbstractEvent.coerce(superResult);
       Document  myOwnerDocument = result.getNode().getOwnerDocument();
       Element element = myOwnerDocument.createElement("TransitiveEvent");
       initSubtrees(element);
       result.attachSubclass(element);
       // The new wrapper's AbstractEvent side is the parent that attachSubclass gave the fresh
       // element.
       return new TransitiveEvent(element);
     }
    throw new RuntimeException("Illegal coercion from "
                 + superResult.getClass().getName()
      + " to se.evsavia.cs.carsimcore.auxiliary.TransitiveEvent.");
  }

    private static void initSubtrees(Element element){
        element.getOwnerDocument();
   }



// Subclass elements are kept as the first child of this element
protected void attachSubclass(Node element){
    // Inserting before the current first child puts the subclass element at position 0; when
    // DOMUtils.firstChild yields null, DOM insertBefore appends, and the element still ends up
    // first.
    this.element.insertBefore(element,
         DOMUtils.firstChild(this.element));
}



// ::::::::::::::::::::::::::::::::::
// Generate test if node is TransitiveEvent
// -----------------------------------

public boolean equals(Object o) {
  if (!(o instanceof TransitiveEvent))
    return false;
  TransitiveEvent that = (TransitiveEvent) o;
  return
    (that.element== this.element);}
public int hashCode() {
  return(element.hashCode());}

// ::::::::::::::::::::::::::::::::::
// Reference attribute <victim>, stored as the id of a Participant
// -----------------------------------

public Participant getVictim(){
  // A missing victim attribute yields null before any lookup is made.
  if(!element.hasAttribute("victim")) return null;
  String id = element.getAttribute("victim");
  // An empty id is treated the same as a missing attribute.
  if(id.length() == 0) return null;
  // The lookup starts from the owner document's root element, using the id stored in the
  // attribute.
  Node wrappedNode = DOMUtils.findNodeById(element.getOwnerDocument().getDocumentElement(),id);
  return Participant.wrapNode(wrappedNode);        
}

public void setVictim(Participant n){
  if(n == null){
    element.removeAttribute("victim");
  } else {
    // Only the Participant's id is stored, so getVictim can find it later only if findNodeById can
    // resolve that id.
    element.setAttribute("victim",n.getId());
  }
}

// ::::::::::::::::::::::::::::::::::
// Generate vector fetching methds
// --------------------------------
private String[] DECLARED_REFERENCES = {"getVictim"};
private String[] DECLARED_COLLECTIONS = {};

    /**
     * Appends "getVictim", the getter for the referenced Participant, to the inherited reference
     * list.
     */
    public Vector declaredReferences() {
     Vector result = super.declaredReferences();
     result.addAll(Arrays.asList(DECLARED_REFERENCES));
     return result; }
    public Vector declaredCollections() {
     Vector result = super.declaredCollections();
     result.addAll(Arrays.asList(DECLARED_COLLECTIONS));
     return result;}
}// end class TransitiveEvent
