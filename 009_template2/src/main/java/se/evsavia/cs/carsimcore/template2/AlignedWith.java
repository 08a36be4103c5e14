/*
 * Wraps an "AlignedWith" DOM element as a RelativePosition subtype that has no attributes of its
 * own. It is built new and attached through the superclass's attachSubclass, or it wraps an
 * existing element through wrapNode. coerce accepts a wrapper that is exactly Position or exactly
 * RelativePosition and grows the tree down to an AlignedWith element.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AlignedWith extends RelativePosition 
{
    /**
     * The wrapped node; equality and hashing depend on this reference alone.
     */
    private Element element;
    private String[] DECLARED_REFERENCES = {}; 
    private String[] DECLARED_COLLECTIONS = {}; 
    public AlignedWith(Template template)
    {
    	super(template);
    	element = template.createElement("AlignedWith");
    	super.attachSubclass(element);
    	initSubtrees(element);    	
    }
    protected AlignedWith(Document doc)
    {
        super(doc);
        element = doc.createElement("AlignedWith");
        super.attachSubclass(element);
        initSubtrees(element);        
    }
    /**
     * Wraps an existing element and hands its parent to the RelativePosition constructor.
     */
    protected AlignedWith(Node node)
    {
        super(node.getParentNode());
        element = (Element)node;
    }
    static Position wrapNode(Node node)
    {
        if (!node.getNodeName().equals("AlignedWith"))
        {
            throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for AlignedWith wrapper.");
        }
        return new AlignedWith(node);        
    }
    /**
     * An existing AlignedWith comes back as is. For a wrapper whose class is exactly Position or
     * exactly RelativePosition, RelativePosition.coerce runs first so the intermediate element is
     * in place, and then a new "AlignedWith" element is attached to it. Any other class, for
     * example AbsolutePosition, throws.
     */
    public static Position coerce(Position solidNode)
    {
        Position node = Position.wrapNode(solidNode.getNode());
        if (node instanceof AlignedWith)
        {
            return node;
        }
        if ((node.getClass() == Position.class) || (node.getClass() == RelativePosition.class))
        {
            node = RelativePosition.coerce(node);
            Element element = (node.getNode().getOwnerDocument()).createElement("AlignedWith");
            initSubtrees(element);
            node.attachSubclass(element);
            return new AlignedWith(element);
        }        
        throw new RuntimeException("Illegal coercion from " + node.getClass().getName() +" to se.evsavia.cs.carsimcore.template2.AlignedWith.");
    }
    private static void initSubtrees(Element element)
    {
    }
    /**
     * True only when both hold the same element object.
     */
    public boolean equals(Object o)
    {
        if (!(o instanceof AlignedWith))
        {
            return false;
        }
        return (((AlignedWith) o).element == element);
    }
    public int hashCode()
    {
        return element.hashCode();
    }
    /**
     * The local array is empty, so the returned list equals what the superclass supplies.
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
