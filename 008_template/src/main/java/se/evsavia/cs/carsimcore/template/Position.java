/*
 * Stores an integer x and y pair as attributes of a standalone Position element, with no
 * superclass layer. The getters parse the attribute text, and the setters write the decimal
 * string. Equality is identity of the wrapped element.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Position {
    private Element element;
    private String[] DECLARED_REFERENCES = new String[] { };
    private String[] DECLARED_COLLECTIONS = new String[] { };
    Node getNode() {
        return element;
    }
    public Position(Template template) {
        element = template.createElement("Position");
        initSubtrees(element);
    }
    protected Position(Document document) {
        element = document.createElement("Position");
        initSubtrees(element);
    }
    /**
     * Wraps the element as it is, without running initSubtrees, so its existing attributes are
     * kept.
     */
    protected Position(Node node) {
        element = (Element)node;
    }
    static Position wrapNode(Node node) {
        if (!node.getNodeName().equals("Position")) throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for Position wrapper.");
        return new Position(node);
    }
    public static Position coerce(Position object) {
        Position wrapper = wrapNode(object.getNode());
        // Returns a new wrapper over the same element; wrapNode has already thrown for any node
        // not named Position.
        if (wrapper instanceof Position) return wrapper;
        throw new RuntimeException("Illegal coercion from " + wrapper.getClass().getName() + " to se.evsavia.cs.carsimcore.template.Position.");
    }
    private static void initSubtrees(Element element) {
        element.getOwnerDocument();
    }
    public boolean equals(Object that) {
        if (!(that instanceof Position)) return false;
        return ((Position)that).element == element;
    }
    public int hashCode() {
        return element.hashCode();
    }
    /**
     * A missing x attribute yields Integer.MAX_VALUE, so callers cannot tell it apart from a
     * stored 2147483647. For example, x="42" gives 42, while x="4.2" throws a RuntimeException.
     */
    public int getX() {
        if (element.hasAttribute("x")) {
            try {
                return Integer.parseInt(element.getAttribute("x"));
            } catch (NumberFormatException e) {
                throw new RuntimeException("Number format error");
            }
        }
        return Integer.MAX_VALUE;
    }
    public void setX(int newValue) {
        element.setAttribute("x", String.valueOf(newValue));
    }
    /**
     * Follows the same rules as getX: a missing y gives Integer.MAX_VALUE and text that does not
     * parse throws.
     */
    public int getY() {
        if (element.hasAttribute("y")) {
            try {
                return Integer.parseInt(element.getAttribute("y"));
            } catch (NumberFormatException e) {
                throw new RuntimeException("Number format error");
            }
        }
        return Integer.MAX_VALUE;
    }
    public void setY(int newValue) {
        element.setAttribute("y", String.valueOf(newValue));
    }
    /**
     * Starts from an empty Vector because there is no superclass list, and both arrays are empty,
     * so the result is always empty.
     */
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
