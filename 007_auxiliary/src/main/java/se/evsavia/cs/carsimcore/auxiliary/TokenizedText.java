/*
 * Wraps a TokenizedText DOM element that forms the subclass part of a Group; it has no attributes
 * of its own. Creating one builds the Group part first, then creates the TokenizedText element and
 * passes it to attachSubclass. Wrapping an existing node hands that node's parent to the Group
 * constructor. coerce returns an existing TokenizedText view, extends a plain Group by attaching a
 * new element, and throws for other Group subclasses. Equality follows element identity.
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
//:: <h1>TokenizedText</h1>
//::
//:: <p> Class representation of the TokenizedText XML element.</p>
//::
//:: </summary-comment>
//::
//:::::::::::::::::::::::::::::::::::

public class TokenizedText extends Group {

  /**
   * The subclass element; the Group's data is held by the superclass.
   */
  private Element element;

  public  TokenizedText(AuxiliaryData owner){
      super(owner);
      element = owner.createElement("TokenizedText");
      // Called after both super(owner) and element creation, since the new element is passed to
      // the Group part that was just built.
      super.attachSubclass(element);
      initSubtrees(element);
  }

  protected TokenizedText(Document ownerDocument) {
      super(ownerDocument);
     element = ownerDocument.createElement("TokenizedText");
    super.attachSubclass(element);
     initSubtrees(element);
  }

  protected TokenizedText(Node node) {
      // The node's parent serves as the Group, so the wrapped element must be a child of a Group
      // element.
      super(node.getParentNode());
      element = (Element) node;
  }

  static Group wrapNode(Node node){
    String tagName = node.getNodeName();
     if (!tagName.equals("TokenizedText")) {
       throw new RuntimeException("Illegal node type ("
                  + tagName + ") for TokenizedText wrapper.");
     }
    return new TokenizedText(node);
  }

  public static Group coerce(Group node) {
      // The branches below depend on which wrapper class Group.wrapNode returns for this node.
      Group superResult = Group.wrapNode(node.getNode());
      if (superResult instanceof TokenizedText)
           return (TokenizedText)superResult;
      else if (superResult.getClass() == Group.class) {
       Group result = Group.coerce(superResult);
       Document  myOwnerDocument = result.getNode().getOwnerDocument();
       Element element = myOwnerDocument.createElement("TokenizedText");
       initSubtrees(element);
       result.attachSubclass(element);
       // The result's Group side is taken from the parent that attachSubclass gave the new
       // element.
       return new TokenizedText(element);
     }
    throw new RuntimeException("Illegal coercion from "
                 + superResult.getClass().getName()
      + " to se.evsavia.cs.carsimcore.auxiliary.TokenizedText.");
  }

    /**
     * Has an empty body here, so no child elements are created.
     */
    private static void initSubtrees(Element element){
   }




// ::::::::::::::::::::::::::::::::::
// Generate test if node is TokenizedText
// -----------------------------------

public boolean equals(Object o) {
  if (!(o instanceof TokenizedText))
    return false;
  TokenizedText that = (TokenizedText) o;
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
     // Appends this class's entries, of which there are none, to the Group's list.
     Vector result = super.declaredReferences();
     result.addAll(Arrays.asList(DECLARED_REFERENCES));
     return result; }
    public Vector declaredCollections() {
     Vector result = super.declaredCollections();
     result.addAll(Arrays.asList(DECLARED_COLLECTIONS));
     return result;}
}// end class TokenizedText
