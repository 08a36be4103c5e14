package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

/**
A Scene is a specification of an environment in which a story should take place.
*/
public class Scene {
     //
     // PRIVATE FIELDS
     //
     /**
     The DOM element that this object wraps.
     */
     
     private org.w3c.dom.Element element;
     private String[] DECLARED_REFERENCES = {
     };
     private String[] DECLARED_COLLECTIONS = {
     };
     
     //
     // CONSTRUCTORS
     //
     
     Node getNode() {
          return element;
     }
     
     /** Creates a new instance of  the document template2.rng.
      */
     public Scene(Template template) {
          // Scene extends no wrapper class, so there is no attachSubclass step. The element stands
          // alone with only its default subtree.
          element = template.createElement("Scene");
          initSubtrees(element);
     }
     
     /**
      Constructor that creates an element and attaches it to a DOM Document;
      this is needed when the default document template is not suitable.
      */
     protected Scene(org.w3c.dom.Document document) {
          element = document.createElement("Scene");
          initSubtrees(element);
     }
     
     /**
      Constructor that not creates an element but wraps an existing one.
      */
     protected Scene(org.w3c.dom.Node node) {
          element = (org.w3c.dom.Element)node;
     }
     
     static Scene wrapNode(org.w3c.dom.Node node) {
          if (!node.getNodeName().equals("Scene")) {
               throw new RuntimeException("Illegal node type (" +
               node.getNodeName() + ") for Scene wrapper.");
          }
          return new Scene(node);
     }
     
     public static Scene coerce(Scene typeCheck) {
          Scene node = wrapNode(typeCheck.getNode());
          if (node instanceof Scene) {
               return node;
          }
          throw new RuntimeException("Illegal coercion from " +
          node.getClass().getName() + " to " + "se.evsavia.cs.carsimcore.template2.Scene" + ".");
     }
     
     /**
      This method initiates the elements subtrees.
      The subtrees will be populated by elements with info derived from the default values
      in the .rng file.
      */
     private static void initSubtrees(Element element) {
          // The default RoadConfig child appended here is what getRoadConfiguration and
          // setRoadConfiguration expect to find as the last child.
          Document document = element.getOwnerDocument();
          // Append subtrees
          element.appendChild(new RoadConfig(document).getNode());
     }
     
     //
     // PUBLIC METHODS
     //
     /**
      Two objects of this class are considered equal if they encapsulate the same DOM Element.
      */
     @java.lang.Override
     public boolean equals(Object other) {
          if (!(other instanceof Scene)) return false;
          Node otherNode = ((Scene)other).getNode();
          return otherNode == element;
     }
     /**
      The hash code for this object.
      The hash code of the wrapped DOM Element is used as a hash code for this object.
      */
     @java.lang.Override
     public int hashCode() {
          return element.hashCode();
     }
     
     
public RoadCondition getRoadCondition() {
// A missing attribute yields null. A present value is mapped by RoadCondition.getValue.
if (element.hasAttribute("roadCondition")) {
return RoadCondition.getValue(element.getAttribute("roadCondition"));
} else {
return null;
}
}

public void setRoadCondition(RoadCondition wrapper) {
// Passing null removes the attribute, so the getter returns null again afterwards.
if (wrapper == null) {
element.removeAttribute("roadCondition");
} else {
element.setAttribute("roadCondition", RoadCondition.getString(wrapper));
}
}

public Environment getEnvironment() {
if (element.hasAttribute("environment")) {
return Environment.getValue(element.getAttribute("environment"));
} else {
return null;
}
}

public void setEnvironment(Environment wrapper) {
if (wrapper == null) {
element.removeAttribute("environment");
} else {
element.setAttribute("environment", Environment.getString(wrapper));
}
}

public Light getLight() {
if (element.hasAttribute("light")) {
return Light.getValue(element.getAttribute("light"));
} else {
return null;
}
}

public void setLight(Light wrapper) {
if (wrapper == null) {
element.removeAttribute("light");
} else {
element.setAttribute("light", Light.getString(wrapper));
}
}

/**
 * Location, date and time are stored as raw strings with no format check.
 */
public String getLocation() {
if (element.hasAttribute("location")) {
return element.getAttribute("location");
} else {
return null;
}
}

public void setLocation(String wrapper) {
if (wrapper == null) {
element.removeAttribute("location");
} else {
element.setAttribute("location", wrapper);
}
}


public String getDate() {
if (element.hasAttribute("date")) {
return element.getAttribute("date");
} else {
return null;
}
}

public void setDate(String wrapper) {
if (wrapper == null) {
element.removeAttribute("date");
} else {
element.setAttribute("date", wrapper);
}
}


public RoadConfig getRoadConfiguration() {
     // The road configuration is located by position, as the last child. Appending any other child
     // after it would make this read the wrong node.
     Node current = DOMUtils.lastChild(element);
return RoadConfig.wrapNode(current);
}

public void setRoadConfiguration(RoadConfig wrapper) {
     Node current = DOMUtils.lastChild(element);
     // Per DOM replaceChild, a node that already has a parent is moved out of it. The old
     // configuration is detached from this scene.
     element.replaceChild(wrapper.getNode(),current);
}





public String getTime() {
if (element.hasAttribute("time")) {
return element.getAttribute("time");
} else {
return null;
}
}

public void setTime(String wrapper) {
if (wrapper == null) {
element.removeAttribute("time");
} else {
element.setAttribute("time", wrapper);
}
}

public Weather getWeather() {
if (element.hasAttribute("weather")) {
return Weather.getValue(element.getAttribute("weather"));
} else {
return null;
}
}

public void setWeather(Weather wrapper) {
if (wrapper == null) {
element.removeAttribute("weather");
} else {
element.setAttribute("weather", Weather.getString(wrapper));
}
}


     /**
      * A fresh Vector is built on each call, so callers may change it without affecting this
      * object.
      */
     public Vector declaredReferences() {
          Vector result = new Vector();
          result.addAll(Arrays.asList(DECLARED_REFERENCES));
          return result;
     }
     
     public Vector declaredCollections() {
          Vector result = new Vector();
          result.addAll(Arrays.asList(DECLARED_COLLECTIONS));
          return result;
     }
     

}
