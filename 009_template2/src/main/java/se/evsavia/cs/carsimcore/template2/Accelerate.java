/*
 * Wraps an "Accelerate" DOM element as an Event subtype carrying an integer "speed" attribute. It
 * is built fresh and attached through the superclass's attachSubclass, or it wraps an existing
 * element. coerce turns a plain Event into an Accelerate by attaching a new element to it.
 * getSpeed parses the attribute on each call and returns Integer.MAX_VALUE when it is missing.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Accelerate extends Event 
{
    /**
     * The wrapped node; the speed attribute on it is this type's only data.
     */
    private Element element;
    private String[] DECLARED_REFERENCES = {}; 
    private String[] DECLARED_COLLECTIONS = {}; 
    public Accelerate(Template template)
    {
    	super(template);
    	element = template.createElement("Accelerate");
    	super.attachSubclass(element);
    	initSubtrees(element);    	
    }
    protected Accelerate(Document doc)
    {
        super(doc);
        element = doc.createElement("Accelerate");
        super.attachSubclass(element);
        initSubtrees(element);        
    }
    /**
     * Wraps an existing element; the superclass receives the parent node as its own element.
     */
    protected Accelerate(Node node)
    {
        super(node.getParentNode());
        element = (Element)node;
    }
    static Event wrapNode(Node node)
    {
        if (!node.getNodeName().equals("Accelerate"))
        {
            throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for Accelerate wrapper.");
        }
        return new Accelerate(node);        
    }
    /**
     * A wrapper that is already an Accelerate is returned unchanged. One whose class is exactly
     * Event is coerced by Event.coerce and then gets a new "Accelerate" element attached. Any
     * other Event subtype throws.
     */
    public static Event coerce(Event solidNode)
    {
        Event node = Event.wrapNode(solidNode.getNode());
        if (node instanceof Accelerate)
        {
            return node;
        }
        if (node.getClass() == Event.class)
        {
            node = Event.coerce(node);
            Element element = (node.getNode().getOwnerDocument()).createElement("Accelerate");
            initSubtrees(element);
            node.attachSubclass(element);
            return new Accelerate(element);
        }        
        throw new RuntimeException("Illegal coercion from " + node.getClass().getName() +" to se.evsavia.cs.carsimcore.template2.Accelerate.");
    }
    private static void initSubtrees(Element element)
    {
        Document doc = element.getOwnerDocument(); 
    }
    /**
     * Equal only for wrappers over one and the same element object.
     */
    public boolean equals(Object o)
    {
        if (!(o instanceof Accelerate))
        {
            return false;
        }
        return (((Accelerate) o).element == element);
    }
    public int hashCode()
    {
        return element.hashCode();
    }
    public int getSpeed()
    {
        // A missing speed reads as Integer.MAX_VALUE, not 0.
        if (!(element.hasAttribute("speed")))
        {
            return Integer.MAX_VALUE;
        }
        else
        {
            try
            {
                return (Integer.parseInt(element.getAttribute("speed")));
            }
            catch (java.lang.NumberFormatException e)
            {
                throw new RuntimeException("Number format error");
            }
        }
    }
    /**
     * Writes decimal text; for example setSpeed(50) stores "50".
     */
    public void setSpeed(int speed)
    {
        element.setAttribute("speed", String.valueOf(speed));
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
