/*
 * Wraps a Token DOM element that carries an id attribute and an optional token attribute. Each
 * newly created Token increments the shared static idCounter and receives the id "Token" plus the
 * new count, for example Token1 and then Token2. It then passes that id and its element to
 * DOMUtils.cacheNode. Wrapping an existing node assigns no id and leaves the counter unchanged.
 * Equality and hash code follow the identity of the wrapped element.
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
//:: <h1>Token</h1>
//::
//:: <p> Class representation of the Token XML element.</p>
//::
//:: <p>
//:: Every new Token gets an identity attribute,
//:: id, built from a running counter,
//:: see <code>getId</code>.</p>
//::
//:: </summary-comment>
//::
//:::::::::::::::::::::::::::::::::::

public class Token {

  private Element element;

  Node getNode(){ return element;}

  /**
   * Shared by every Token constructor in the class; the pre-increment makes the first id Token1.
   * No code here resets it, so ids keep rising across owners and documents.
   */
  static int idCounter = 0;

  public  Token(AuxiliaryData owner){
      element = owner.createElement("Token");
      // If idCounter is 4, the increment makes it 5 and the id becomes "Token5".
      String newId = "Token" + ++idCounter;
      setId(newId);
      // The owner's node is used as the cache root here, whereas the Document constructor uses the
      // document element.
      DOMUtils.cacheNode(owner.getNode(),newId,element);
      initSubtrees(element);
  }

  protected Token(Document ownerDocument) {
     element = ownerDocument.createElement("Token");
    String newId = "Token" + ++idCounter;
     setId(newId);
    DOMUtils.cacheNode(ownerDocument.getDocumentElement(),
         newId, element);
    initSubtrees(element);
  }

  /**
   * An existing node keeps the id it already has; the counter does not move and nothing is cached.
   */
  protected Token(Node node) {
    element = (Element) node;
  }

  static Token wrapNode(Node node){
    String tagName = node.getNodeName();
     if (!tagName.equals("Token")) {
       throw new RuntimeException("Illegal node type ("
                  + tagName + ") for Token wrapper.");
     }
    return new Token(node);
  }

  public static Token coerce(Token node) {
      Token result = Token.wrapNode(node.getNode());
      if (result instanceof Token)
           return result;
      throw new RuntimeException("Illegal coercion from "
                 + result.getClass().getName()
+ " to se.evsavia.cs.carsimcore.auxiliary.Token.");
  }



    private static void initSubtrees(Element element){
        element.getOwnerDocument();
   }



// ::::::::::::::::::::::::::::::::::
// Generate attribute id mangling methods
// --------------------------------------

private void setId(String newId){
    // Private, so outside code cannot change the id after construction.
    element.setAttribute("id", newId);
}

/**
 * Per DOM getAttribute, returns an empty string rather than null when the element has no id
 * attribute.
 */
public String getId(){ return element.getAttribute("id");}


// ::::::::::::::::::::::::::::::::::
// Generate test if node is Token
// -----------------------------------

public boolean equals(Object o) {
  if (!(o instanceof Token))
    return false;
  Token that = (Token) o;
  return
    (that.element== this.element);}
public int hashCode() {
  return(element.hashCode());}

// ::::::::::::::::::::::::::::::::::
// Generate attribute get/set methods
// -----------------------------------


public String getToken() {
	 // Returns null when the attribute is absent and "" when it is present but empty.
	 if(!element.hasAttribute("token")) { return null;}
	 return element.getAttribute("token");
}   

public void setToken(String s) {
	 // Null removes the token attribute instead of storing an empty string.
	 if (s == null) {
	 	// delete the attribute instead
	 	element.removeAttribute("token");
	 	return;
	 }
	 element.setAttribute("token", s);
}
// ::::::::::::::::::::::::::::::::::
// Generate vector fetching methds
// --------------------------------
private String[] DECLARED_REFERENCES = {};
private String[] DECLARED_COLLECTIONS = {};

    /**
     * Returns a new, empty Vector on each call.
     */
    public Vector declaredReferences() {
     Vector result = new Vector();
     result.addAll(Arrays.asList(DECLARED_REFERENCES));
     return result; }
    public Vector declaredCollections() {
     Vector result = new Vector();
     result.addAll(Arrays.asList(DECLARED_COLLECTIONS));
     return result;}
}// end class Token
