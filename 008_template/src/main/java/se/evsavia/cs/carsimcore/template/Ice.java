/*
 * Wraps an "Ice" element, a leaf kind of surface object with no subclasses and no attributes of
 * its own. The constructors create the element and attach it under the SurfaceObject layer's
 * element. wrapNode only checks the name, and coerce adds the Ice layer beneath an object whose
 * layers stop at SurfaceObject or above.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Ice extends SurfaceObject {
    
    private Element element;    
    private String[] DECLARED_REFERENCES = new String [] {
    };
    private String[] DECLARED_COLLECTIONS = new String [] {
    };    
        
    public Ice(Template template) {
	super(template);
	this.element = template.createElement("Ice");
    // Attaches the new element to the parent layer's element, so the nesting matches the class
    // chain.
    super.attachSubclass(element);
    Ice.initSubtrees(element);
     }     
    
    protected Ice(Document dom) {
	super(dom);
	this.element = dom.createElement("Ice");
    super.attachSubclass(element);
    Ice.initSubtrees(element);
    }     
    
    // Wraps an existing Ice element
    protected Ice(Node element) {
	super(element.getParentNode());
	this.element = (Element)element;
     }     
    
    static RoadObject wrapNode(Node element) {
	if (!element.getNodeName().equals("Ice")) {
	    throw new RuntimeException("Illegal node type (" + element.getNodeName() + ") for Ice wrapper.");
	}
	
	// No child is read here, so any content under an Ice element plays no part in choosing the
	// wrapper type.
	return new Ice(element);
    }
	
    public static RoadObject coerce(RoadObject obj) {
	RoadObject orig = RoadObject.wrapNode(obj.getNode());
	if (orig instanceof Ice) return orig;
	// Allowed sources are objects whose exact class is RoadObject, SurfaceObject or StaticObject;
	// a Leaves object, for instance, throws here.
	if (orig.getClass() != RoadObject.class && orig.getClass() != SurfaceObject.class && orig.getClass() != StaticObject.class) throw new RuntimeException("Illegal coercion from " + orig.getClass().getName() + " to se.evsavia.cs.carsimcore.template.Ice.");
	
	RoadObject newobj = SurfaceObject.coerce(orig);
	Element newElem = newobj.getNode().getOwnerDocument().createElement("Ice");
	Ice.initSubtrees(newElem);
	newobj.attachSubclass(newElem);
	return new Ice(newElem);
    }
    
    
    private static void initSubtrees(Element element) {
    }
		
    public boolean equals(Object obj) {
	if (!(obj instanceof Ice)) {
	    return false;
	}
	// Compares the wrapped elements by identity, which matches hashCode below.
	return ((Ice)obj).element == this.element;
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
