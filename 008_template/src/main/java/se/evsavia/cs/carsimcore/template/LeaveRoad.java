/*
 * Wraps a "LeaveRoad" element as a kind of Event that carries an optional direction attribute.
 * Construction creates the element and attaches it under the Event layer's element. wrapNode only
 * checks the name, since this kind has no subclasses, and coerce turns a bare Event into a
 * LeaveRoad by adding this element under it.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class LeaveRoad extends Event {
    
    private Element element;    
    private String[] DECLARED_REFERENCES = new String [] {
    };
    private String[] DECLARED_COLLECTIONS = new String [] {
    };    
        
    public LeaveRoad(Template template) {
	super(template);
	this.element = template.createElement("LeaveRoad");
    super.attachSubclass(element);
    LeaveRoad.initSubtrees(element);
     }     
    
    protected LeaveRoad(Document dom) {
	super(dom);
	this.element = dom.createElement("LeaveRoad");
    super.attachSubclass(element);
    LeaveRoad.initSubtrees(element);
    }     
    
    // Wraps an existing LeaveRoad element
    protected LeaveRoad(Node element) {
	// The Event wrapper is built from the enclosing element, so both wrappers sit on one element
	// chain.
	super(element.getParentNode());
	this.element = (Element)element;
     }     
    
    static Event wrapNode(Node element) {
	if (!element.getNodeName().equals("LeaveRoad")) {
	    throw new RuntimeException("Illegal node type (" + element.getNodeName() + ") for LeaveRoad wrapper.");
	}
	
	return new LeaveRoad(element);
    }
	
    public static Event coerce(Event obj) {
	// Rewrapping through Event.wrapNode gives the most specific Event type of the node.
	Event orig = Event.wrapNode(obj.getNode());
	if (orig instanceof LeaveRoad) return orig;
	// Only an object whose exact class is Event can be coerced; any other Event kind throws.
	if (orig.getClass() != Event.class) throw new RuntimeException("Illegal coercion from " + orig.getClass().getName() + " to se.evsavia.cs.carsimcore.template.LeaveRoad.");
	
	// Event.coerce receives an object already of class Event, and this layer's element is then
	// attached under it.
	Event newobj = Event.coerce(orig);
	Element newElem = newobj.getNode().getOwnerDocument().createElement("LeaveRoad");
	LeaveRoad.initSubtrees(newElem);
	newobj.attachSubclass(newElem);
	return new LeaveRoad(newElem);
    }
    
    
    private static void initSubtrees(Element element) {
	Document dom = element.getOwnerDocument();
    }
		
    public boolean equals(Object obj) {
	if (!(obj instanceof LeaveRoad)) {
	    return false;
	}
	return ((LeaveRoad)obj).element == this.element;
    }
    
    public int hashCode() {
	return element.hashCode();
    }
    
    public Direction getDirection() {
	// The key here is lowercase "direction"; an absent attribute gives null, and
	// setDirection(null) removes it.
	if (element.hasAttribute("direction")) {
	    return Direction.getValue(element.getAttribute("direction"));
	} else {
	    return null;
	}
    }
    
    public void setDirection(Direction attr) {
	if (attr == null) {
	    element.removeAttribute("direction");
	} else {
	    element.setAttribute("direction", Direction.getString(attr));
	}
    }
    
    
    
    public Vector declaredReferences() {
	 // Extends the superclass list with this class's declarations, which are empty.
	 Vector retval = super.declaredReferences();
	 retval.addAll(Arrays.asList(DECLARED_REFERENCES));
	 return retval;
    }
    public Vector declaredCollections() {
	 Vector retval = super.declaredCollections();
	 retval.addAll(Arrays.asList(DECLARED_COLLECTIONS));
	 return retval;
    }    
}
