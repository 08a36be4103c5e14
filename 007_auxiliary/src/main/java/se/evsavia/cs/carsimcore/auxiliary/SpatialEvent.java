/*
 * Wraps a "SpatialEvent" DOM element as one layer of an event type chain, in which each subtype's
 * element is nested under its supertype's element through attachSubclass. A wrapper can be built
 * fresh from AuxiliaryData or a Document, or wrap an existing element whose parent is the
 * TransitiveEvent layer. It can also come from coerce, which extends a plainer event in place by
 * adding a SpatialEvent element. wrapNode reads the first child to choose a more specific wrapper,
 * which works because attachSubclass inserts subtype elements as the first child.
 */
package se.evsavia.cs.carsimcore.auxiliary;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class SpatialEvent extends TransitiveEvent {
   private Element element;

   private String[] DECLARED_REFERENCES = {

   };

   private String[] DECLARED_COLLECTIONS = {

   };

 public SpatialEvent(AuxiliaryData myRoot) {
      super(myRoot);
      element = myRoot.createElement("SpatialEvent");
      super.attachSubclass(element);
      initSubtrees(element);
   }

  protected SpatialEvent(Document myRoot) {
      super(myRoot);
      element = myRoot.createElement("SpatialEvent");
      super.attachSubclass(element);
      initSubtrees(element);
   }

 /**
  * No element is created here; the superclass wraps the parent node, so the given element must
  * already sit under its TransitiveEvent element.
  */
 protected SpatialEvent(Node node) {
      super(node.getParentNode());
      element = (Element) node;
   }

 /* Wraps the node, delegating to the Meet wrapper when a Meet subtree is present. */
   static AbstractEvent wrapNode(Node node) {
      String name;
      if (!node.getNodeName().equals("SpatialEvent"))
         throw new RuntimeException("Illegal node type (" +
                                    node.getNodeName() +
                                    ") for SpatialEvent wrapper.");

      // A child here marks a deeper subtype layer; with no child, the node is the most specific
      // type.
      Node subtree = DOMUtils.firstChild(node);
      if (subtree == null)
        return new SpatialEvent(node);
      name = subtree.getNodeName();

      if (name == null)
        return new SpatialEvent(node);
      else if (name.equals("Meet"))
        return (SpatialEvent) Meet.wrapNode(subtree);
      else
        return new SpatialEvent(node);
   }

      public static AbstractEvent coerce(AbstractEvent o) {
      AbstractEvent w = AbstractEvent.wrapNode(o.getNode());

      if (w instanceof SpatialEvent) {return w;};

      // Only a bare AbstractEvent or TransitiveEvent can be extended; a node of any other subtype
      // throws.
      if (w.getClass() != AbstractEvent.class &&
          w.getClass() != TransitiveEvent.class ) {
         throw new RuntimeException("Illegal coercion from " +
                                    w.getClass().getName() +
                                    " to se.evsavia.cs.carsimcore.auxiliary.SpatialEvent.");
      }
      w = TransitiveEvent.coerce(w);

      Element element = w.getNode().getOwnerDocument().createElement("SpatialEvent");
      initSubtrees(element);
      // Attaching must come before wrapping, because the Node constructor takes the new element's
      // parent as its superclass node.
      w.attachSubclass(element);


      return new SpatialEvent(element);
  }

  protected void attachSubclass(Node node) {
      // Inserting as the first child is what lets wrapNode find the subtype layer at that
      // position.
      element.insertBefore(node, DOMUtils.firstChild(element));
   }

   private static void initSubtrees(Element element) {
   }

   /**
    * Two wrappers are equal only when they hold the very same element object.
    */
   public boolean equals(Object o) {
      if (!(o instanceof SpatialEvent)) return false;
      return ((SpatialEvent) o).element == element;
   }

   public int hashCode() {
      return element.hashCode();
   }

    /**
     * The local array is empty, so the result holds only the superclass's names.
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
