/*
 * Wraps one DOM element named TimeMLSLinkTag and exposes its optional slinkTag attribute as a
 * nullable string. An instance either creates a fresh element, through an AuxiliaryData owner or a
 * Document, or wraps an existing node through wrapNode, which checks the tag name before wrapping.
 * Two wrappers are equal exactly when they hold the same element object, so separate wrappers over
 * one node compare equal and hash alike. The reference and collection lists this element declares
 * are both empty.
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
//:: <h1>TimeMLSLinkTag</h1>
//::
//:: <p> Class representation of the TimeMLSLinkTag XML element.</p>
//::
//:: </summary-comment>
//::
//:::::::::::::::::::::::::::::::::::

public class TimeMLSLinkTag {

  /**
   * The backing DOM element; attribute reads and writes go straight to it, so the attribute value
   * lives in the document rather than in the wrapper.
   */
  private Element element;

  Node getNode(){ return element;}

  public  TimeMLSLinkTag(AuxiliaryData owner){
      element = owner.createElement("TimeMLSLinkTag");
      initSubtrees(element);
  }

  protected TimeMLSLinkTag(Document ownerDocument) {
     element = ownerDocument.createElement("TimeMLSLinkTag");
     initSubtrees(element);
  }

  protected TimeMLSLinkTag(Node node) {
    // Casts without looking at the tag name; wrapNode runs that check before it calls this
    // constructor.
    element = (Element) node;

  }

  static TimeMLSLinkTag wrapNode(Node node){
    String tagName = node.getNodeName();
    if (!tagName.equals("TimeMLSLinkTag")) {
       throw new RuntimeException("Illegal node type ("
                  + tagName + ") for TimeMLSLinkTag wrapper.");
     }
    return new TimeMLSLinkTag(node);
  }

  public static TimeMLSLinkTag coerce(TimeMLSLinkTag node) {
      // Re-wraps the node behind the argument, so the tag-name check in wrapNode runs again, and a
      // node with another name raises a RuntimeException.
      TimeMLSLinkTag result = TimeMLSLinkTag.wrapNode(node.getNode());
      if (result instanceof TimeMLSLinkTag)
           return result;
      throw new RuntimeException("Illegal coercion from "
                 + result.getClass().getName()
+ " to se.evsavia.cs.carsimcore.auxiliary.TimeMLSLinkTag.");
  }

  private static void initSubtrees(Element element){
        element.getOwnerDocument();
   }



// ::::::::::::::::::::::::::::::::::
// Generate test if node is TimeMLSLinkTag
// -----------------------------------

public boolean equals(Object o) {
  if (!(o instanceof TimeMLSLinkTag))
    return false;
  TimeMLSLinkTag that = (TimeMLSLinkTag) o;
  return
    (that.element== this.element);}
public int hashCode() {
  return(element.hashCode());}

// ::::::::::::::::::::::::::::::::::
// Generate attribute get/set methods
// -----------------------------------


public String getSlinkTag() {
	 // hasAttribute is tested first because DOM getAttribute returns an empty string for a missing
	 // attribute; null here means absent, and "" means present but empty.
	 if(!element.hasAttribute("slinkTag")) { return null;}
	 return element.getAttribute("slinkTag");
}   

public void setSlinkTag(String s) {
	 // A null value removes the attribute, so a later getSlinkTag returns null rather than an
	 // empty string.
	 if (s == null) {
	 	// delete the attribute instead
	 	element.removeAttribute("slinkTag");
	 	return;
	 }
	 element.setAttribute("slinkTag", s);
}
// ::::::::::::::::::::::::::::::::::
// Generate vector fetching methds
// --------------------------------
private String[] DECLARED_REFERENCES = {};
private String[] DECLARED_COLLECTIONS = {};

    /**
     * Builds a new Vector on each call, so a caller can change it without touching the class
     * arrays; with the arrays shown, both results are empty.
     */
    public Vector declaredReferences() {
     Vector result = new Vector();
     result.addAll(Arrays.asList(DECLARED_REFERENCES));
     return result; }
    public Vector declaredCollections() {
     Vector result = new Vector();
     result.addAll(Arrays.asList(DECLARED_COLLECTIONS));
     return result;}
}// end class TimeMLSLinkTag
