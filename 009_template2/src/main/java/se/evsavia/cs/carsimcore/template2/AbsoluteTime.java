/*
 * Wraps an "AbsoluteTime" DOM element as a Time subtype holding an integer "seconds" attribute. It
 * is built new and attached through the superclass's attachSubclass, or it wraps an existing
 * element through wrapNode. coerce turns a plain Time into this type by attaching a new element
 * beneath it. getSeconds parses the text on every call and gives Integer.MAX_VALUE when it is
 * unset.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AbsoluteTime extends Time 
{
    /**
     * The wrapped node; seconds is read from and written to its attribute with no caching.
     */
    private Element element;
    private String[] DECLARED_REFERENCES = {}; 
    private String[] DECLARED_COLLECTIONS = {}; 
    public AbsoluteTime(Template template)
    {
    	super(template);
    	element = template.createElement("AbsoluteTime");
    	super.attachSubclass(element);
    	initSubtrees(element);    	
    }
    protected AbsoluteTime(Document doc)
    {
        super(doc);
        element = doc.createElement("AbsoluteTime");
        super.attachSubclass(element);
        initSubtrees(element);        
    }
    /**
     * Wraps an existing element and passes its parent to the superclass constructor for the
     * enclosing Time view.
     */
    protected AbsoluteTime(Node node)
    {
        super(node.getParentNode());
        element = (Element)node;
    }
    static Time wrapNode(Node node)
    {
        if (!node.getNodeName().equals("AbsoluteTime"))
        {
            throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for AbsoluteTime wrapper.");
        }
        return new AbsoluteTime(node);        
    }
    /**
     * An existing AbsoluteTime is returned as is. A wrapper whose class is exactly Time is run
     * through Time.coerce and then gets a new "AbsoluteTime" element from the same owner document.
     * Other Time subtypes, for example After, raise an exception.
     */
    public static Time coerce(Time solidNode)
    {
        Time node = Time.wrapNode(solidNode.getNode());
        if (node instanceof AbsoluteTime)
        {
            return node;
        }
        if (node.getClass() == Time.class)
        {
            node = Time.coerce(node);
            Element element = (node.getNode().getOwnerDocument()).createElement("AbsoluteTime");
            initSubtrees(element);
            node.attachSubclass(element);
            return new AbsoluteTime(element);
        }        
        throw new RuntimeException("Illegal coercion from " + node.getClass().getName() +" to se.evsavia.cs.carsimcore.template2.AbsoluteTime.");
    }
    private static void initSubtrees(Element element)
    {
        Document doc = element.getOwnerDocument(); 
    }
    /**
     * Compares by element identity, matching hashCode.
     */
    public boolean equals(Object o)
    {
        if (!(o instanceof AbsoluteTime))
        {
            return false;
        }
        return (((AbsoluteTime) o).element == element);
    }
    public int hashCode()
    {
        return element.hashCode();
    }
    public int getSeconds()
    {
        // Integer.MAX_VALUE stands for "not set", so callers must test for it before doing
        // arithmetic with the result.
        if (!(element.hasAttribute("seconds")))
        {
            return Integer.MAX_VALUE;
        }
        else
        {
            try
            {
                return (Integer.parseInt(element.getAttribute("seconds")));
            }
            catch (java.lang.NumberFormatException e)
            {
                throw new RuntimeException("Number format error");
            }
        }
    }
    /**
     * Stores decimal text; for example setSeconds(30) writes "30".
     */
    public void setSeconds(int seconds)
    {
        element.setAttribute("seconds", String.valueOf(seconds));
    }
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
