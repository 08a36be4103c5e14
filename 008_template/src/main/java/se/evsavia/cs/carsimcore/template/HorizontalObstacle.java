/*
 * Wraps one "HorizontalObstacle" DOM element as a layer in a chain of nested elements. The
 * Obstacle layer's element holds this element, and this element in turn holds the element of any
 * concrete obstacle kind as its first child. New objects build the chain top-down through the
 * superclass constructors, while wrapNode rebuilds a wrapper from an existing element by reading
 * that first child. coerce adds this layer under an object that lacks it, and the Direction
 * attribute is read and written directly on the element.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class HorizontalObstacle extends Obstacle {
    
    /**
     * The element for this layer alone; superclasses keep their own, and equality and hashing rest
     * on this one.
     */
    private Element element;    
    private String[] DECLARED_REFERENCES = new String [] {
    };
    private String[] DECLARED_COLLECTIONS = new String [] {
    };    
        
    /**
     * The superclass constructor runs first so that its element exists before this element is
     * attached beneath it.
     */
    public HorizontalObstacle(Template template) {
	super(template);
	this.element = template.createElement("HorizontalObstacle");
    super.attachSubclass(element);
    HorizontalObstacle.initSubtrees(element);
     }     
    
    protected HorizontalObstacle(Document dom) {
	super(dom);
	this.element = dom.createElement("HorizontalObstacle");
    super.attachSubclass(element);
    HorizontalObstacle.initSubtrees(element);
    }     
    
    // Wraps an existing HorizontalObstacle element
    protected HorizontalObstacle(Node element) {
	// The superclass wraps the enclosing element, so the chain of wrappers mirrors the nesting of
	// the elements.
	super(element.getParentNode());
	this.element = (Element)element;
     }     
    
    static RoadObject wrapNode(Node element) {
	if (!element.getNodeName().equals("HorizontalObstacle")) {
	    throw new RuntimeException("Illegal node type (" + element.getNodeName() + ") for HorizontalObstacle wrapper.");
	}
	
	// The first child element, if any, names the concrete subclass
	Node child = DOMUtils.firstChild(element);
	// An element with no child, or with a child whose name matches none of the kinds below, is
	// wrapped as a plain HorizontalObstacle.
	if (child == null) return new HorizontalObstacle(element);
	String subclassName = child.getNodeName();
	if (subclassName == null) return new HorizontalObstacle(element);
	    
	if (subclassName.equals("FallenTree")) return (HorizontalObstacle)FallenTree.wrapNode(child);
	if (subclassName.equals("Fence")) return (HorizontalObstacle)Fence.wrapNode(child);
	if (subclassName.equals("Hedge")) return (HorizontalObstacle)Hedge.wrapNode(child);
	if (subclassName.equals("Wall")) return (HorizontalObstacle)Wall.wrapNode(child);
	if (subclassName.equals("Embankment")) return (HorizontalObstacle)Embankment.wrapNode(child);
	if (subclassName.equals("Building")) return (HorizontalObstacle)Building.wrapNode(child);
	if (subclassName.equals("RoadBump")) return (HorizontalObstacle)RoadBump.wrapNode(child);
	if (subclassName.equals("TrafficIsland")) return (HorizontalObstacle)TrafficIsland.wrapNode(child);
	return new HorizontalObstacle(element);
    }
	
    public static RoadObject coerce(RoadObject obj) {
	// Rewrapping the node yields its most specific type, so the checks below see for example a
	// Fence rather than the declared type of obj.
	RoadObject orig = RoadObject.wrapNode(obj.getNode());
	if (orig instanceof HorizontalObstacle) return orig;
	// Coercion is allowed only from an object whose exact class is an ancestor layer; an
	// IndicationObject fails here, while a Fence has already been returned above.
	if (orig.getClass() != RoadObject.class && orig.getClass() != Obstacle.class && orig.getClass() != StaticObject.class) throw new RuntimeException("Illegal coercion from " + orig.getClass().getName() + " to se.evsavia.cs.carsimcore.template.HorizontalObstacle.");
	
	// Obstacle.coerce makes sure the Obstacle layer exists before this layer's new element is
	// attached under it.
	RoadObject newobj = Obstacle.coerce(orig);
	Element newElem = newobj.getNode().getOwnerDocument().createElement("HorizontalObstacle");
	HorizontalObstacle.initSubtrees(newElem);
	newobj.attachSubclass(newElem);
	return new HorizontalObstacle(newElem);
    }
    
    protected void attachSubclass(Node n) {
	// Inserting before the current first child keeps the newest subclass element first, which is
	// where wrapNode looks for it.
	element.insertBefore(n, DOMUtils.firstChild(element));
    }
    
    private static void initSubtrees(Element element) {
	Document dom = element.getOwnerDocument();
    }
		
    public boolean equals(Object obj) {
	if (!(obj instanceof HorizontalObstacle)) {
	    return false;
	}
	// Equality is identity of the wrapped element, so two wrappers created separately around the
	// same element compare equal.
	return ((HorizontalObstacle)obj).element == this.element;
    }
    
    public int hashCode() {
	return element.hashCode();
    }
    
    public HorizontalDirection getDirection() {
	// A missing attribute yields null, and setDirection(null) removes the attribute, so null
	// round-trips through the pair.
	if (element.hasAttribute("Direction")) {
	    return HorizontalDirection.getValue(element.getAttribute("Direction"));
	} else {
	    return null;
	}
    }
    
    public void setDirection(HorizontalDirection attr) {
	if (attr == null) {
	    element.removeAttribute("Direction");
	} else {
	    element.setAttribute("Direction", HorizontalDirection.getString(attr));
	}
    }
    
    
    public Vector declaredReferences() {
	 Vector retval = super.declaredReferences();
	 // Appends this class's names to the list the superclasses built; the array is empty here, so
	 // the contents come back unchanged.
	 retval.addAll(Arrays.asList(DECLARED_REFERENCES));
	 return retval;
    }
    public Vector declaredCollections() {
	 Vector retval = super.declaredCollections();
	 retval.addAll(Arrays.asList(DECLARED_COLLECTIONS));
	 return retval;
    }    
}
