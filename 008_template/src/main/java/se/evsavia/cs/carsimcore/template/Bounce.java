/*
 * Wraps a DOM element named "Bounce" as an Event, either by creating a new element or by wrapping
 * one already in a document. Converting a plain Event is done by coerce. A new object runs the
 * Event constructor, creates its "Bounce" element, passes it to attachSubclass and then calls the
 * empty initSubtrees. A wrapped object skips all of those steps. Equality and hashing follow the
 * held element, not any field values.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Bounce extends Event {
   
   public Bounce(Template template) {
      super(template);
      element = template.createElement("Bounce");
      super.attachSubclass(element);
      initSubtrees(element);
   }
   
   protected Bounce(Document document) {
      super(document);
      element = document.createElement("Bounce");
      super.attachSubclass(element);
      initSubtrees(element);
   }
   
   /**
    * Wraps an existing node and creates or attaches nothing. The superclass receives the node's
    * parent. The cast throws ClassCastException when the node is not an Element.
    */
   protected Bounce(Node node) {
      super(node.getParentNode());
      element = (Element)node;
   }

   /**
    * The name test is exact and case-sensitive, so a node named "bounce" throws.
    */
   static Event wrapNode(Node node) {
      if (!node.getNodeName().equals("Bounce")) 
         throw new RuntimeException("Illegal node type (" + 
                                    node.getNodeName() + 
                                    ") for Bounce wrapper.");
      return new Bounce(node);
   }
   
   public static Event coerce(Event obj) {
      Event ret = Event.wrapNode(obj.getNode());
      if (ret instanceof Bounce) return ret;
      // Only an object whose class is exactly Event passes this test. A subclass such as CatchFire
      // fails it and reaches the exception below, for example "Illegal coercion from ...CatchFire
      // to ...Bounce.".
      if (ret.getClass().equals(eventClass == null ? eventClass = loadClass("se.evsavia.cs.carsimcore.template.Event") : eventClass)) {
         ret = Event.coerce(ret);
         // The new element is made in the document that owns the coerced Event's node, so both
         // live in one tree.
         Element sub = ret.getNode().getOwnerDocument().createElement("Bounce");
         initSubtrees(sub);
         ret.attachSubclass(sub);
         return new Bounce(sub);
      }
      throw new RuntimeException("Illegal coercion from " +
                                 ret.getClass().getName() +
                                 " to se.evsavia.cs.carsimcore.template.Bounce.");
   }
   
   private static void initSubtrees(Element element) {
   }
   
   /**
    * Two wrappers built separately over the same element compare equal, because only the element
    * reference is checked.
    */
   public boolean equals(Object obj) {
      if (!(obj instanceof Bounce)) return false;
      return ((Bounce)obj).element == element;
   }
   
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
 * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so callers need no throws
 * clause.
 */
static Class loadClass(String className) { try { return Class.forName(className); }catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); } };
}
