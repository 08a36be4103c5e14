/*
 * Wraps a DOM element named "Car" as a Vehicle. A new Car creates its element through a Template
 * or a Document, passes it to attachSubclass and runs the empty initSubtrees. An existing node is
 * wrapped as is. The coerce method first re-wraps a road object's node through
 * RoadObject.wrapNode. It converts only exact RoadObject, Vehicle or DynamicObject instances, by
 * coercing them to Vehicle and adding a "Car" element. Equality and hashing rest on that element
 * alone.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Car extends Vehicle {
   
   public Car(Template template) {
      super(template);
      element = template.createElement("Car");
      super.attachSubclass(element);
      initSubtrees(element);
   }
   
   /**
    * Same steps as the Template constructor, but the element is created straight from the given
    * Document.
    */
   protected Car(Document document) {
      super(document);
      element = document.createElement("Car");
      super.attachSubclass(element);
      initSubtrees(element);
   }
   
   protected Car(Node node) {
      super(node.getParentNode());
      element = (Element)node;
   }

   /**
    * Only a node named exactly "Car" is wrapped; any other name, such as "Bus", throws a
    * RuntimeException.
    */
   static RoadObject wrapNode(Node node) {
      if (!node.getNodeName().equals("Car")) 
         throw new RuntimeException("Illegal node type (" + 
                                    node.getNodeName() + 
                                    ") for Car wrapper.");
      return new Car(node);
   }
   
   public static RoadObject coerce(RoadObject obj) {
      RoadObject ret = RoadObject.wrapNode(obj.getNode());
      // An object that already wraps a Car node is returned as is, with no new element added.
      if (ret instanceof Car) return ret;
      // Exact matches only. A DynamicObject goes through Vehicle.coerce and gains a "Car" element,
      // while a Bus or Caravan throws.
      if (ret.getClass().equals(roadObjectClass == null ? roadObjectClass = loadClass("se.evsavia.cs.carsimcore.template.RoadObject") : roadObjectClass) || ret.getClass().equals(vehicleClass == null ? vehicleClass = loadClass("se.evsavia.cs.carsimcore.template.Vehicle") : vehicleClass) || ret.getClass().equals(dynamicObjectClass == null ? dynamicObjectClass = loadClass("se.evsavia.cs.carsimcore.template.DynamicObject") : dynamicObjectClass)) {
         ret = Vehicle.coerce(ret);
         Element sub = ret.getNode().getOwnerDocument().createElement("Car");
         initSubtrees(sub);
         ret.attachSubclass(sub);
         return new Car(sub);
      }
      throw new RuntimeException("Illegal coercion from " +
                                 ret.getClass().getName() +
                                 " to se.evsavia.cs.carsimcore.template.Car.");
   }
   
   private static void initSubtrees(Element element) {
   }
   
   public boolean equals(Object obj) {
      if (!(obj instanceof Car)) return false;
      return ((Car)obj).element == element;
   }
   
   public int hashCode() {
      // Equal wrappers share one element, so they give one hash code, as equals requires.
      return element.hashCode();
   }
   
   public Vector declaredReferences() {
      Vector theReturn = super.declaredReferences();
      theReturn.addAll(Arrays.asList(DECLARED_REFERENCES));
      return theReturn;
   }
   
   /**
    * DECLARED_COLLECTIONS has no entries, so the result holds only the superclass's names.
    */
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
 * Backs the lazily filled Class fields. A missing class surfaces as NoClassDefFoundError.
 */
static Class loadClass(String className) { try { return Class.forName(className); }catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); } };
}
