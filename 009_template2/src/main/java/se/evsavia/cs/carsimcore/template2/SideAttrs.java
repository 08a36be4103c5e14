package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 This element should know about regulations that can be seen as a part of the road,
 straights, bends and whatever.
*/
public class SideAttrs {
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
     public SideAttrs(Template template) {
          // SideAttrs extends no wrapper class, so the new element is not attached to any parent
          // here.
          element = template.createElement("SideAttrs");
          initSubtrees(element);
     }
     
     /**
      Constructor that creates an element and attaches it to a DOM Document;
      this is needed when the default document template is not suitable.
      */
     protected SideAttrs(org.w3c.dom.Document document) {
          element = document.createElement("SideAttrs");
          initSubtrees(element);
     }
     
     /**
      Constructor that not creates an element but wraps an existing one.
      */
     protected SideAttrs(org.w3c.dom.Node node) {
          element = (org.w3c.dom.Element)node;
     }
     
     static SideAttrs wrapNode(org.w3c.dom.Node node) {
          if (!node.getNodeName().equals("SideAttrs")) {
               throw new RuntimeException("Illegal node type (" +
               node.getNodeName() + ") for SideAttrs wrapper.");
          }
          return new SideAttrs(node);
     }
     
     public static SideAttrs coerce(SideAttrs typeCheck) {
          SideAttrs node = wrapNode(typeCheck.getNode());
          if (node instanceof SideAttrs) {
               return node;
          }
          throw new RuntimeException("Illegal coercion from " +
          node.getClass().getName() + " to " + "se.evsavia.cs.carsimcore.template2.SideAttrs" + ".");
     }
     
     /**
      This method initiates the elements subtrees.
      The subtrees will be populated by elements with info derived from the default values
      in the .rng file.
      */
     private static void initSubtrees(Element element) {
          Document document = element.getOwnerDocument();
     }
     
     //
     // PUBLIC METHODS
     //
     /**
      Two objects of this class are considered equal if they encapsulate the same DOM Element.
      */
     @java.lang.Override
     public boolean equals(Object other) {
          if (!(other instanceof SideAttrs)) return false;
          Node otherNode = ((SideAttrs)other).getNode();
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
     
     
/**
 * A missing attribute returns Integer.MAX_VALUE as a "not set" marker. That cannot be told apart
 * from a stored value of Integer.MAX_VALUE.
 */
public int getNLanes() {
if (element.hasAttribute("nLanes")) {
String attrValue = element.getAttribute("nLanes");
try {
return Integer.parseInt(attrValue);
} catch (NumberFormatException exc) {
// A non-numeric value such as "two" throws an unchecked exception without the original cause.
throw new RuntimeException("Number format error");
}
} else {
return Integer.MAX_VALUE;
}
}

/**
 * Stored in decimal form, for example 3 becomes "3". There is no way to remove the attribute
 * through this class.
 */
public void setNLanes(int wrapper) {
element.setAttribute("nLanes", String.valueOf(wrapper));
}


public Edge getEdge() {
if (element.hasAttribute("edge")) {
return Edge.getValue(element.getAttribute("edge"));
} else {
return null;
}
}

public void setEdge(Edge wrapper) {
if (wrapper == null) {
element.removeAttribute("edge");
} else {
element.setAttribute("edge", Edge.getString(wrapper));
}
}


/**
 * Same convention as getNLanes: an absent attribute reads as Integer.MAX_VALUE and an unparsable
 * one throws.
 */
public int getSpeedLimit() {
if (element.hasAttribute("speedLimit")) {
String attrValue = element.getAttribute("speedLimit");
try {
return Integer.parseInt(attrValue);
} catch (NumberFormatException exc) {
throw new RuntimeException("Number format error");
}
} else {
return Integer.MAX_VALUE;
}
}

public void setSpeedLimit(int wrapper) {
element.setAttribute("speedLimit", String.valueOf(wrapper));
}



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
