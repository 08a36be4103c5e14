/*
 * Wraps a standalone SideAttrs DOM element and reads and writes its nLanes, edge and speedLimit
 * attributes. It has no superclass layer, unlike the event and object wrappers. Its constructors
 * create the element without inserting it anywhere, and declaredReferences and declaredCollections
 * start from an empty Vector. Equality is identity of the wrapped element, so two wrappers of the
 * same node are equal.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SideAttrs {
    private Element element;

    private String[] DECLARED_REFERENCES = {};
    private String[] DECLARED_COLLECTIONS = {};

    /**
     * Retrieves the node contained in the object.
     */
    Node getNode() {
	return element;
    }

    public SideAttrs(Template doc) {
	// The element is only created here; placing it in the tree is left to the caller.
	element = doc.createElement("SideAttrs");
	initSubtrees(element);
    }

    protected SideAttrs(Document doc) {
	element = doc.createElement("SideAttrs");
	initSubtrees(element);
    }

    protected SideAttrs(Node el) {
	element = (Element)el;
    }

    static SideAttrs wrapNode(Node el) {
        if(!(el.getNodeName().equals("SideAttrs"))) {
	    throw new RuntimeException("Illegal node type (" + el.getNodeName() + ") for SideAttrs wrapper.");
        }

	return new SideAttrs(el);
    }

    public static SideAttrs coerce(SideAttrs o) {
        SideAttrs sideAttrs = SideAttrs.wrapNode(o.getNode());
        if(sideAttrs instanceof SideAttrs) {
          return sideAttrs;
        }
        throw new RuntimeException("Illegal coercion from " + sideAttrs.getClass().getName() + " to se.evsavia.cs.carsimcore.template.SideAttrs.");
    }

    private static void initSubtrees(Element element) {

        Document doc = element.getOwnerDocument();

    }

    public boolean equals(Object o){
        if (!(o instanceof SideAttrs)) {
            return false;
        }
        SideAttrs t = (SideAttrs)o;
        return(t.element==element);
    }

     public int hashCode() {
	return element.hashCode();
    }

    /**
     * Returns Integer.MAX_VALUE if the nLanes attribute has not been specified.
     */
    public int getNLanes() {
        String nLanes;
	// An absent attribute maps to Integer.MAX_VALUE, so after setNLanes(Integer.MAX_VALUE) the
	// value reads back the same as no attribute at all.
	if (element.hasAttribute("nLanes")) {
            nLanes = element.getAttribute("nLanes");
        }
        else {
            return java.lang.Integer.MAX_VALUE;
        }

        try {
            return Integer.parseInt(nLanes);
        } catch (NumberFormatException e) {
            // Text that is not a plain int, such as "two" or an empty string, is reported as a
            // RuntimeException, and the original NumberFormatException is not kept.
            throw new RuntimeException("Number format error");
        }
    }
    public void setNLanes(int nLanes) {
        element.setAttribute("nLanes", String.valueOf(nLanes));
    }
    /**
     * Returns the edge attribute, or null if it has not been specified.
     */
    public Edge getEdge() {
        // A present attribute is converted by Edge.getValue, which decides how any stored text
        // maps to an Edge.
        return element.hasAttribute("edge") ? Edge.getValue(element.getAttribute("edge")) : null;
    }

    /**
     * Sets the edge attribute, or removes it if edge is null.
     */
    public void setEdge(Edge edge) {
        if (edge == null) {
            element.removeAttribute("edge");
        }
        else {
            element.setAttribute("edge", Edge.getString(edge));
        }
    }

    /**
     * Returns Integer.MAX_VALUE if the speedLimit attribute has not been specified.
     */
    public int getSpeedLimit() {
        String speed;
        if (element.hasAttribute("speedLimit")) {
            speed = element.getAttribute("speedLimit");
        }
        else {
            // This follows the same rule as getNLanes: a missing speedLimit returns 2147483647,
            // while a stored "50" returns 50.
            return java.lang.Integer.MAX_VALUE;
        }
        try {
            return Integer.parseInt(speed);
        } catch (NumberFormatException e) {
            throw new RuntimeException("Number format error");
        }
    }
    public void setSpeedLimit(int s) {
        element.setAttribute("speedLimit", String.valueOf(s));
    }
    public Vector declaredReferences() {
	Vector v = new Vector();
	v.addAll(Arrays.asList(DECLARED_REFERENCES));
	return v;
    }
    public Vector declaredCollections() {
	Vector v = new Vector();
	v.addAll(Arrays.asList(DECLARED_COLLECTIONS));
	return v;
    }
}
