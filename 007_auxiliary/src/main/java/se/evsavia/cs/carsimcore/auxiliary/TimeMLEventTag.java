/*
 * Wraps a "TimeMLEventTag" DOM element as a subtype layer of Group, holding two optional string
 * attributes, matchedString and eventTag. It can be created fresh, or wrap an existing element
 * whose parent is the Group layer. It can also come from coerce, which adds a TimeMLEventTag
 * element under a bare Group's element. Getters give null for an absent attribute, and setters
 * remove the attribute on null.
 */
package se.evsavia.cs.carsimcore.auxiliary;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TimeMLEventTag extends Group {
   private Element element;

   private String[] DECLARED_REFERENCES = {

   };

   private String[] DECLARED_COLLECTIONS = {

   };

 public TimeMLEventTag(AuxiliaryData myRoot) {
      super(myRoot);
      element = myRoot.createElement("TimeMLEventTag");
      super.attachSubclass(element);
      initSubtrees(element);
   }

  protected TimeMLEventTag(Document myRoot) {
      super(myRoot);
      element = myRoot.createElement("TimeMLEventTag");
      super.attachSubclass(element);
      initSubtrees(element);
   }

 /**
  * The given element's parent becomes the Group layer, so the element must already be nested
  * there.
  */
 protected TimeMLEventTag(Node node) {
      super(node.getParentNode());
      element = (Element) node;
   }

   static Group wrapNode(Node node) {
      if (!node.getNodeName().equals("TimeMLEventTag"))
         throw new RuntimeException("Illegal node type (" +
                                    node.getNodeName() +
                                    ") for TimeMLEventTag wrapper.");

      return new TimeMLEventTag(node);
   }

      public static Group coerce(Group o) {
      // Group.wrapNode rewraps by node, so the checks below see the node's actual most specific
      // type.
      Group w = Group.wrapNode(o.getNode());

      if (w instanceof TimeMLEventTag) {return w;};

      // A node that is already some other Group subtype cannot be converted and throws.
      if (w.getClass() == Group.class ) {
      w = Group.coerce(w);

      Element element = w.getNode().getOwnerDocument().createElement("TimeMLEventTag");
      initSubtrees(element);
      // This must run before the constructor below, which takes the new element's parent as its
      // Group node.
      w.attachSubclass(element);


      return new TimeMLEventTag(element);

      } else
         throw new RuntimeException("Illegal coercion from " +
                                    w.getClass().getName() +
                                    " to se.evsavia.cs.carsimcore.auxiliary.TimeMLEventTag.");
  }

  private static void initSubtrees(Element element) {
      Document myDocument = element.getOwnerDocument();
   }

   /**
    * The identity of the wrapped element decides equality, consistent with hashCode.
    */
   public boolean equals(Object o) {
      if (!(o instanceof TimeMLEventTag)) return false;
      return ((TimeMLEventTag) o).element == element;
   }

   public int hashCode() {
      return element.hashCode();
   }

   public String getMatchedString() {
      String v;
         if (element.hasAttribute("matchedString"))
            v = element.getAttribute("matchedString");
         else return null;
        return v;
   }

   /**
    * A null value drops the attribute entirely instead of storing empty text.
    */
   public void setMatchedString(String v) {
        if (v == null) element.removeAttribute("matchedString");
         else element.setAttribute("matchedString", v);
     }

   public String getEventTag() {
      String v;
         if (element.hasAttribute("eventTag"))
            v = element.getAttribute("eventTag");
         else return null;
        return v;
   }

   public void setEventTag(String v) {
        if (v == null) element.removeAttribute("eventTag");
         else element.setAttribute("eventTag", v);
     }
   /**
    * The local array is empty, so only Group's names come back.
    */
   public Vector declaredReferences() {
      Vector v = super.declaredReferences();
      v.addAll(Arrays.asList(DECLARED_REFERENCES));
      return v;
   }

   public Vector declaredCollections() {
      Vector v = super.declaredCollections();
      v.addAll(Arrays.asList(DECLARED_COLLECTIONS));
      return v;
   }
}
