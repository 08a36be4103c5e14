/*
 * Wraps a DOM element named "Building" as a HorizontalObstacle and as a RoadObject, for both new
 * and existing elements. The coerce method turns a more general road object into a Building. It
 * first re-wraps the object's node through RoadObject.wrapNode, then accepts only four exact
 * classes: RoadObject, HorizontalObstacle, Obstacle and StaticObject. An accepted object is
 * coerced to HorizontalObstacle, and a fresh "Building" element is passed to attachSubclass before
 * it is wrapped. Equality and hashing depend only on the wrapped element.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Building extends HorizontalObstacle {
   
   public Building(Template template) {
      super(template);
      element = template.createElement("Building");
      super.attachSubclass(element);
      initSubtrees(element);
   }
   
   protected Building(Document document) {
      super(document);
      element = document.createElement("Building");
      super.attachSubclass(element);
      initSubtrees(element);
   }
   
   /**
    * No new element is created here, so the node must already be a "Building" Element; otherwise
    * the cast throws ClassCastException.
    */
   protected Building(Node node) {
      super(node.getParentNode());
      element = (Element)node;
   }

   static RoadObject wrapNode(Node node) {
      if (!node.getNodeName().equals("Building")) 
         throw new RuntimeException("Illegal node type (" + 
                                    node.getNodeName() + 
                                    ") for Building wrapper.");
      return new Building(node);
   }
   
   public static RoadObject coerce(RoadObject obj) {
      // Re-wrapping the node gives the wrapper class that matches the node, whatever static type
      // obj was passed as.
      RoadObject ret = RoadObject.wrapNode(obj.getNode());
      if (ret instanceof Building) return ret;
      // The test is on exact classes. Example: a StaticObject passes, goes through
      // HorizontalObstacle.coerce, then gets a "Building" element in the same document. A Bus does
      // not pass, because its class matches none of the four and is no subtype of them here. Each
      // Class is loaded on first use and cached in its static field.
      if (ret.getClass().equals(roadObjectClass == null ? roadObjectClass = loadClass("se.evsavia.cs.carsimcore.template.RoadObject") : roadObjectClass) || ret.getClass().equals(horizontalObstacleClass == null ? horizontalObstacleClass = loadClass("se.evsavia.cs.carsimcore.template.HorizontalObstacle") : horizontalObstacleClass) || ret.getClass().equals(obstacleClass == null ? obstacleClass = loadClass("se.evsavia.cs.carsimcore.template.Obstacle") : obstacleClass) || ret.getClass().equals(staticObjectClass == null ? staticObjectClass = loadClass("se.evsavia.cs.carsimcore.template.StaticObject") : staticObjectClass)) {
         ret = HorizontalObstacle.coerce(ret);
         Element sub = ret.getNode().getOwnerDocument().createElement("Building");
         // initSubtrees is empty, so calling it before attachSubclass adds nothing to the element.
         initSubtrees(sub);
         ret.attachSubclass(sub);
         return new Building(sub);
      }
      throw new RuntimeException("Illegal coercion from " +
                                 ret.getClass().getName() +
                                 " to se.evsavia.cs.carsimcore.template.Building.");
   }
   
   private static void initSubtrees(Element element) {
   }
   
   public boolean equals(Object obj) {
      if (!(obj instanceof Building)) return false;
      return ((Building)obj).element == element;
   }
   
   /**
    * Consistent with equals: equal wrappers hold one element, so they give one hash code.
    */
   public int hashCode() {
      return element.hashCode();
   }
   
   /**
    * DECLARED_REFERENCES is empty, so this returns the superclass's vector with nothing added.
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
static Class horizontalObstacleClass;
static Class obstacleClass;
static Class staticObjectClass;

/**
 * Turns ClassNotFoundException into NoClassDefFoundError for the lazy class fields above.
 */
static Class loadClass(String className) { try { return Class.forName(className); }catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); } };
}
