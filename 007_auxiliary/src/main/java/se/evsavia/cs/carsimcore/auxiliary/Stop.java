/*
 * Wraps a "Stop" DOM element as a direct subtype layer of AbstractEvent, nested under the
 * AbstractEvent element through the superclass's attachSubclass. It can be built fresh, or wrap an
 * existing element whose parent is the AbstractEvent element. It can also come from coerce, which
 * extends a bare AbstractEvent in place. wrapNode does not look at children, so Stop is treated as
 * the most specific type.
 */
package se.evsavia.cs.carsimcore.auxiliary;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Stop extends AbstractEvent {
   private Element element;

   private String[] DECLARED_REFERENCES = {

   };

   private String[] DECLARED_COLLECTIONS = {

   };

 public Stop(AuxiliaryData myRoot) {
      super(myRoot);
      element = myRoot.createElement("Stop");
      super.attachSubclass(element);
      initSubtrees(element);
   }

  protected Stop(Document myRoot) {
      super(myRoot);
      element = myRoot.createElement("Stop");
      super.attachSubclass(element);
      initSubtrees(element);
   }

 /**
  * The superclass wraps the parent, so the given element must already be nested under its
  * AbstractEvent element.
  */
 protected Stop(Node node) {
      super(node.getParentNode());
      element = (Element) node;
   }

   static AbstractEvent wrapNode(Node node) {
      if (!node.getNodeName().equals("Stop"))
         throw new RuntimeException("Illegal node type (" +
                                    node.getNodeName() +
                                    ") for Stop wrapper.");

      return new Stop(node);
   }

      public static AbstractEvent coerce(AbstractEvent o) {
      AbstractEvent w = AbstractEvent.wrapNode(o.getNode());

      if (w instanceof Stop) {return w;};

      // Only an event whose most specific wrapper is exactly AbstractEvent is extended; a node of
      // any other subtype throws.
      if (w.getClass() == AbstractEvent.class ) {
      w = AbstractEvent.coerce(w);

      Element element = w.getNode().getOwnerDocument().createElement("Stop");
      initSubtrees(element);
      // This must come before the constructor call below, which reads the new element's parent.
      w.attachSubclass(element);


      return new Stop(element);

      } else
         throw new RuntimeException("Illegal coercion from " +
                                    w.getClass().getName() +
                                    " to se.evsavia.cs.carsimcore.auxiliary.Stop.");
  }

  private static void initSubtrees(Element element) {
   }

   /**
    * Equality is the identity of the wrapped element, which matches hashCode.
    */
   public boolean equals(Object o) {
      if (!(o instanceof Stop)) return false;
      return ((Stop) o).element == element;
   }

   public int hashCode() {
      return element.hashCode();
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
