/*
 * Wraps a Collision element of a DOM document so callers can read and write its actor, victim and
 * side attributes as typed objects. The two building constructors create the element, give it an
 * id of the form Collision<n> from a static counter and register it through DOMUtils.cacheNode.
 * wrapNode instead wraps an element that already exists. Actor and victim are stored only as id
 * strings and are resolved back to wrappers on each get by searching the owning document from its
 * root element.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class Collision {
    /**
     * The wrapped DOM element; equality, hashing and every attribute accessor go through it.
     */
    private Element element;
    
    Node getNode() {
        return element;
    }
    
    /**
     * Shared by every Collision built through the two building constructors in this JVM, across
     * documents. It is pre-incremented, so the first id is Collision1.
     */
    static int idCounter = 0;
    
    public Collision(Template doc) {
        element = doc.createElement("Collision");
	String id = "Collision" + ++idCounter;
	setId(id);
	DOMUtils.cacheNode(doc.getNode(), id, element);
        initSubtrees(element);
    }
    
    protected Collision(Document doc) {
        element = doc.createElement("Collision");
	String id = "Collision" + ++idCounter;
	setId(id);
	DOMUtils.cacheNode(doc.getDocumentElement(), id, element);
        initSubtrees(element);
    }
    
    /**
     * Wraps an existing node without assigning an id or adding children. The cast throws
     * ClassCastException if the node is not an Element.
     */
    protected Collision(Node node) {
	element = (Element)node;
    }

    /**
     * Checks only the node name, so any node named Collision is accepted and anything else throws.
     */
    static Collision wrapNode(Node node) {
        if(!(node.getNodeName().equals("Collision")))
			throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for Collision wrapper.");
        return new Collision(node);
    }
    
    public static Collision coerce(Collision obj) {
        Collision node = wrapNode(obj.getNode());
	
        if(node instanceof Collision)
            return node;
        throw new RuntimeException("Illegal coercion from " + node.getClass().getName() + " to se.evsavia.cs.carsimcore.template.Collision.");
    }
    
    private static void initSubtrees(Element parent) {
        Document doc = parent.getOwnerDocument();
	
    }
	
    private void setId(String id) {
	element.setAttribute("id", id);
    }
	
    public String getId() {
	return element.getAttribute("id");
    }
	
    /**
     * Two wrappers are equal only when they wrap the very same DOM element, which keeps this
     * consistent with hashCode.
     */
    public boolean equals(Object obj) {
	if (!(obj instanceof Collision)) return false;
	Collision wobj = (Collision)obj;
	return (wobj.element == element);
    }
	
    public int hashCode() {
	return element.hashCode();
    }
	
    /**
     * Returns null when the actor attribute is absent or empty. Otherwise it looks the id up from
     * the document element and wraps the found node, throwing ClassCastException if that wrapper
     * is not a DynamicObject.
     */
    public DynamicObject getActor() {
        DynamicObject tmp;
	if(!element.hasAttribute("actor"))
            return null;
	String attr = element.getAttribute("actor");
	if(attr.length() == 0)
            return null;
	Node node = DOMUtils.findNodeById(element.getOwnerDocument().getDocumentElement(), attr);
        tmp = (DynamicObject) RoadObject.wrapNode(node);
        return tmp;
    }
        
    /**
     * Stores the actor's id rather than its node, so the actor needs an id for getActor to find it
     * again; null removes the attribute.
     */
    public void setActor(DynamicObject value) {
	if(value == null) {
            element.removeAttribute("actor");
	} else {
            element.setAttribute("actor", value.getId());
        }
    }
        
    public RoadObject getVictim() {
        RoadObject tmp;
	if(!element.hasAttribute("victim"))
            return null;
	String attr = element.getAttribute("victim");
	if(attr.length() == 0)
            return null;
	Node node = DOMUtils.findNodeById(element.getOwnerDocument().getDocumentElement(), attr);
        tmp = RoadObject.wrapNode(node);
        return tmp;
    }
        
    public void setVictim(RoadObject value) {
	if(value == null) {
            element.removeAttribute("victim");
	} else {
            element.setAttribute("victim", value.getId());
        }
    }
        
    public Side getVictimSide() {
        Side tmp;
	if(element.hasAttribute("victimSide"))
            tmp = Side.getValue(element.getAttribute("victimSide"));
	else
            tmp = null;
        return tmp;
    }
        
    public void setVictimSide(Side value) {
	if(value == null) {
            element.removeAttribute("victimSide");
	} else {
            element.setAttribute("victimSide", Side.getString(value));
        }
    }
        
    public Side getActorSide() {
        Side tmp;
	if(element.hasAttribute("actorSide"))
            tmp = Side.getValue(element.getAttribute("actorSide"));
	else
            tmp = null;
        return tmp;
    }
        
    public void setActorSide(Side value) {
	if(value == null) {
            element.removeAttribute("actorSide");
	} else {
            element.setAttribute("actorSide", Side.getString(value));
        }
    }
        
    /**
     * Names of the getters that resolve references by id; declaredReferences returns them in a
     * fresh Vector on each call.
     */
    private String[] DECLARED_REFERENCES = {"getActor", "getVictim"};
    private String[] DECLARED_COLLECTIONS = {};

    public Vector declaredReferences() {
        Vector vec = new Vector();
        vec.addAll(Arrays.asList(DECLARED_REFERENCES));
        return vec;
    }
    public Vector declaredCollections() {
        Vector vec = new Vector();
        vec.addAll(Arrays.asList(DECLARED_COLLECTIONS));
        return vec;
    }
}
