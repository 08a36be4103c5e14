/*
 * Root wrapper for a "Speed" element. wrapNode inspects the element's first child and hands off to
 * AbsoluteSpeed or RelativeSpeed when one of those names appears there; otherwise it returns a
 * plain Speed. attachSubclass places a subclass element as the first child, which is the position
 * wrapNode reads. Equality rests on element identity.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class Speed {
    private Element element;
    private String[] DECLARED_REFERENCES = new String[] {};
    private String[] DECLARED_COLLECTIONS = new String[] {};
    /**
     * Package-private accessor that coerce uses to rewrap the same element.
     */
    Node getNode() {
        return element;
    }
    public Speed(Template template) {
        element = template.createElement("Speed");
        initSubtrees(element);
    }
    protected Speed(Document document) {
        element = document.createElement("Speed");
        initSubtrees(element);
    }
    protected Speed(Node node) {
        element = (Element) node;
    }
    static Speed wrapNode(Node node) {
        if (node.getNodeName().equals("Speed")) {
        } else {
            throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for Speed wrapper.");
        }
        // Example: for <Speed><RelativeSpeed/></Speed> the child element is passed to
        // RelativeSpeed.wrapNode; an empty or unrecognised first child yields a plain Speed.
        Node childnode = DOMUtils.firstChild(node);
        if (childnode == null) return new Speed(node);
        String childname = childnode.getNodeName();
        if (childname == null) return new Speed(node);
        if ((childname.equals("AbsoluteSpeed"))) {
            return AbsoluteSpeed.wrapNode(childnode);
        } else if ((childname.equals("RelativeSpeed"))) {
            return RelativeSpeed.wrapNode(childnode);
        } else {
            /* No match */
            return new Speed(node);
        }
    }
    public static Speed coerce(Speed object) {
        object = Speed.wrapNode(object.getNode());
        if (object instanceof Speed) return object;
        throw new RuntimeException("Illegal coercion from " + object.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.Speed.");
    }
    protected void attachSubclass(Node node) {
        // Inserting before the current first child keeps the subtype element first; with no
        // children the reference is null and DOM appends it.
        element.insertBefore(node, DOMUtils.firstChild(element));
    }
    private static void initSubtrees(Element element) {}
    public boolean equals(Object object) {
        if (!(object instanceof Speed)) return false;
        return ((Speed) object).element == element;
    }
    public int hashCode() {
        return element.hashCode();
    }
    public Vector declaredReferences() {
        // Starts from a fresh Vector because Speed has no superclass list to extend; subclasses
        // append their own names to it.
        Vector vector = new Vector();
        vector.addAll(Arrays.asList(DECLARED_REFERENCES));
        return vector;
    }
    public Vector declaredCollections() {
        Vector vector = new Vector();
        vector.addAll(Arrays.asList(DECLARED_COLLECTIONS));
        return vector;
    }
}
