/*
 * Wraps a DOM element named "Caravan" as a Trailer and as a RoadObject. It builds a new element or
 * wraps an existing node. The coerce method re-wraps the given object's node, returns it at once
 * if it is already a Caravan, and otherwise accepts only exact RoadObject, Trailer or
 * DynamicObject classes. For those it coerces to Trailer, creates a "Caravan" element in the same
 * document, passes it to attachSubclass and wraps that element. Equality and hashing follow the
 * element reference.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Caravan extends Trailer {
   
   /**
    * The Trailer constructor must finish first, and the language enforces that; only then is the
    * "Caravan" element created and passed to attachSubclass.
    */
   public Caravan(Template template) {
      super(template);
      element = template.createElement("Caravan");
      super.attachSubclass(element);
      initSubtrees(element);
   }
   
   protected Caravan(Document document) {
      super(document);
      element = document.createElement("Caravan");
      super.attachSubclass(element);
      initSubtrees(element);
   }
   
   /**
    * Wraps an existing node and does not call attachSubclass or initSubtrees. A non-Element node
    * throws ClassCastException.
    */
   protected Caravan(Node node) {
      super(node.getParentNode());
      element = (Element)node;
   }

   static RoadObject wrapNode(Node node) {
      if (!node.getNodeName().equals("Caravan")) 
         throw new RuntimeException("Illegal node type (" + 
                                    node.getNodeName() + 
                                    ") for Caravan wrapper.");
      return new Caravan(node);
   }
   
   public static RoadObject coerce(RoadObject obj) {
      RoadObject ret = RoadObject.wrapNode(obj.getNode());
      if (ret instanceof Caravan) return ret;
      // Only these three exact classes pass. A Car or Bus reaches the exception below, because
      // neither matches even though both are road objects.
      if (ret.getClass().equals(roadObjectClass == null ? roadObjectClass = loadClass("se.evsavia.cs.carsimcore.template.RoadObject") : roadObjectClass) || ret.getClass().equals(trailerClass == null ? trailerClass = loadClass("se.evsavia.cs.carsimcore.template.Trailer") : trailerClass) || ret.getClass().equals(dynamicObjectClass == null ? dynamicObjectClass = loadClass("se.evsavia.cs.carsimcore.template.DynamicObject") : dynamicObjectClass)) {
         // The Trailer step comes first, so its own element exists before the "Caravan" element is
         // added.
         ret = Trailer.coerce(ret);
         Element sub = ret.getNode().getOwnerDocument().createElement("Caravan");
         initSubtrees(sub);
         ret.attachSubclass(sub);
         return new Caravan(sub);
      }
      throw new RuntimeException("Illegal coercion from " +
                                 ret.getClass().getName() +
                                 " to se.evsavia.cs.carsimcore.template.Caravan.");
   }
   
   private static void initSubtrees(Element element) {
   }
   
   /**
    * Reference equality on the element: separate Caravan wrappers over one node are equal.
    */
   public boolean equals(Object obj) {
      if (!(obj instanceof Caravan)) return false;
      return ((Caravan)obj).element == element;
   }
   
   public int hashCode() {
      return element.hashCode();
   }
   
   /**
    * Nothing is added, because DECLARED_REFERENCES is an empty array.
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
   
// Lazily loaded classes used by the coercion check
static Class roadObjectClass;
static Class trailerClass;
static Class dynamicObjectClass;

/**
 * Loads a class by name for the lazy fields, rethrowing ClassNotFoundException as
 * NoClassDefFoundError.
 */
static Class loadClass(String className) { try { return Class.forName(className); }catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); } };
}
