/*
 * Wraps an "AbsolutePosition" DOM element as a Position subtype with integer x and y coordinates,
 * stored as decimal attribute strings. New instances create the element and attach it through the
 * superclass's attachSubclass. wrapNode wraps an element that already exists, and coerce turns a
 * plain Position into this type by attaching a new element to it. The getters parse the attribute
 * on every call and report a missing one as Integer.MAX_VALUE.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AbsolutePosition extends Position 
{
    /**
     * The wrapped node that holds the x and y attributes; nothing is cached, so the DOM is the
     * only state.
     */
    private Element element;
    private String[] DECLARED_REFERENCES = {}; 
    private String[] DECLARED_COLLECTIONS = {}; 
    public AbsolutePosition(Template template)
    {
    	super(template);
    	element = template.createElement("AbsolutePosition");
    	super.attachSubclass(element);
    	initSubtrees(element);    	
    }
    protected AbsolutePosition(Document doc)
    {
        super(doc);
        element = doc.createElement("AbsolutePosition");
        super.attachSubclass(element);
        initSubtrees(element);        
    }
    /**
     * Wraps an existing element; its parent node is handed to the superclass constructor for the
     * enclosing Position view.
     */
    protected AbsolutePosition(Node node)
    {
        super(node.getParentNode());
        element = (Element)node;
    }
    static Position wrapNode(Node node)
    {
        // Only an element tagged "AbsolutePosition" is accepted; any other tag throws.
        if (!node.getNodeName().equals("AbsolutePosition"))
        {
            throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for AbsolutePosition wrapper.");
        }
        return new AbsolutePosition(node);        
    }
    /**
     * Returns an existing AbsolutePosition as is. A wrapper whose class is exactly Position is
     * first passed to Position.coerce and then receives a new "AbsolutePosition" element from the
     * same owner document. Every other Position subtype is refused with an exception.
     */
    public static Position coerce(Position solidNode)
    {
        Position node = Position.wrapNode(solidNode.getNode());
        if (node instanceof AbsolutePosition)
        {
            return node;
        }
        if (node.getClass() == Position.class)
        {
            node = Position.coerce(node);
            Element element = (node.getNode().getOwnerDocument()).createElement("AbsolutePosition");
            initSubtrees(element);
            node.attachSubclass(element);
            return new AbsolutePosition(element);
        }        
        throw new RuntimeException("Illegal coercion from " + node.getClass().getName() +" to se.evsavia.cs.carsimcore.template2.AbsolutePosition.");
    }
    private static void initSubtrees(Element element)
    {
        Document doc = element.getOwnerDocument(); 
    }
    /**
     * Identity of the wrapped element decides equality, and hashCode uses the same element, so the
     * two agree.
     */
    public boolean equals(Object o)
    {
        if (!(o instanceof AbsolutePosition))
        {
            return false;
        }
        return (((AbsolutePosition) o).element == element);
    }
    public int hashCode()
    {
        return element.hashCode();
    }
    public int getX()
    {
        // Integer.MAX_VALUE marks an unset x, so a stored value of Integer.MAX_VALUE cannot be
        // told apart from a missing attribute.
        if (!(element.hasAttribute("x")))
        {
            return Integer.MAX_VALUE;
        }
        else
        {
            try
            {
                return (Integer.parseInt(element.getAttribute("x")));
            }
            catch (java.lang.NumberFormatException e)
            {
                throw new RuntimeException("Number format error");
            }
        }
    }
    /**
     * Stores the decimal form; for example setX(-5) writes "-5", and getX then returns -5.
     */
    public void setX(int x)
    {
        element.setAttribute("x", String.valueOf(x));
    }
    public int getY()
    {
        // Same rule as getX: a missing y reads as Integer.MAX_VALUE.
        if (!(element.hasAttribute("y")))
        {
            return Integer.MAX_VALUE;
        }
        else
        {
            try
            {
                return (Integer.parseInt(element.getAttribute("y")));
            }
            catch (java.lang.NumberFormatException e)
            {
                throw new RuntimeException("Number format error");
            }
        }
    }
    public void setY(int y)
    {
        element.setAttribute("y", String.valueOf(y));
    }
    /**
     * Adds this type's reference names, of which there are none, to the superclass's list.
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
