/*
 * Wraps a DOM element named AbstractEvent as a typed event object, and keeps any subclass's data
 * as a child element inside that same node. The public and Document constructors create the
 * element, give it the id "AbstractEvent" plus a static counter, and register it through
 * DOMUtils.cacheNode. wrapNode rebuilds the matching wrapper from an existing node, and subclass
 * constructors then call attachSubclass to place their own element first. Links to other objects
 * are stored as id attributes: actor holds one id, and fromToken holds a comma-separated id list
 * read back through IdIterator. Equality and hashing follow the wrapped element.
 */
package se.evsavia.cs.carsimcore.auxiliary;

import java.util.Arrays;
import java.util.ListIterator;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;
import se.evsavia.cs.carsim.autogenerator.domutils.IdIterator;

public class AbstractEvent {
   private Element element;
   /**
    * Package-private so that subclasses' coerce methods can rewrap the same outer node.
    */
   Node getNode() { return element; }

   /**
    * Shared by every instance in every document, and pre-incremented, so the first id made is
    * "AbstractEvent1".
    */
   static int idCounter = 0;
	 /**
	  * Getter names reported by declaredReferences; getFromTokenIterator is listed here and in
	  * DECLARED_COLLECTIONS.
	  */
	 private String [] DECLARED_REFERENCES	= { "getActor", "getFromTokenIterator" };
	 private String [] DECLARED_COLLECTIONS = { "getFromTokenIterator" };
   
   
   public AbstractEvent(AuxiliaryData auxiliary) {
      element = auxiliary.createElement("AbstractEvent");
      String newId = "AbstractEvent"+(++idCounter);
      setId(newId);
      // The id is registered under the auxiliary's node, so later lookups by id can find this
      // element.
      DOMUtils.cacheNode(auxiliary.getNode(),newId, element);
      initSubtrees(element);
   }

   protected AbstractEvent(Document doc) {
      element = doc.createElement("AbstractEvent");
      String newId = "AbstractEvent"+(++idCounter);
      setId(newId);
      DOMUtils.cacheNode(doc.getDocumentElement(),newId, element);
      initSubtrees(element);
   }

   /**
    * Wraps an existing element without assigning an id or caching it, so wrapping an existing node
    * never changes the counter.
    */
   protected AbstractEvent(Node node) {
      element = (Element)node;
   }

   static AbstractEvent wrapNode(Node node) {
      if(!node.getNodeName().equals("AbstractEvent"))
         throw new RuntimeException("Illegal node type ("+node.getNodeName()+") for AbstractEvent wrapper.");
      // the first child element, if any, names the concrete subclass
      Node last = DOMUtils.firstChild(node);
      // An event with no child node has no subclass part and stays a plain AbstractEvent.
      if(last==null)
         return new AbstractEvent(node);
      String name = last.getNodeName();
      if(name==null)
         return new AbstractEvent(node);
      else if(name.equals("CatchFire"))
         return CatchFire.wrapNode(last);
      else if(name.equals("UTurn"))
         return UTurn.wrapNode(last);
      else if(name.equals("BackOff"))
         return BackOff.wrapNode(last);
      else if(name.equals("Stop"))
         return Stop.wrapNode(last);
      else if(name.equals("Rotate"))
         return Rotate.wrapNode(last);
      else if(name.equals("Accelerate"))
         return Accelerate.wrapNode(last);
      else if(name.equals("Decelerate"))
         return Decelerate.wrapNode(last);
      else if(name.equals("Bounce"))
         return Bounce.wrapNode(last);
      else if(name.equals("DirectedEvent"))
         return DirectedEvent.wrapNode(last);
      else if(name.equals("TransitiveEvent"))
         return TransitiveEvent.wrapNode(last);
      else
         return new AbstractEvent(node);
   }

   /**
    * Returns the most specific wrapper wrapNode finds for the same node, not the object passed in.
    */
   public static AbstractEvent coerce(AbstractEvent obj) {
      AbstractEvent res = wrapNode(obj.getNode());
      if(res instanceof AbstractEvent)
         return res;
      else
         throw new RuntimeException("Illegal coercion from "+res.getClass().getName()+" to se.evsavia.cs.carsimcore.auxiliary.AbstractEvent.");
   }

   protected void attachSubclass(Node child) {
      // Standard DOM insertBefore appends when the reference node is null, so the child ends up
      // first either way, which is where wrapNode looks.
      element.insertBefore(child, DOMUtils.firstChild(element));
   }

   private static void initSubtrees(Element e) {
      Document doc = e.getOwnerDocument();
   }

   private void setId(String id) {
      element.setAttribute("id", id);
   }
   public String getId() {
      return element.getAttribute("id");
   }
   /**
    * Equality depends on element identity, not on attribute values.
    */
   public boolean equals(Object obj) {
      if(!(obj instanceof AbstractEvent))
         return false;
      return ((AbstractEvent)obj).element==element;
   }
   public int hashCode() {
      return element.hashCode();
   }

   public Participant getActor() {
      // A missing attribute and an empty one both mean no actor.
      if(!element.hasAttribute("actor"))
         return null;
      String tmp = element.getAttribute("actor");
      if(tmp.length()==0)
         return null;
      Node root = element.getOwnerDocument().getDocumentElement();
      // The id is resolved from the document root, so the actor must be in the same document.
      return Participant.wrapNode(DOMUtils.findNodeById(root, tmp));
   }

   public void setActor(Participant actor) {
      // Passing null clears the link; otherwise only the actor's id is stored.
      if(actor==null)
         element.removeAttribute("actor");
      else
         element.setAttribute("actor", actor.getId());
   }

   public ListIterator getFromTokenIterator() {
      // The anonymous methods convert between DOM nodes and Token wrappers for the ids in
      // fromToken, resolved from the document root.
      return new IdIterator(element.getOwnerDocument().getDocumentElement(), element, "fromToken") {
         public Object createObject(Node node) {
            return Token.wrapNode(node);
         }
         public Node getDOMNode(Object node) {
            return ((Token)node).getNode();
         }
      };
   }

   public void addFromToken(Token token) {
      String s;
      // Example: "Token1" plus a token with id Token2 gives "Token1, Token2"; no duplicate check
      // is made.
      if(element.hasAttribute("fromToken")) {
         String tmp = element.getAttribute("fromToken");
         s = tmp+", "+token.getId();
      } else {
         s = token.getId();
      }
      element.setAttribute("fromToken", s);
   }
      
	 public Vector declaredReferences() {
			// A new Vector on each call lets subclasses append their own names without altering
			// these arrays.
			Vector v = new Vector();
			v.addAll(Arrays.asList(DECLARED_REFERENCES));
			return v;
	 }
		
	 public Vector declaredCollections() {
			Vector v = new Vector();
			v.addAll(Arrays.asList(DECLARED_COLLECTIONS));
			return v;
	 }
}
