/*
 * Wraps a "TaggedGroup" DOM element as a subtype layer of Group and exposes two optional string
 * attributes, label and creator. Wrappers are created fresh, or wrap an existing element whose
 * parent is the Group element. They can also come from coerce, which extends a bare Group in place
 * by attaching a new TaggedGroup element. The accessors read and write the element directly, so
 * changes show in the DOM at once.
 */
package se.evsavia.cs.carsimcore.auxiliary;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TaggedGroup extends Group {
   private Element element;

   private String[] DECLARED_REFERENCES = {

   };

   private String[] DECLARED_COLLECTIONS = {

   };

 public TaggedGroup(AuxiliaryData myRoot) {
      super(myRoot);
      element = myRoot.createElement("TaggedGroup");
      super.attachSubclass(element);
      initSubtrees(element);
   }

  protected TaggedGroup(Document myRoot) {
      super(myRoot);
      element = myRoot.createElement("TaggedGroup");
      super.attachSubclass(element);
      initSubtrees(element);
   }

 /**
  * No element is created; the given element's parent becomes the Group layer.
  */
 protected TaggedGroup(Node node) {
      super(node.getParentNode());
      element = (Element) node;
   }

   static Group wrapNode(Node node) {
      if (!node.getNodeName().equals("TaggedGroup"))
         throw new RuntimeException("Illegal node type (" +
                                    node.getNodeName() +
                                    ") for TaggedGroup wrapper.");

      return new TaggedGroup(node);
   }

      public static Group coerce(Group o) {
      // Rewrapping the node through Group.wrapNode finds its most specific type, whatever the
      // static type of o.
      Group w = Group.wrapNode(o.getNode());

      if (w instanceof TaggedGroup) {return w;};

      // Only a plain Group is upgraded; a node that is already another Group subtype throws.
      if (w.getClass() == Group.class ) {
      w = Group.coerce(w);

      Element element = w.getNode().getOwnerDocument().createElement("TaggedGroup");
      initSubtrees(element);
      // The element is attached before wrapping because the Node constructor uses the new
      // element's parent.
      w.attachSubclass(element);


      return new TaggedGroup(element);

      } else
         throw new RuntimeException("Illegal coercion from " +
                                    w.getClass().getName() +
                                    " to se.evsavia.cs.carsimcore.auxiliary.TaggedGroup.");
  }

  private static void initSubtrees(Element element) {
      Document myDocument = element.getOwnerDocument();
   }

   public boolean equals(Object o) {
      if (!(o instanceof TaggedGroup)) return false;
      return ((TaggedGroup) o).element == element;
   }

   public int hashCode() {
      return element.hashCode();
   }

   /**
    * Returns null when the attribute is absent, so a missing label differs from one set to an
    * empty string.
    */
   public String getLabel() {
      String v;
         if (element.hasAttribute("label"))
            v = element.getAttribute("label");
         else return null;
        return v;
   }

   /**
    * Passing null removes the attribute, so getLabel returns null again afterwards.
    */
   public void setLabel(String v) {
        if (v == null) element.removeAttribute("label");
         else element.setAttribute("label", v);
     }

   public String getCreator() {
      String v;
         if (element.hasAttribute("creator"))
            v = element.getAttribute("creator");
         else return null;
        return v;
   }

   /**
    * Follows the same null rule as setLabel.
    */
   public void setCreator(String v) {
        if (v == null) element.removeAttribute("creator");
         else element.setAttribute("creator", v);
     }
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
