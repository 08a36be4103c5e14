/*
 * Wraps a standalone "TimeEventChainNode" DOM element with no supertype layer. It stores six
 * string attributes: node ID, incoming and outgoing edges, the events in the node, and GUI x and y
 * suggestions. All values are kept as raw text, and nothing here parses or checks them. Each
 * getter returns null when its attribute is absent and each setter removes the attribute on null,
 * so an absent value round-trips. Wrappers are created fresh or wrap an existing element, and two
 * wrappers are equal only when they hold the same element.
 */
package se.evsavia.cs.carsimcore.auxiliary;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TimeEventChainNode {
   private Element element;

   private String[] DECLARED_REFERENCES = {

   };

   private String[] DECLARED_COLLECTIONS = {

   };

   /**
    * Package-private access to the wrapped element, which coerce uses to rewrap it.
    */
   Node getNode() {return element;};

 /**
  * The new element is created through myRoot but is not inserted under any parent by this
  * constructor.
  */
 public TimeEventChainNode(AuxiliaryData myRoot) {
      element = myRoot.createElement("TimeEventChainNode");
      initSubtrees(element);
   }

  protected TimeEventChainNode(Document myRoot) {
      element = myRoot.createElement("TimeEventChainNode");
      initSubtrees(element);
   }

 /**
  * No parent is wrapped here, unlike the subtype wrappers, because this class has no superclass
  * layer.
  */
 protected TimeEventChainNode(Node node) {
      element = (Element) node;
   }

   static TimeEventChainNode wrapNode(Node node) {
      if (!node.getNodeName().equals("TimeEventChainNode"))
         throw new RuntimeException("Illegal node type (" +
                                    node.getNodeName() +
                                    ") for TimeEventChainNode wrapper.");

      return new TimeEventChainNode(node);
   }

      public static TimeEventChainNode coerce(TimeEventChainNode o) {
      // wrapNode either throws on a wrongly named node or returns this type, so coerce yields a
      // new wrapper of the same element.
      TimeEventChainNode w = TimeEventChainNode.wrapNode(o.getNode());

      if (w instanceof TimeEventChainNode) {return w;};

      throw new RuntimeException("Illegal coercion from " +
                                    w.getClass().getName() +
                                    " to se.evsavia.cs.carsimcore.auxiliary.TimeEventChainNode.");
  }

  private static void initSubtrees(Element element) {
      Document myDocument = element.getOwnerDocument();
   }

   public boolean equals(Object o) {
      if (!(o instanceof TimeEventChainNode)) return false;
      return ((TimeEventChainNode) o).element == element;
   }

   public int hashCode() {
      return element.hashCode();
   }

   /**
    * A null result means the attribute is absent, while an empty string means it was set empty.
    */
   public String getIncomingEdges() {
      String v;
         if (element.hasAttribute("incomingEdges"))
            v = element.getAttribute("incomingEdges");
         else return null;
        return v;
   }

   /**
    * Passing null removes the attribute rather than storing an empty value.
    */
   public void setIncomingEdges(String v) {
        if (v == null) element.removeAttribute("incomingEdges");
         else element.setAttribute("incomingEdges", v);
     }

   public String getGuiYSuggestion() {
      String v;
         if (element.hasAttribute("guiYSuggestion"))
            v = element.getAttribute("guiYSuggestion");
         else return null;
        return v;
   }

   public void setGuiYSuggestion(String v) {
        if (v == null) element.removeAttribute("guiYSuggestion");
         else element.setAttribute("guiYSuggestion", v);
     }

   public String getEventsInNode() {
      String v;
         if (element.hasAttribute("eventsInNode"))
            v = element.getAttribute("eventsInNode");
         else return null;
        return v;
   }

   public void setEventsInNode(String v) {
        if (v == null) element.removeAttribute("eventsInNode");
         else element.setAttribute("eventsInNode", v);
     }

   public String getNodeID() {
      String v;
         if (element.hasAttribute("nodeID"))
            v = element.getAttribute("nodeID");
         else return null;
        return v;
   }

   public void setNodeID(String v) {
        if (v == null) element.removeAttribute("nodeID");
         else element.setAttribute("nodeID", v);
     }

   /**
    * Returned as stored text; no number is parsed here.
    */
   public String getGuiXSuggestion() {
      String v;
         if (element.hasAttribute("guiXSuggestion"))
            v = element.getAttribute("guiXSuggestion");
         else return null;
        return v;
   }

   public void setGuiXSuggestion(String v) {
        if (v == null) element.removeAttribute("guiXSuggestion");
         else element.setAttribute("guiXSuggestion", v);
     }

   public String getOutgoingEdges() {
      String v;
         if (element.hasAttribute("outgoingEdges"))
            v = element.getAttribute("outgoingEdges");
         else return null;
        return v;
   }

   public void setOutgoingEdges(String v) {
        if (v == null) element.removeAttribute("outgoingEdges");
         else element.setAttribute("outgoingEdges", v);
     }
    /**
     * With no superclass the list starts empty, and the empty local array adds nothing, so the
     * result is an empty Vector.
     */
    public Vector declaredReferences() {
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
