/*
 * Wraps a TimeMLTimex3Tag DOM element that forms the subclass part of a Group, and exposes its
 * optional matchedString and timex3Tag attributes as nullable strings. Constructors that create an
 * element call the Group constructor first, then create the TimeMLTimex3Tag element and pass it to
 * attachSubclass. The Node constructor treats the wrapped node's parent as the Group. coerce keeps
 * an existing TimeMLTimex3Tag view as it is, turns a plain Group into one by attaching a new
 * element, and throws for any other Group subclass. Both declared lists are inherited from Group
 * unchanged.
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
//:: <h1>TimeMLTimex3Tag</h1>
//::
//:: <p> Class representation of the TimeMLTimex3Tag XML element.</p>
//::
//:: </summary-comment>
//::
//:::::::::::::::::::::::::::::::::::

public class TimeMLTimex3Tag extends Group {

  /**
   * Holds the subclass element, which carries matchedString and timex3Tag; the Group's own data
   * stays with the superclass.
   */
  private Element element;

  public  TimeMLTimex3Tag(AuxiliaryData owner){
      super(owner);
      element = owner.createElement("TimeMLTimex3Tag");
      // Attaching must follow both the super call and the element creation, because the element is
      // handed to the already built Group part.
      super.attachSubclass(element);
      initSubtrees(element);
  }

  protected TimeMLTimex3Tag(Document ownerDocument) {
      super(ownerDocument);
     element = ownerDocument.createElement("TimeMLTimex3Tag");
    super.attachSubclass(element);
     initSubtrees(element);
  }

  protected TimeMLTimex3Tag(Node node) {
      // Uses the parent as the Group node, so the wrapped element must be a child of a Group
      // element.
      super(node.getParentNode());
      element = (Element) node;
  }

  static Group wrapNode(Node node){
    String tagName = node.getNodeName();
     if (!tagName.equals("TimeMLTimex3Tag")) {
       throw new RuntimeException("Illegal node type ("
                  + tagName + ") for TimeMLTimex3Tag wrapper.");
     }
    return new TimeMLTimex3Tag(node);
  }

  public static Group coerce(Group node) {
      // The class of the wrapper returned by Group.wrapNode decides which branch below applies.
      Group superResult = Group.wrapNode(node.getNode());
      if (superResult instanceof TimeMLTimex3Tag)
           return (TimeMLTimex3Tag)superResult;
      else if (superResult.getClass() == Group.class) {
       Group result = Group.coerce(superResult);
       Document  myOwnerDocument = result.getNode().getOwnerDocument();
       Element element = myOwnerDocument.createElement("TimeMLTimex3Tag");
       initSubtrees(element);
       result.attachSubclass(element);
       // Wrapping the new element gives a TimeMLTimex3Tag whose Group side is that element's
       // parent after attachSubclass.
       return new TimeMLTimex3Tag(element);
     }
    throw new RuntimeException("Illegal coercion from "
                 + superResult.getClass().getName()
      + " to se.evsavia.cs.carsimcore.auxiliary.TimeMLTimex3Tag.");
  }

    private static void initSubtrees(Element element){
        element.getOwnerDocument();
   }




// ::::::::::::::::::::::::::::::::::
// Generate test if node is TimeMLTimex3Tag
// -----------------------------------

public boolean equals(Object o) {
  if (!(o instanceof TimeMLTimex3Tag))
    return false;
  TimeMLTimex3Tag that = (TimeMLTimex3Tag) o;
  return
    (that.element== this.element);}
public int hashCode() {
  return(element.hashCode());}

// ::::::::::::::::::::::::::::::::::
// Generate code for attribute <matchedString>
// ----------------------------------

public String getMatchedString(){
  // Returns null when the attribute is absent and "" when it is present but empty.
  if (!element.hasAttribute("matchedString"))
      return null;
  return element.getAttribute("matchedString");
}

public void setMatchedString(String matchedString) {
 // A null argument removes matchedString instead of writing an empty value.
 if (matchedString == null)
     element.removeAttribute("matchedString");
 else
     element.setAttribute("matchedString", matchedString);
}

// ::::::::::::::::::::::::::::::::::
// Generate attribute get/set methods
// -----------------------------------


public String getTimex3Tag() {
	 // Same null-versus-empty distinction as getMatchedString.
	 if(!element.hasAttribute("timex3Tag")) { return null;}
	 return element.getAttribute("timex3Tag");
}   

public void setTimex3Tag(String s) {
	 // Null deletes the timex3Tag attribute, so getTimex3Tag then returns null.
	 if (s == null) {
	 	// delete the attribute instead
	 	element.removeAttribute("timex3Tag");
	 	return;
	 }
	 element.setAttribute("timex3Tag", s);
}
// ::::::::::::::::::::::::::::::::::
// Generate vector fetching methds
// --------------------------------
private String[] DECLARED_REFERENCES = {};
private String[] DECLARED_COLLECTIONS = {};

    public Vector declaredReferences() {
     // Takes the Group's Vector and appends this class's entries, of which there are none.
     Vector result = super.declaredReferences();
     result.addAll(Arrays.asList(DECLARED_REFERENCES));
     return result; }
    public Vector declaredCollections() {
     Vector result = super.declaredCollections();
     result.addAll(Arrays.asList(DECLARED_COLLECTIONS));
     return result;}
}// end class TimeMLTimex3Tag
