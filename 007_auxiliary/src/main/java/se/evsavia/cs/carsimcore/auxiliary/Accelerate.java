/*
 * Adds an Accelerate element as the first child of an AbstractEvent element, so one event node
 * carries both levels. Constructors let the superclass build and register the outer element, then
 * create and attach their own; the Node constructor works the other way, taking the inner node and
 * wrapping its parent. coerce upgrades a plain AbstractEvent in place by attaching a new
 * Accelerate child to the same node. Accelerate declares no references or collections of its own.
 */
package se.evsavia.cs.carsimcore.auxiliary;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Accelerate extends AbstractEvent {
   /**
    * Shadows the superclass field: this holds the inner Accelerate element, while the superclass
    * keeps the outer one.
    */
   private Element element;
	 private String [] DECLARED_REFERENCES	= new String[0];
	 private String [] DECLARED_COLLECTIONS = new String[0];

   
   public Accelerate(AuxiliaryData auxiliary) {
      super(auxiliary);
      element = auxiliary.createElement("Accelerate");
      // Runs after super() because the outer element exists only from then on.
      super.attachSubclass(element);
      initSubtrees(element);
   }

   protected Accelerate(Document doc) {
      super(doc);
      element = doc.createElement("Accelerate");
      super.attachSubclass(element);
      initSubtrees(element);
   }

   // the superclass part wraps the enclosing AbstractEvent element
   protected Accelerate(Node node) {
      super(node.getParentNode());
      element = (Element)node;
   }

   /**
    * Expects the inner node, as AbstractEvent.wrapNode passes the first child here.
    */
   static AbstractEvent wrapNode(Node node) {
      if(!node.getNodeName().equals("Accelerate"))
         throw new RuntimeException("Illegal node type ("+node.getNodeName()+") for Accelerate wrapper.");
      return new Accelerate(node);
   }

   public static AbstractEvent coerce(AbstractEvent obj) {
      AbstractEvent res = AbstractEvent.wrapNode(obj.getNode());
      if(res instanceof Accelerate)
         return res;
      else if(res.getClass() == AbstractEvent.class) {
         AbstractEvent parent = AbstractEvent.coerce(res);
         Document doc = parent.getNode().getOwnerDocument();
         Element el = doc.createElement("Accelerate");
         initSubtrees(el);
         parent.attachSubclass(el);
         // Built from the inner element, whose parent the Node constructor wraps as the outer
         // element.
         return new Accelerate(el);
      } else
         throw new RuntimeException("Illegal coercion from "+res.getClass().getName()+" to se.evsavia.cs.carsimcore.auxiliary.Accelerate.");
   }

   private static void initSubtrees(Element e) {
   }

   public boolean equals(Object obj) {
      if(!(obj instanceof Accelerate))
         return false;
      return ((Accelerate)obj).element==element;
   }

   public int hashCode() {
      return element.hashCode();
   }

	 public Vector declaredReferences() {
			// Superclass names come first and this class adds none, so the result equals the
			// superclass list.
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
