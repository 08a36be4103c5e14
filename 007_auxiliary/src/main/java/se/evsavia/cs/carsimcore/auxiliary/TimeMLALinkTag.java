/*
 * Wraps a standalone "TimeMLALinkTag" DOM element with no supertype layer, holding one optional
 * string attribute, alinkTag. A wrapper can be created fresh, in which case the constructor does
 * not attach the new element anywhere. It can also wrap an existing element of that name. coerce
 * simply rewraps the same element, and equality follows the identity of the wrapped element.
 */
package se.evsavia.cs.carsimcore.auxiliary;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TimeMLALinkTag {
   private Element element;

   private String[] DECLARED_REFERENCES = {

   };

   private String[] DECLARED_COLLECTIONS = {

   };

   /**
    * Gives coerce the element to rewrap.
    */
   Node getNode() {return element;};

 public TimeMLALinkTag(AuxiliaryData myRoot) {
      element = myRoot.createElement("TimeMLALinkTag");
      initSubtrees(element);
   }

  protected TimeMLALinkTag(Document myRoot) {
      element = myRoot.createElement("TimeMLALinkTag");
      initSubtrees(element);
   }

 protected TimeMLALinkTag(Node node) {
      element = (Element) node;
   }

   /**
    * Throws for any element not named TimeMLALinkTag, so wrapping goes only to elements of that
    * name.
    */
   static TimeMLALinkTag wrapNode(Node node) {
      if (!node.getNodeName().equals("TimeMLALinkTag"))
         throw new RuntimeException("Illegal node type (" +
                                    node.getNodeName() +
                                    ") for TimeMLALinkTag wrapper.");

      return new TimeMLALinkTag(node);
   }

      public static TimeMLALinkTag coerce(TimeMLALinkTag o) {
      TimeMLALinkTag w = TimeMLALinkTag.wrapNode(o.getNode());

      if (w instanceof TimeMLALinkTag) {return w;};

      throw new RuntimeException("Illegal coercion from " +
                                    w.getClass().getName() +
                                    " to se.evsavia.cs.carsimcore.auxiliary.TimeMLALinkTag.");
  }

  private static void initSubtrees(Element element) {
      Document myDocument = element.getOwnerDocument();
   }

   public boolean equals(Object o) {
      if (!(o instanceof TimeMLALinkTag)) return false;
      return ((TimeMLALinkTag) o).element == element;
   }

   public int hashCode() {
      return element.hashCode();
   }

   /**
    * Returns null when the attribute is absent, which keeps it distinct from an empty value.
    */
   public String getAlinkTag() {
      String v;
         if (element.hasAttribute("alinkTag"))
            v = element.getAttribute("alinkTag");
         else return null;
        return v;
   }

   /**
    * Passing null removes the attribute, so the getter reports null afterwards.
    */
   public void setAlinkTag(String v) {
        if (v == null) element.removeAttribute("alinkTag");
         else element.setAttribute("alinkTag", v);
     }

    /**
     * There is no superclass, so the Vector starts empty and the empty local array leaves it
     * empty.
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
