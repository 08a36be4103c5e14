/*
 * Wraps a "LevelCrossing" element as a moving road object, a leaf kind with no attributes or
 * subclasses. Construction attaches its element under the MovingObject layer's element, and
 * wrapNode accepts only that element name. coerce adds the layer beneath an object whose exact
 * class is RoadObject, MovingObject or DynamicObject.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class LevelCrossing extends MovingObject {
    
    private Element element;    
    private String[] DECLARED_REFERENCES = new String [] {
    };
    private String[] DECLARED_COLLECTIONS = new String [] {
    };    
        
    public LevelCrossing(Template template) {
	super(template);
	this.element = template.createElement("LevelCrossing");
    // The superclass element must exist before this one can be attached under it, which is why the
    // superclass constructor runs first.
    super.attachSubclass(element);
    LevelCrossing.initSubtrees(element);
     }     
    
    protected LevelCrossing(Document dom) {
	super(dom);
	this.element = dom.createElement("LevelCrossing");
    super.attachSubclass(element);
    LevelCrossing.initSubtrees(element);
    }     
    
    // Wraps an existing LevelCrossing element
    protected LevelCrossing(Node element) {
	super(element.getParentNode());
	this.element = (Element)element;
     }     
    
    static RoadObject wrapNode(Node element) {
	if (!element.getNodeName().equals("LevelCrossing")) {
	    throw new RuntimeException("Illegal node type (" + element.getNodeName() + ") for LevelCrossing wrapper.");
	}
	
	// Child elements are not inspected, since no kind is nested below this one.
	return new LevelCrossing(element);
    }
	
    public static RoadObject coerce(RoadObject obj) {
	RoadObject orig = RoadObject.wrapNode(obj.getNode());
	// Rewrapping the node means an object already wrapped as a LevelCrossing is returned without
	// creating a new element.
	if (orig instanceof LevelCrossing) return orig;
	if (orig.getClass() != RoadObject.class && orig.getClass() != MovingObject.class && orig.getClass() != DynamicObject.class) throw new RuntimeException("Illegal coercion from " + orig.getClass().getName() + " to se.evsavia.cs.carsimcore.template.LevelCrossing.");
	
	// MovingObject.coerce supplies the parent layer; the new element is then created in the same
	// document and attached under it.
	RoadObject newobj = MovingObject.coerce(orig);
	Element newElem = newobj.getNode().getOwnerDocument().createElement("LevelCrossing");
	LevelCrossing.initSubtrees(newElem);
	newobj.attachSubclass(newElem);
	return new LevelCrossing(newElem);
    }
    
    
    private static void initSubtrees(Element element) {
    }
		
    public boolean equals(Object obj) {
	if (!(obj instanceof LevelCrossing)) {
	    return false;
	}
	// Element identity decides equality, and hashCode is derived from the same element.
	return ((LevelCrossing)obj).element == this.element;
    }
    
    public int hashCode() {
	return element.hashCode();
    }
    
    public Vector declaredReferences() {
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
