/*
 * Wraps a DOM element named "Bus" as a Vehicle, building a new element or wrapping an existing
 * one. The coerce method checks the exact class of the re-wrapped node: RoadObject, Vehicle and
 * DynamicObject are accepted. An accepted object first becomes a Vehicle, then a new "Bus" element
 * from the same document is passed to attachSubclass and wrapped. The element held here is what
 * equals and hashCode compare. The element-building constructors must run before any getter, since
 * the Node constructor leaves setup to the existing document.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Bus extends Vehicle {
   
   public Bus(Template template) {
      super(template);
      element = template.createElement("Bus");
      super.attachSubclass(element);
      initSubtrees(element);
   }
   
   protected Bus(Document document) {
      super(document);
      element = document.createElement("Bus");
      super.attachSubclass(element);
      initSubtrees(element);
   }
   
   /**
    * Used by wrapNode and coerce. The node's parent goes to the superclass, and a non-Element node
    * makes the cast throw ClassCastException.
    */
   protected Bus(Node node) {
      super(node.getParentNode());
      element = (Element)node;
   }

   /**
    * Rejects any node whose name is not exactly "Bus" with a RuntimeException naming the wrong
    * type.
    */
   static RoadObject wrapNode(Node node) {
      if (!node.getNodeName().equals("Bus")) 
         throw new RuntimeException("Illegal node type (" + 
                                    node.getNodeName() + 
                                    ") for Bus wrapper.");
      return new Bus(node);
   }
   
   public static RoadObject coerce(RoadObject obj) {
      RoadObject ret = RoadObject.wrapNode(obj.getNode());
      if (ret instanceof Bus) return ret;
      // A Car or Caravan fails this exact-class test and throws below, even though each is a road
      // object, so coerce never turns one sibling subtype into another.
      if (ret.getClass().equals(roadObjectClass == null ? roadObjectClass = loadClass("se.evsavia.cs.carsimcore.template.RoadObject") : roadObjectClass) || ret.getClass().equals(vehicleClass == null ? vehicleClass = loadClass("se.evsavia.cs.carsimcore.template.Vehicle") : vehicleClass) || ret.getClass().equals(dynamicObjectClass == null ? dynamicObjectClass = loadClass("se.evsavia.cs.carsimcore.template.DynamicObject") : dynamicObjectClass)) {
         ret = Vehicle.coerce(ret);
         // The "Bus" element is created from the owner document of the Vehicle node returned by
         // the step above.
         Element sub = ret.getNode().getOwnerDocument().createElement("Bus");
         initSubtrees(sub);
         ret.attachSubclass(sub);
         return new Bus(sub);
      }
      throw new RuntimeException("Illegal coercion from " +
                                 ret.getClass().getName() +
                                 " to se.evsavia.cs.carsimcore.template.Bus.");
   }
   
   private static void initSubtrees(Element element) {
   }
   
   /**
    * Compares element references, so two Bus wrappers over copies of the same markup are not
    * equal.
    */
   public boolean equals(Object obj) {
      if (!(obj instanceof Bus)) return false;
      return ((Bus)obj).element == element;
   }
   
   public int hashCode() {
      return element.hashCode();
   }
   
   /**
    * The superclass vector is extended in place with this class's names, of which there are none.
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
static Class vehicleClass;
static Class dynamicObjectClass;

/**
 * Resolves a class by name and rethrows a missing class as NoClassDefFoundError.
 */
static Class loadClass(String className) { try { return Class.forName(className); }catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); } };
}
