/*
 * Wraps an "IndicationObject" element, the layer below StaticObject whose first child element
 * names one of three concrete kinds. Construction attaches this element under the StaticObject
 * layer's element, and wrapNode dispatches on the child's name. coerce inserts this layer under an
 * object whose exact class is StaticObject or RoadObject. attachSubclass puts subclass elements at
 * the front of this element, where wrapNode reads them.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class IndicationObject extends StaticObject {
    
    private Element element;    
    private String[] DECLARED_REFERENCES = new String [] {
    };
    private String[] DECLARED_COLLECTIONS = new String [] {
    };    
        
    public IndicationObject(Template template) {
	super(template);
	this.element = template.createElement("IndicationObject");
    super.attachSubclass(element);
    IndicationObject.initSubtrees(element);
     }     
    
    protected IndicationObject(Document dom) {
	super(dom);
	this.element = dom.createElement("IndicationObject");
    super.attachSubclass(element);
    IndicationObject.initSubtrees(element);
    }     
    
    // Wraps an existing IndicationObject element
    protected IndicationObject(Node element) {
	// The wrapper for the StaticObject layer is built from the enclosing element, mirroring the
	// nesting.
	super(element.getParentNode());
	this.element = (Element)element;
     }     
    
    static RoadObject wrapNode(Node element) {
	if (!element.getNodeName().equals("IndicationObject")) {
	    throw new RuntimeException("Illegal node type (" + element.getNodeName() + ") for IndicationObject wrapper.");
	}
	
	// The first child element, if any, names the concrete subclass
	Node child = DOMUtils.firstChild(element);
	if (child == null) return new IndicationObject(element);
	String subclassName = child.getNodeName();
	if (subclassName == null) return new IndicationObject(element);
	    
	// Each recognized child is wrapped by its own class and cast back; any other name falls
	// through to a plain IndicationObject.
	if (subclassName.equals("PedestrianCrossing")) return (IndicationObject)PedestrianCrossing.wrapNode(child);
	if (subclassName.equals("Sign")) return (IndicationObject)Sign.wrapNode(child);
	if (subclassName.equals("TrafficLight")) return (IndicationObject)TrafficLight.wrapNode(child);
	return new IndicationObject(element);
    }
	
    public static RoadObject coerce(RoadObject obj) {
	RoadObject orig = RoadObject.wrapNode(obj.getNode());
	// Because the node is rewrapped first, a Sign passed in as a RoadObject is returned as is,
	// since it is already an IndicationObject.
	if (orig instanceof IndicationObject) return orig;
	// Only objects of exact class RoadObject or StaticObject may gain this layer; for example, an
	// object whose exact class is Obstacle throws.
	if (orig.getClass() != RoadObject.class && orig.getClass() != StaticObject.class) throw new RuntimeException("Illegal coercion from " + orig.getClass().getName() + " to se.evsavia.cs.carsimcore.template.IndicationObject.");
	
	// StaticObject.coerce makes sure the parent layer exists, so the new element has somewhere to
	// attach.
	RoadObject newobj = StaticObject.coerce(orig);
	Element newElem = newobj.getNode().getOwnerDocument().createElement("IndicationObject");
	IndicationObject.initSubtrees(newElem);
	newobj.attachSubclass(newElem);
	return new IndicationObject(newElem);
    }
    
    protected void attachSubclass(Node n) {
	// Keeping the latest subclass element first matters because wrapNode reads only the first
	// child.
	element.insertBefore(n, DOMUtils.firstChild(element));
    }
    
    private static void initSubtrees(Element element) {
    }
		
    public boolean equals(Object obj) {
	if (!(obj instanceof IndicationObject)) {
	    return false;
	}
	// Identity of the element decides equality, consistent with hashCode.
	return ((IndicationObject)obj).element == this.element;
    }
    
    public int hashCode() {
	return element.hashCode();
    }
    
    public Vector declaredReferences() {
	 // Adds this class's declared names, of which there are none, to the superclass's list.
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
