/*
 * Wraps an "After" DOM element as a RelativeTime subtype with no attributes of its own, so its
 * meaning rests entirely on the element's place in the tree. New instances create and attach the
 * element through the superclass's attachSubclass. wrapNode wraps an element that already exists.
 * coerce can lift either a plain Time or a plain RelativeTime to After.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class After extends RelativeTime 
{
    /**
     * The wrapped node; it carries no attributes, so only its identity and position matter.
     */
    private Element element;
    private String[] DECLARED_REFERENCES = {}; 
    private String[] DECLARED_COLLECTIONS = {}; 
    public After(Template template)
    {
    	super(template);
    	element = template.createElement("After");
    	super.attachSubclass(element);
    	initSubtrees(element);    	
    }
    protected After(Document doc)
    {
        super(doc);
        element = doc.createElement("After");
        super.attachSubclass(element);
        initSubtrees(element);        
    }
    /**
     * Builds no element; the parent node goes to the RelativeTime constructor.
     */
    protected After(Node node)
    {
        super(node.getParentNode());
        element = (Element)node;
    }
    static Time wrapNode(Node node)
    {
        if (!node.getNodeName().equals("After"))
        {
            throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for After wrapper.");
        }
        return new After(node);        
    }
    /**
     * Re-wraps the node to learn its concrete class and returns an existing After unchanged. A
     * wrapper whose class is exactly Time or exactly RelativeTime first goes through
     * RelativeTime.coerce, so the intermediate level exists before a new "After" element is
     * attached. Other subtypes throw.
     */
    public static Time coerce(Time solidNode)
    {
        Time node = Time.wrapNode(solidNode.getNode());
        if (node instanceof After)
        {
            return node;
        }
        if ((node.getClass() == Time.class) || (node.getClass() == RelativeTime.class))
        {
            node = RelativeTime.coerce(node);
            Element element = (node.getNode().getOwnerDocument()).createElement("After");
            initSubtrees(element);
            node.attachSubclass(element);
            return new After(element);
        }        
        throw new RuntimeException("Illegal coercion from " + node.getClass().getName() +" to se.evsavia.cs.carsimcore.template2.After.");
    }
    private static void initSubtrees(Element element)
    {
    }
    /**
     * Identity of the wrapped element decides equality, consistent with hashCode.
     */
    public boolean equals(Object o)
    {
        if (!(o instanceof After))
        {
            return false;
        }
        return (((After) o).element == element);
    }
    public int hashCode()
    {
        return element.hashCode();
    }
    /**
     * Adds no names, because the array is empty, to the superclass list.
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
