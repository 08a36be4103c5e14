/*
 * Wraps one DOM element named TimeMLTLinkTag and reads or writes its optional tlinkTag attribute
 * as a nullable string. New wrappers create their element from an AuxiliaryData owner or a
 * Document; wrapNode instead wraps an existing node after confirming that its name is
 * TimeMLTLinkTag. Equality and hash code follow the identity of the wrapped element, so two
 * wrappers of one node are interchangeable as map keys. This element declares no references or
 * collections.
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
//:: <h1>TimeMLTLinkTag</h1>
//::
//:: <p> Class representation of the TimeMLTLinkTag XML element.</p>
//::
//:: </summary-comment>
//::
//:::::::::::::::::::::::::::::::::::

public class TimeMLTLinkTag {

  /**
   * The wrapped element; every getter and setter works on its attributes directly, so changes show
   * up in the document at once.
   */
  private Element element;

  Node getNode(){ return element;}

  public  TimeMLTLinkTag(AuxiliaryData owner){
      element = owner.createElement("TimeMLTLinkTag");
      initSubtrees(element);
  }

  protected TimeMLTLinkTag(Document ownerDocument) {
     element = ownerDocument.createElement("TimeMLTLinkTag");
     initSubtrees(element);
  }

  protected TimeMLTLinkTag(Node node) {
    // No name check happens here; wrapNode performs it before calling this constructor.
    element = (Element) node;

  }

  static TimeMLTLinkTag wrapNode(Node node){
    String tagName = node.getNodeName();
    if (!tagName.equals("TimeMLTLinkTag")) {
       throw new RuntimeException("Illegal node type ("
                  + tagName + ") for TimeMLTLinkTag wrapper.");
     }
    return new TimeMLTLinkTag(node);
  }

  public static TimeMLTLinkTag coerce(TimeMLTLinkTag node) {
      // Wraps the argument's node again, so a node whose name is not TimeMLTLinkTag makes wrapNode
      // throw.
      TimeMLTLinkTag result = TimeMLTLinkTag.wrapNode(node.getNode());
      if (result instanceof TimeMLTLinkTag)
           return result;
      throw new RuntimeException("Illegal coercion from "
                 + result.getClass().getName()
+ " to se.evsavia.cs.carsimcore.auxiliary.TimeMLTLinkTag.");
  }

  private static void initSubtrees(Element element){
        element.getOwnerDocument();
   }



// ::::::::::::::::::::::::::::::::::
// Generate test if node is TimeMLTLinkTag
// -----------------------------------

public boolean equals(Object o) {
  if (!(o instanceof TimeMLTLinkTag))
    return false;
  TimeMLTLinkTag that = (TimeMLTLinkTag) o;
  return
    (that.element== this.element);}
public int hashCode() {
  return(element.hashCode());}

// ::::::::::::::::::::::::::::::::::
// Generate attribute get/set methods
// -----------------------------------


public String getTlinkTag() {
	 // Checking hasAttribute first lets a missing attribute come back as null, while a present
	 // empty one comes back as "".
	 if(!element.hasAttribute("tlinkTag")) { return null;}
	 return element.getAttribute("tlinkTag");
}   

public void setTlinkTag(String s) {
	 // Null deletes the attribute rather than setting it to an empty string.
	 if (s == null) {
	 	// delete the attribute instead
	 	element.removeAttribute("tlinkTag");
	 	return;
	 }
	 element.setAttribute("tlinkTag", s);
}
// ::::::::::::::::::::::::::::::::::
// Generate vector fetching methds
// --------------------------------
private String[] DECLARED_REFERENCES = {};
private String[] DECLARED_COLLECTIONS = {};

    /**
     * Returns a new, empty Vector on each call, built from the empty array.
     */
    public Vector declaredReferences() {
     Vector result = new Vector();
     result.addAll(Arrays.asList(DECLARED_REFERENCES));
     return result; }
    public Vector declaredCollections() {
     Vector result = new Vector();
     result.addAll(Arrays.asList(DECLARED_COLLECTIONS));
     return result;}
}// end class TimeMLTLinkTag
