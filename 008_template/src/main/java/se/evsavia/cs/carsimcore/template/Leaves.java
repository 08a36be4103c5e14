/*
 * Wraps a "Leaves" element, a leaf kind of surface object with no attributes or subclasses of its
 * own. Construction attaches the element beneath the SurfaceObject layer, and wrapNode checks only
 * the element name. coerce adds the layer under an object whose exact class is one of its
 * ancestors.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Leaves extends SurfaceObject {
    
    private Element element;    
    private String[] DECLARED_REFERENCES = new String [] {
    };
    private String[] DECLARED_COLLECTIONS = new String [] {
    };    
        
    public Leaves(Template template) {
	super(template);
	this.element = template.createElement("Leaves");
    super.attachSubclass(element);
    Leaves.initSubtrees(element);
     }     
    
    protected Leaves(Document dom) {
	super(dom);
	this.element = dom.createElement("Leaves");
    super.attachSubclass(element);
    Leaves.initSubtrees(element);
    }     
    
    // Wraps an existing Leaves element
    protected Leaves(Node element) {
	// Passing the parent element lets the SurfaceObject wrapper cover the enclosing element.
	super(element.getParentNode());
	this.element = (Element)element;
     }     
    
    static RoadObject wrapNode(Node element) {
	if (!element.getNodeName().equals("Leaves")) {
	    throw new RuntimeException("Illegal node type (" + element.getNodeName() + ") for Leaves wrapper.");
	}
	
	return new Leaves(element);
    }
	
    public static RoadObject coerce(RoadObject obj) {
	RoadObject orig = RoadObject.wrapNode(obj.getNode());
	if (orig instanceof Leaves) return orig;
	// Sources whose exact class is RoadObject, SurfaceObject or StaticObject are accepted; an Ice
	// object throws here, while a Leaves object has already been returned above.
	if (orig.getClass() != RoadObject.class && orig.getClass() != SurfaceObject.class && orig.getClass() != StaticObject.class) throw new RuntimeException("Illegal coercion from " + orig.getClass().getName() + " to se.evsavia.cs.carsimcore.template.Leaves.");
	
	// The new element is created in the same document as the object's node and attached under the
	// SurfaceObject layer.
	RoadObject newobj = SurfaceObject.coerce(orig);
	Element newElem = newobj.getNode().getOwnerDocument().createElement("Leaves");
	Leaves.initSubtrees(newElem);
	newobj.attachSubclass(newElem);
	return new Leaves(newElem);
    }
    
    
    private static void initSubtrees(Element element) {
    }
		
    public boolean equals(Object obj) {
	if (!(obj instanceof Leaves)) {
	    return false;
	}
	// Two wrappers are equal only when both wrap the very same element.
	return ((Leaves)obj).element == this.element;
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
