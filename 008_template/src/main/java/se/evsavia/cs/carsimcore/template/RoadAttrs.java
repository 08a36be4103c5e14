/*
 * Keeps optional road properties as attributes of a RoadAttrs DOM element: a separation edge, a
 * road name, a road type and a compass direction. Each getter returns null when its attribute is
 * absent and otherwise converts the stored text through the matching type's getValue. Each setter
 * removes the attribute for null and otherwise writes the text from getString, so null round-trips
 * as "not set".
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RoadAttrs {
    private Element element;
    private String[] DECLARED_REFERENCES = new String[] { };
    private String[] DECLARED_COLLECTIONS = new String[] { };
    Node getNode() {
        return element;
    }
    public RoadAttrs(Template template) {
        element = template.createElement("RoadAttrs");
        initSubtrees(element);
    }
    protected RoadAttrs(Document document) {
        element = document.createElement("RoadAttrs");
        initSubtrees(element);
    }
    /**
     * Wraps an existing element without touching its attributes.
     */
    protected RoadAttrs(Node node) {
        element = (Element)node;
    }
    static RoadAttrs wrapNode(Node node) {
        if (!node.getNodeName().equals("RoadAttrs")) throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for RoadAttrs wrapper.");
        return new RoadAttrs(node);
    }
    /**
     * A new wrapper over the same element is returned; wrapNode throws first if the node is not
     * named RoadAttrs.
     */
    public static RoadAttrs coerce(RoadAttrs object) {
        RoadAttrs wrapper = wrapNode(object.getNode());
        if (wrapper instanceof RoadAttrs) return wrapper;
        throw new RuntimeException("Illegal coercion from " + wrapper.getClass().getName() + " to se.evsavia.cs.carsimcore.template.RoadAttrs.");
    }
    private static void initSubtrees(Element element) {
        element.getOwnerDocument();
    }
    public boolean equals(Object that) {
        if (!(that instanceof RoadAttrs)) return false;
        return ((RoadAttrs)that).element == element;
    }
    public int hashCode() {
        return element.hashCode();
    }
    /**
     * Returns null for an absent separation attribute; when it is present, Edge.getValue maps the
     * stored text.
     */
    public Edge getSeparation() {
        if (element.hasAttribute("separation")) {
            return Edge.getValue(element.getAttribute("separation"));
        }
        return null;
    }
    /**
     * Passing null deletes the attribute rather than storing text, so a later getSeparation
     * returns null.
     */
    public void setSeparation(Edge newValue) {
        if (newValue == null) {
            element.removeAttribute("separation");
        } else {
            element.setAttribute("separation", Edge.getString(newValue));
        }
    }
    /**
     * Returns the raw attribute text with no conversion, or null when the attribute is absent.
     */
    public String getRoadName() {
        if (element.hasAttribute("roadName")) {
            return element.getAttribute("roadName");
        }
        return null;
    }
    /**
     * Null removes roadName, and any other string, including one with spaces, is stored as it is.
     */
    public void setRoadName(String newValue) {
        if (newValue == null) {
            element.removeAttribute("roadName");
        } else {
            element.setAttribute("roadName", newValue);
        }
    }
    /**
     * The stored text goes through RoadType.getValue, and an absent attribute gives null.
     */
    public RoadType getRoadType() {
        if (element.hasAttribute("roadType")) {
            return RoadType.getValue(element.getAttribute("roadType"));
        }
        return null;
    }
    public void setRoadType(RoadType newValue) {
        if (newValue == null) {
            element.removeAttribute("roadType");
        } else {
            element.setAttribute("roadType", RoadType.getString(newValue));
        }
    }
    /**
     * The direction is read back through CompassDirection.getValue from the text that setDirection
     * wrote.
     */
    public CompassDirection getDirection() {
        if (element.hasAttribute("direction")) {
            return CompassDirection.getValue(element.getAttribute("direction"));
        }
        return null;
    }
    /**
     * Writes CompassDirection.getString of the value, so getDirection can map it back; null clears
     * the attribute.
     */
    public void setDirection(CompassDirection newValue) {
        if (newValue == null) {
            element.removeAttribute("direction");
        } else {
            element.setAttribute("direction", CompassDirection.getString(newValue));
        }
    }
    public Vector declaredReferences() {
        Vector references = new Vector();
        references.addAll(Arrays.asList(DECLARED_REFERENCES));
        return references;
    }
    public Vector declaredCollections() {
        Vector collections = new Vector();
        collections.addAll(Arrays.asList(DECLARED_COLLECTIONS));
        return collections;
    }
}
