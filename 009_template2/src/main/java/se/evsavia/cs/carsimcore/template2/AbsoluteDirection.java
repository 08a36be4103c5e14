/*
 * Wraps one "AbsoluteDirection" DOM element as a Direction subtype whose only data is an optional
 * compassDirection attribute. A new instance creates the element through a Template or Document
 * and hands it to the superclass's attachSubclass. wrapNode instead wraps an element that already
 * exists. coerce upgrades a plain Direction by attaching a fresh AbsoluteDirection element to it.
 * Equality and hashing follow the identity of the wrapped element, so two wrappers over the same
 * node compare equal.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AbsoluteDirection extends Direction 
{
    /**
     * The wrapped node; every accessor reads or writes its attributes directly, so changes land in
     * the owning document immediately.
     */
    private Element element;
    private String[] DECLARED_REFERENCES = {}; 
    private String[] DECLARED_COLLECTIONS = {}; 
    public AbsoluteDirection(Template template)
    {
    	// Java requires the superclass to be built first, and only then can the new element be
    	// created and attached beneath it.
    	super(template);
    	element = template.createElement("AbsoluteDirection");
    	super.attachSubclass(element);
    	initSubtrees(element);    	
    }
    protected AbsoluteDirection(Document doc)
    {
        super(doc);
        element = doc.createElement("AbsoluteDirection");
        super.attachSubclass(element);
        initSubtrees(element);        
    }
    /**
     * Creates no element; the enclosing parent node goes to the superclass constructor, so the
     * superclass view covers the element this one sits in.
     */
    protected AbsoluteDirection(Node node)
    {
        super(node.getParentNode());
        element = (Element)node;
    }
    static Direction wrapNode(Node node)
    {
        // Rejects any element with another tag, so a wrapper never holds a foreign node type.
        if (!node.getNodeName().equals("AbsoluteDirection"))
        {
            throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for AbsoluteDirection wrapper.");
        }
        return new AbsoluteDirection(node);        
    }
    /**
     * Re-wraps the node so its concrete type is known. An existing AbsoluteDirection is returned
     * unchanged. A wrapper whose class is exactly Direction is passed through Direction.coerce and
     * then gets a new AbsoluteDirection element attached. Any other Direction subtype throws.
     */
    public static Direction coerce(Direction solidNode)
    {
        Direction node = Direction.wrapNode(solidNode.getNode());
        if (node instanceof AbsoluteDirection)
        {
            return node;
        }
        if (node.getClass() == Direction.class)
        {
            node = Direction.coerce(node);
            Element element = (node.getNode().getOwnerDocument()).createElement("AbsoluteDirection");
            initSubtrees(element);
            node.attachSubclass(element);
            return new AbsoluteDirection(element);
        }        
        throw new RuntimeException("Illegal coercion from " + node.getClass().getName() +" to se.evsavia.cs.carsimcore.template2.AbsoluteDirection.");
    }
    private static void initSubtrees(Element element)
    {
        Document doc = element.getOwnerDocument(); 
    }
    /**
     * Equal only when both hold the very same element object, not one with matching content.
     */
    public boolean equals(Object o)
    {
        if (!(o instanceof AbsoluteDirection))
        {
            return false;
        }
        return (((AbsoluteDirection) o).element == element);
    }
    public int hashCode()
    {
        return element.hashCode();
    }
    public se.evsavia.cs.carsimcore.template2.CompassDirection getCompassDirection()
    {
        // A missing attribute yields null, and setCompassDirection(null) removes it, so null
        // round-trips as "not set".
        if (!(element.hasAttribute("compassDirection")))
        {
            return null;
        }
        else
        {
            return CompassDirection.getValue(element.getAttribute("compassDirection"));
        }
    }
    public void setCompassDirection(se.evsavia.cs.carsimcore.template2.CompassDirection compassDirection)
    {
        if (compassDirection == null)
        {
            element.removeAttribute("compassDirection");
            return;
        }
        else
        {
            element.setAttribute("compassDirection", CompassDirection.getString(compassDirection));
            return;
        }
    }
    /**
     * Starts from the superclass list and adds this type's names; the array is empty, so the
     * result holds only inherited entries.
     */
    public Vector declaredReferences()
    {
        Vector vec = super.declaredReferences();
        vec.addAll(Arrays.asList(DECLARED_REFERENCES));
        return vec;
    }
    public Vector declaredCollections()
    {
        Vector vec = super.declaredCollections();
        vec.addAll(Arrays.asList(DECLARED_COLLECTIONS));
        return vec;
    }
}
