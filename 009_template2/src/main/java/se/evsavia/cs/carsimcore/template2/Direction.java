/*
 * Wraps a Direction DOM element, the root of its own wrapper hierarchy with no superclass level.
 * wrapNode returns an AbsoluteDirection or RelativeDirection wrapper when the first child carries
 * one of those names, and a plain Direction otherwise. Equality follows the wrapped element, and
 * the declared lists start empty here.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class Direction {
    private Element element;
    private String[] DECLARED_REFERENCES = {};
    private String[] DECLARED_COLLECTIONS = {};
    /**
     * Package-private so other wrappers in this package can reach the element, as DynamicObject
     * does when it iterates or adds directions.
     */
    Node getNode() {
        return element;
    }
    public Direction(Template factory) {
        element = factory.createElement("Direction");
        initSubtrees(element);
    }
    protected Direction(Document owner) {
        element = owner.createElement("Direction");
        initSubtrees(element);
    }
    protected Direction(Node node) {
        // Wraps an existing element without adding subtrees; the cast fails for nodes that are not
        // elements.
        element = (Element)node;
    }
    static Direction wrapNode(Node node) {
        if (!(node.getNodeName().equals("Direction"))) {
            throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for Direction wrapper.");
        }
        Node subclassNode = DOMUtils.firstChild(node); // Check if there is a proper subclass node.
        if (subclassNode == null) {
            return new Direction(node);
        }
        String nodeName = subclassNode.getNodeName();
        if (nodeName == null) {
            return new Direction(node);
        } else if (nodeName.equals("AbsoluteDirection")) {
            // Subclass wrappers return Direction directly, so no cast is needed; the subclass
            // element must be the first child.
            return AbsoluteDirection.wrapNode(subclassNode);
        } else if (nodeName.equals("RelativeDirection")) {
            return RelativeDirection.wrapNode(subclassNode);
        };
        return new Direction(node);
    }
    public static Direction coerce(Direction object) {
        // Re-wrapping the node yields the most specific wrapper the element tree currently holds,
        // whatever static type the argument had.
        Direction coerceTarget = Direction.wrapNode(object.getNode()); // Ensure that the object is dynamically a Direction.
        if (coerceTarget instanceof Direction) return coerceTarget;
        throw new RuntimeException("Illegal coercion from " + coerceTarget.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.Direction.");
    }
    protected void attachSubclass(Node newElement) {
        // Inserts ahead of all children so that wrapNode finds it first.
        element.insertBefore(newElement, DOMUtils.firstChild(element));
    }
    private static void initSubtrees(Element element) {
    }
    public boolean equals(Object obj) {
        if (!(obj instanceof Direction)) return false;
        return (((Direction)obj).element == element);
    }
    public int hashCode() {
        return element.hashCode();
    }
    //----Declared links and collections------------------------------------------------------------------------------------
    public Vector declaredReferences() {
        // As the hierarchy root it starts a new Vector instead of extending a superclass list.
        Vector declaredLinks = new Vector(); // Create new link vector.
        declaredLinks.addAll(Arrays.asList(DECLARED_REFERENCES));
        return declaredLinks;
    }
    public Vector declaredCollections() {
        Vector declaredCollections = new Vector(); // Create new collections vector.
        declaredCollections.addAll(Arrays.asList(DECLARED_COLLECTIONS));
        return declaredCollections;
    }
}
