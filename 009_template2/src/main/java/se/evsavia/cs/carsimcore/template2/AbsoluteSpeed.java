/*
 * Wraps an "AbsoluteSpeed" DOM element as a Speed subtype whose single integer lives in a "value"
 * attribute. Instances are created fresh and attached through the superclass's attachSubclass, or
 * they wrap an existing element via wrapNode. coerce upgrades a plain Speed by attaching a new
 * element to it. getValue parses the attribute on each call and returns Integer.MAX_VALUE when it
 * is absent.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AbsoluteSpeed extends Speed 
{
    /**
     * The wrapped node; the value attribute on it is the only stored state.
     */
    private Element element;
    private String[] DECLARED_REFERENCES = {}; 
    private String[] DECLARED_COLLECTIONS = {}; 
    public AbsoluteSpeed(Template template)
    {
    	super(template);
    	element = template.createElement("AbsoluteSpeed");
    	super.attachSubclass(element);
    	initSubtrees(element);    	
    }
    protected AbsoluteSpeed(Document doc)
    {
        super(doc);
        element = doc.createElement("AbsoluteSpeed");
        super.attachSubclass(element);
        initSubtrees(element);        
    }
    /**
     * Builds no element; the superclass gets the parent node so its view covers the enclosing
     * element.
     */
    protected AbsoluteSpeed(Node node)
    {
        super(node.getParentNode());
        element = (Element)node;
    }
    static Speed wrapNode(Node node)
    {
        if (!node.getNodeName().equals("AbsoluteSpeed"))
        {
            throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for AbsoluteSpeed wrapper.");
        }
        return new AbsoluteSpeed(node);        
    }
    /**
     * Three outcomes: an AbsoluteSpeed comes back unchanged. A wrapper whose class is exactly
     * Speed goes through Speed.coerce and then gets an "AbsoluteSpeed" element attached. Any other
     * Speed subtype throws.
     */
    public static Speed coerce(Speed solidNode)
    {
        Speed node = Speed.wrapNode(solidNode.getNode());
        if (node instanceof AbsoluteSpeed)
        {
            return node;
        }
        if (node.getClass() == Speed.class)
        {
            node = Speed.coerce(node);
            Element element = (node.getNode().getOwnerDocument()).createElement("AbsoluteSpeed");
            initSubtrees(element);
            node.attachSubclass(element);
            return new AbsoluteSpeed(element);
        }        
        throw new RuntimeException("Illegal coercion from " + node.getClass().getName() +" to se.evsavia.cs.carsimcore.template2.AbsoluteSpeed.");
    }
    private static void initSubtrees(Element element)
    {
        Document doc = element.getOwnerDocument(); 
    }
    /**
     * True only when both wrappers share the same element object.
     */
    public boolean equals(Object o)
    {
        if (!(o instanceof AbsoluteSpeed))
        {
            return false;
        }
        return (((AbsoluteSpeed) o).element == element);
    }
    public int hashCode()
    {
        return element.hashCode();
    }
    public int getValue()
    {
        // A missing attribute reads as Integer.MAX_VALUE, which is also a value setValue can
        // store, so the two cases look the same to callers.
        if (!(element.hasAttribute("value")))
        {
            return Integer.MAX_VALUE;
        }
        else
        {
            try
            {
                return (Integer.parseInt(element.getAttribute("value")));
            }
            catch (java.lang.NumberFormatException e)
            {
                throw new RuntimeException("Number format error");
            }
        }
    }
    /**
     * Writes the decimal text; for example setValue(90) stores "90".
     */
    public void setValue(int value)
    {
        element.setAttribute("value", String.valueOf(value));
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
