/*
 * Wraps a "TimeMLLinkHint" DOM element as a subtype layer of Group, holding two optional string
 * attributes, matchedString and partOf. A wrapper is built fresh, or wraps an existing element
 * whose Group layer is its parent node. It can also come from coerce, which turns a bare Group
 * into a TimeMLLinkHint by nesting a new element under it. Attribute values are raw strings;
 * absent attributes read as null, and null writes remove them.
 */
package se.evsavia.cs.carsimcore.auxiliary;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TimeMLLinkHint extends Group {
   private Element element;

   private String[] DECLARED_REFERENCES = {

   };

   private String[] DECLARED_COLLECTIONS = {

   };

 public TimeMLLinkHint(AuxiliaryData myRoot) {
      super(myRoot);
      element = myRoot.createElement("TimeMLLinkHint");
      super.attachSubclass(element);
      initSubtrees(element);
   }

  protected TimeMLLinkHint(Document myRoot) {
      super(myRoot);
      element = myRoot.createElement("TimeMLLinkHint");
      super.attachSubclass(element);
      initSubtrees(element);
   }

 /**
  * Nothing is created; the superclass wraps the parent node, so the element must already be placed
  * under its Group element.
  */
 protected TimeMLLinkHint(Node node) {
      super(node.getParentNode());
      element = (Element) node;
   }

   static Group wrapNode(Node node) {
      if (!node.getNodeName().equals("TimeMLLinkHint"))
         throw new RuntimeException("Illegal node type (" +
                                    node.getNodeName() +
                                    ") for TimeMLLinkHint wrapper.");

      return new TimeMLLinkHint(node);
   }

      public static Group coerce(Group o) {
      // The node is rewrapped by its content rather than trusting the static type of o.
      Group w = Group.wrapNode(o.getNode());

      if (w instanceof TimeMLLinkHint) {return w;};

      // Only an exact Group is extended; any other Group subtype throws instead of gaining a
      // second subtype layer.
      if (w.getClass() == Group.class ) {
      w = Group.coerce(w);

      Element element = w.getNode().getOwnerDocument().createElement("TimeMLLinkHint");
      initSubtrees(element);
      // The attachment must happen first, because the wrapper built next reads its Group node from
      // the new element's parent.
      w.attachSubclass(element);


      return new TimeMLLinkHint(element);

      } else
         throw new RuntimeException("Illegal coercion from " +
                                    w.getClass().getName() +
                                    " to se.evsavia.cs.carsimcore.auxiliary.TimeMLLinkHint.");
  }

  private static void initSubtrees(Element element) {
      Document myDocument = element.getOwnerDocument();
   }

   /**
    * Wrappers compare by the element object they hold, so two wrappers of one element are equal.
    */
   public boolean equals(Object o) {
      if (!(o instanceof TimeMLLinkHint)) return false;
      return ((TimeMLLinkHint) o).element == element;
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

   public void setMatchedString(String v) {
        if (v == null) element.removeAttribute("matchedString");
         else element.setAttribute("matchedString", v);
     }

   /**
    * A null result means partOf was never set or was removed.
    */
   public String getPartOf() {
      String v;
         if (element.hasAttribute("partOf"))
            v = element.getAttribute("partOf");
         else return null;
        return v;
   }

   public void setPartOf(String v) {
        if (v == null) element.removeAttribute("partOf");
         else element.setAttribute("partOf", v);
     }
   /**
    * Only Group's names are returned, because the local array adds none.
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
