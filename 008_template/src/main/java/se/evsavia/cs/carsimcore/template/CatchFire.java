/*
 * Wraps a DOM element named "CatchFire" as an Event, either new or taken from an existing
 * document. The coerce method re-wraps an Event's node and returns it at once if it is already a
 * CatchFire. It converts the object only when its class is exactly Event, adding a "CatchFire"
 * element through attachSubclass; any other Event subclass throws. Two wrappers are equal only
 * when they hold the same element.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CatchFire extends Event {
   
   public CatchFire(Template template) {
      super(template);
      element = template.createElement("CatchFire");
      super.attachSubclass(element);
      initSubtrees(element);
   }
   
   protected CatchFire(Document document) {
      super(document);
      element = document.createElement("CatchFire");
      super.attachSubclass(element);
      initSubtrees(element);
   }
   
   /**
    * Wraps a node already in a document. The parent goes to the Event constructor, and nothing new
    * is created.
    */
   protected CatchFire(Node node) {
      super(node.getParentNode());
      element = (Element)node;
   }

   static Event wrapNode(Node node) {
      if (!node.getNodeName().equals("CatchFire")) 
         throw new RuntimeException("Illegal node type (" + 
                                    node.getNodeName() + 
                                    ") for CatchFire wrapper.");
      return new CatchFire(node);
   }
   
   /**
    * Example: an Event whose node is named "Bounce" re-wraps to a Bounce. Its class is not Event,
    * so coercion to CatchFire throws a RuntimeException.
    */
   public static Event coerce(Event obj) {
      Event ret = Event.wrapNode(obj.getNode());
      if (ret instanceof CatchFire) return ret;
      // Loads and caches the Event class on first use, then compares exact classes.
      if (ret.getClass().equals(eventClass == null ? eventClass = loadClass("se.evsavia.cs.carsimcore.template.Event") : eventClass)) {
         ret = Event.coerce(ret);
         // The created element belongs to the same owner document as the coerced Event's node.
         Element sub = ret.getNode().getOwnerDocument().createElement("CatchFire");
         initSubtrees(sub);
         ret.attachSubclass(sub);
         return new CatchFire(sub);
      }
      throw new RuntimeException("Illegal coercion from " +
                                 ret.getClass().getName() +
                                 " to se.evsavia.cs.carsimcore.template.CatchFire.");
   }
   
   private static void initSubtrees(Element element) {
   }
   
   public boolean equals(Object obj) {
      if (!(obj instanceof CatchFire)) return false;
      return ((CatchFire)obj).element == element;
   }
   
   /**
    * Equal wrappers share one element, so their hash codes match.
    */
   public int hashCode() {
      return element.hashCode();
   }
   
   public Vector declaredReferences() {
      Vector theReturn = super.declaredReferences();
      theReturn.addAll(Arrays.asList(DECLARED_REFERENCES));
      return theReturn;
   }
   
   public Vector declaredCollections() {
      Vector theReturn = super.declaredCollections();
      theReturn.addAll(Arrays.asList(DECLARED_COLLECTIONS));
      return theReturn;
   }
   
   private Element element;
   
   private String[] DECLARED_REFERENCES = new String[0];
   private String[] DECLARED_COLLECTIONS = new String[0];
   
// Lazily loaded class used by the coercion check
static Class eventClass;

/**
 * Rethrows a missing class as NoClassDefFoundError so the lazy field can be set inline.
 */
static Class loadClass(String className) { try { return Class.forName(className); }catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); } };
}
