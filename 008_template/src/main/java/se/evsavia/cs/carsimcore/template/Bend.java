/*
 * Wraps a Bend DOM element under its RoadConfig superclass element. On creation it gets three
 * fixed children: a left SideAttrs, a right SideAttrs and a RoadAttrs, in that order. The getters
 * and setters find these children by counting back from the last child, so they assume this layout
 * is kept. direction is stored as an optional attribute. coerce upgrades a plain RoadConfig
 * wrapper by adding a fully initialised Bend element.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class Bend extends RoadConfig {
    private Element element;
    private String[] DECLARED_REFERENCES = {};
    private String[] DECLARED_COLLECTIONS = {};
    public Bend(Template t) {
	super(t);
	element = t.createElement("Bend");
	super.attachSubclass(element);
	initSubtrees(element);
    }
    protected Bend(Document doc) {
	super(doc);
	element = doc.createElement("Bend");
	super.attachSubclass(element);
	initSubtrees(element);
    }
    protected Bend(Node elm) {
	super(elm.getParentNode());
	element = (Element)elm;
    }
    static RoadConfig wrapNode(Node n) {
	if (! n.getNodeName().equals("Bend")) {
	    throw new RuntimeException("Illegal node type (" + n.getNodeName()
		+ ") for Bend wrapper.");
	}
	return new Bend(n);
    }
    /**
     * Cache for the RoadConfig class object, filled by loadClass on the first coerce call.
     */
    static Class roadConfigClass;
    public static RoadConfig coerce(RoadConfig iRole) {
	RoadConfig newRole =
	    RoadConfig.wrapNode(iRole.getNode());
	if (newRole instanceof Bend) return newRole;
	// Only a wrapper of exact class RoadConfig can be upgraded. An existing Bend is returned as
	// is, and anything else throws.
	if (newRole.getClass() == (roadConfigClass != null ? roadConfigClass : (roadConfigClass = loadClass("se.evsavia.cs.carsimcore.template.RoadConfig")))) {
	    RoadConfig retval = RoadConfig.coerce(newRole);
	    Document doc = retval.getNode().getOwnerDocument();
	    Element newSubclass = doc.createElement("Bend");
	    initSubtrees(newSubclass);
	    retval.attachSubclass(newSubclass);
	    return new Bend(newSubclass);
	} else
	    throw new RuntimeException("Illegal coercion from " + newRole.getClass().getName() + " to se.evsavia.cs.carsimcore.template.Bend.");
    }
    /**
     * Builds the fixed child layout that the accessors depend on. Left attributes come first, then
     * right, and the road attributes go last.
     */
    private static void initSubtrees(Element parent) {
	Document doc = parent.getOwnerDocument();
	// The left SideAttrs. After all three appends the children are [left, right, road].
	parent.appendChild((new SideAttrs(doc)).getNode());
	parent.appendChild((new SideAttrs(doc)).getNode());
	parent.appendChild((new RoadAttrs(doc)).getNode());
    }                              
    public boolean equals(Object other) {
	if (! (other instanceof Bend)) return false;
	return (((Bend)other).element == this.element);
    }
    public int hashCode() {
	return element.hashCode();
    }
                
    public SideAttrs getLeftAttrs() {
	// Counts back from the end. With children [left, right, road], the last child is road, one
	// step back is right and two steps back is left.
	Node retval = DOMUtils.lastChild(element);
	for (int i = 0; i < 2; i++) {
	    retval = DOMUtils.previousSibling(retval);
	}
	return SideAttrs.wrapNode(retval);
    }
    public void setLeftAttrs(SideAttrs iRef) {
	Node retval = DOMUtils.lastChild(element);
	for (int i = 0; i < 2; i++) {
	    retval = DOMUtils.previousSibling(retval);
	}
        // replaceChild keeps the new node at the same position, so the layout stays the same after
        // the swap.
        element.replaceChild(iRef.getNode(), retval);
    }
    public SideAttrs getRightAttrs() {
	Node retval = DOMUtils.lastChild(element);
	// One step back from the last child reaches the right SideAttrs.
	for (int i = 0; i < 1; i++) {
	    retval = DOMUtils.previousSibling(retval);
	}
	return SideAttrs.wrapNode(retval);
    }
    public void setRightAttrs(SideAttrs iRef) {
	Node retval = DOMUtils.lastChild(element);
	for (int i = 0; i < 1; i++) {
	    retval = DOMUtils.previousSibling(retval);
	}
        element.replaceChild(iRef.getNode(), retval);
    }
    public Direction getDirection() {
	if (element.hasAttribute("direction")) {
	    // The stored string is converted by Direction.getValue. A missing attribute returns null.
	    return Direction.getValue(element.getAttribute("direction"));
	}
	return null;
    }
    public void setDirection(Direction attr) {
	// Passing null removes the attribute, so a later getDirection returns null again.
	if (attr == null) element.removeAttribute("direction");
	else element.setAttribute("direction", Direction.getString(attr));
    }
    public RoadAttrs getRoadAttrs() {
	// The road attributes are always the last child, as placed by initSubtrees.
	return RoadAttrs.wrapNode(DOMUtils.lastChild(element));
    }
    public void setRoadAttrs(RoadAttrs iRef) {
        element.replaceChild(iRef.getNode(), DOMUtils.lastChild(element));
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
    static Class loadClass(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException ex) {
	    throw new NoClassDefFoundError(ex.getMessage());
	}
    }
}
