/*
 * Wraps a TimeMLSignalTag DOM element that forms the subclass part of a Group, and exposes its
 * optional signalTag and matchedString attributes as nullable strings. A new instance first builds
 * the Group part through the superclass constructor, then creates its own element and hands it to
 * the Group's attachSubclass. Wrapping an existing node passes that node's parent to the Group
 * constructor. coerce returns an existing TimeMLSignalTag view unchanged, or, for a plain Group,
 * attaches a new TimeMLSignalTag element to that Group and wraps it. The reference and collection
 * lists declared here add nothing to those inherited from Group.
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
//:: <h1>TimeMLSignalTag</h1>
//::
//:: <p> Class representation of the TimeMLSignalTag XML element.</p>
//::
//:: </summary-comment>
//::
//:::::::::::::::::::::::::::::::::::

public class TimeMLSignalTag extends Group {

  /**
   * This subclass's own element; signalTag and matchedString are stored on it, not on the Group's
   * element.
   */
  private Element element;

  public  TimeMLSignalTag(AuxiliaryData owner){
      super(owner);
      element = owner.createElement("TimeMLSignalTag");
      // The order is fixed: the Group part must exist before attachSubclass is called on it, and
      // the element must be created before it can be passed in.
      super.attachSubclass(element);
      initSubtrees(element);
  }

  protected TimeMLSignalTag(Document ownerDocument) {
      super(ownerDocument);
     element = ownerDocument.createElement("TimeMLSignalTag");
    super.attachSubclass(element);
     initSubtrees(element);
  }

  protected TimeMLSignalTag(Node node) {
      // The parent node is given to the Group constructor, so the wrapped element is expected to
      // sit directly under a Group element.
      super(node.getParentNode());
      element = (Element) node;
  }

  static Group wrapNode(Node node){
    String tagName = node.getNodeName();
     if (!tagName.equals("TimeMLSignalTag")) {
       throw new RuntimeException("Illegal node type ("
                  + tagName + ") for TimeMLSignalTag wrapper.");
     }
    return new TimeMLSignalTag(node);
  }

  public static Group coerce(Group node) {
      // Group.wrapNode picks the wrapper for the node, and the branches below act on the class it
      // returns.
      Group superResult = Group.wrapNode(node.getNode());
      if (superResult instanceof TimeMLSignalTag)
           return (TimeMLSignalTag)superResult;
      else if (superResult.getClass() == Group.class) {
       Group result = Group.coerce(superResult);
       Document  myOwnerDocument = result.getNode().getOwnerDocument();
       Element element = myOwnerDocument.createElement("TimeMLSignalTag");
       initSubtrees(element);
       result.attachSubclass(element);
       // The wrapper is built from the fresh element, so its Group side comes from whatever parent
       // attachSubclass gave that element.
       return new TimeMLSignalTag(element);
     }
    throw new RuntimeException("Illegal coercion from "
                 + superResult.getClass().getName()
      + " to se.evsavia.cs.carsimcore.auxiliary.TimeMLSignalTag.");
  }

    private static void initSubtrees(Element element){
        element.getOwnerDocument();
   }




// ::::::::::::::::::::::::::::::::::
// Generate test if node is TimeMLSignalTag
// -----------------------------------

public boolean equals(Object o) {
  if (!(o instanceof TimeMLSignalTag))
    return false;
  TimeMLSignalTag that = (TimeMLSignalTag) o;
  return
    (that.element== this.element);}
public int hashCode() {
  return(element.hashCode());}

// ::::::::::::::::::::::::::::::::::
// Generate code for attribute <signalTag>
// ----------------------------------

public String getSignalTag(){
  // Null means the attribute is absent; an empty string means it is present but empty, since
  // getAttribute alone cannot tell the two apart.
  if (!element.hasAttribute("signalTag"))
      return null;
  return element.getAttribute("signalTag");
}

public void setSignalTag(String signalTag) {
 // Passing null removes the attribute instead of storing an empty value, so getSignalTag returns
 // null afterwards.
 if (signalTag == null)
     element.removeAttribute("signalTag");
 else
     element.setAttribute("signalTag", signalTag);
}

// ::::::::::::::::::::::::::::::::::
// Generate code for attribute <matchedString>
// ----------------------------------

public String getMatchedString(){
  // Follows the same null-versus-empty rule as getSignalTag.
  if (!element.hasAttribute("matchedString"))
      return null;
  return element.getAttribute("matchedString");
}

public void setMatchedString(String matchedString) {
 if (matchedString == null)
     element.removeAttribute("matchedString");
 else
     element.setAttribute("matchedString", matchedString);
}

// ::::::::::::::::::::::::::::::::::
// Generate vector fetching methds
// --------------------------------
private String[] DECLARED_REFERENCES = {};
private String[] DECLARED_COLLECTIONS = {};

    public Vector declaredReferences() {
     // Starts from the Group's Vector and appends this class's entries, of which there are none.
     Vector result = super.declaredReferences();
     result.addAll(Arrays.asList(DECLARED_REFERENCES));
     return result; }
    public Vector declaredCollections() {
     Vector result = super.declaredCollections();
     result.addAll(Arrays.asList(DECLARED_COLLECTIONS));
     return result;}
}// end class TimeMLSignalTag
