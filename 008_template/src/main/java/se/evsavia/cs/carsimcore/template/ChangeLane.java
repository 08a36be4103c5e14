/*
 * Wraps a DOM element named "ChangeLane" as an Event and stores an optional direction as the
 * element's "direction" attribute. New elements are created through a Template or a Document and
 * passed to attachSubclass. Existing nodes are wrapped as they are. The coerce method converts
 * only objects whose class is exactly Event. The getter and setter read and write the attribute on
 * the held element, so changes land directly in the DOM tree. Equality and hashing follow that
 * element.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ChangeLane extends Event {
   
   public ChangeLane(Template template) {
      super(template);
      element = template.createElement("ChangeLane");
      super.attachSubclass(element);
      initSubtrees(element);
   }
   
   protected ChangeLane(Document document) {
      super(document);
      element = document.createElement("ChangeLane");
      super.attachSubclass(element);
      initSubtrees(element);
   }
   
   /**
    * No attribute is set here, so getDirection returns whatever the existing node already carries.
    */
   protected ChangeLane(Node node) {
      super(node.getParentNode());
      element = (Element)node;
   }

   static Event wrapNode(Node node) {
      if (!node.getNodeName().equals("ChangeLane")) 
         throw new RuntimeException("Illegal node type (" + 
                                    node.getNodeName() + 
                                    ") for ChangeLane wrapper.");
      return new ChangeLane(node);
   }
   
   public static Event coerce(Event obj) {
      Event ret = Event.wrapNode(obj.getNode());
      if (ret instanceof ChangeLane) return ret;
      // A Bounce or CatchFire fails this exact-class test and throws, so coerce never converts
      // between sibling events.
      if (ret.getClass().equals(eventClass == null ? eventClass = loadClass("se.evsavia.cs.carsimcore.template.Event") : eventClass)) {
         ret = Event.coerce(ret);
         Element sub = ret.getNode().getOwnerDocument().createElement("ChangeLane");
         initSubtrees(sub);
         ret.attachSubclass(sub);
         return new ChangeLane(sub);
      }
      throw new RuntimeException("Illegal coercion from " +
                                 ret.getClass().getName() +
                                 " to se.evsavia.cs.carsimcore.template.ChangeLane.");
   }
   
   private static void initSubtrees(Element element) {
   }
   
   public boolean equals(Object obj) {
      if (!(obj instanceof ChangeLane)) return false;
      return ((ChangeLane)obj).element == element;
   }
   
   public int hashCode() {
      return element.hashCode();
   }
   
   /**
    * Returns null when the attribute is absent. A present attribute is turned into a value by
    * Direction.getValue.
    */
   public Direction getDirection() {
      return element.hasAttribute("direction") ?
             Direction.getValue(element.getAttribute("direction")) 
             : null;
   }
   
   /**
    * Passing null removes the attribute, so a later getDirection returns null again instead of
    * reading a stale value.
    */
   public void setDirection(Direction value) {
      if (value == null) element.removeAttribute("direction");
      else element.setAttribute("direction", Direction.getString(value));
   }
   
   /**
    * This class declares no references, so the vector comes back as the superclass built it.
    */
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

static Class loadClass(String className) { try { return Class.forName(className); }catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); } };
}
