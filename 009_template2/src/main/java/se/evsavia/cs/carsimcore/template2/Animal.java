/*
 * Wraps an "Animal" DOM element as an Animate subtype that can itself hold more specific animal
 * elements. wrapNode looks at the element's first child to choose the most specific wrapper: Deer,
 * Elk or plain Animal. attachSubclass puts any subclass element in front of the existing children,
 * so that first-child lookup finds it. coerce lifts a RoadObject, Animate or DynamicObject wrapper
 * to Animal by attaching a new element.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class Animal extends Animate 
{
    /**
     * The wrapped node; subclass elements are inserted as its children.
     */
    private Element element;
    
    private String[] DECLARED_REFERENCES = {}; 
    private String[] DECLARED_COLLECTIONS = {}; 
    /**
     * The element is attached with super.attachSubclass, which calls the Animate version and not
     * this class's own override.
     */
    public Animal(Template template)
    {
    	super(template);
    	element = template.createElement("Animal");
    	super.attachSubclass(element);
    	initSubtrees(element);    	
    }
    protected Animal(Document doc)
    {
        super(doc);
        element = doc.createElement("Animal");
        super.attachSubclass(element);
        initSubtrees(element);        
    }
    /**
     * Builds no element; the parent node goes to the Animate constructor.
     */
    protected Animal(Node node)
    {
        super(node.getParentNode());
        element = (Element)node;
    }
    static RoadObject wrapNode(Node node)
    {
        if (!node.getNodeName().equals("Animal"))
        {
            throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for Animal wrapper.");
        }
        // A missing first child, a null name, or an unrecognised name all fall back to a plain
        // Animal wrapper.
        Node firstChild = DOMUtils.firstChild(node);
        if (firstChild == null)
        {
            return new Animal(node);
        }
        String firstChildGroup = firstChild.getNodeName();
        if (firstChildGroup == null)
        {
            return new Animal(node);
        }
        else
        if (firstChildGroup.equals("Deer"))
        {
            // When the first child is "Deer", the child element itself is wrapped, so the result
            // is the more specific view.
            return (Animal) Deer.wrapNode(firstChild);
        }
    	else
    	if (firstChildGroup.equals("Elk"))
    	{
    	    return (Animal) Elk.wrapNode(firstChild);
    	}
        else
        {
            return new Animal(node);
        }
        
    }
    /**
     * An existing Animal is returned unchanged. A wrapper whose class is exactly RoadObject,
     * Animate or DynamicObject first goes through Animate.coerce, then gets a new "Animal" element
     * attached. Other classes throw.
     */
    public static RoadObject coerce(RoadObject solidNode)
    {
        RoadObject node = RoadObject.wrapNode(solidNode.getNode());
        if (node instanceof Animal)
        {
            return node;
        }
        if ((node.getClass() == RoadObject.class) || (node.getClass() == Animate.class) || (node.getClass() == DynamicObject.class))
        {
            node = Animate.coerce(node);
            Element element = (node.getNode().getOwnerDocument()).createElement("Animal");
            initSubtrees(element);
            node.attachSubclass(element);
            return new Animal(element);
        }        
        throw new RuntimeException("Illegal coercion from " + node.getClass().getName() +" to se.evsavia.cs.carsimcore.template2.Animal.");
    }
    /**
     * With no children, the reference is null and the DOM appends the subclass element; otherwise
     * it goes first. Either way it becomes the first child that wrapNode reads.
     */
    protected void attachSubclass(Node subclass)
    {
    	element.insertBefore(subclass,DOMUtils.firstChild(element));
    }
    private static void initSubtrees(Element element)
    {
    }
    /**
     * Compares by element identity, in step with hashCode.
     */
    public boolean equals(Object o)
    {
        if (!(o instanceof Animal))
        {
            return false;
        }
        return (((Animal) o).element == element);
    }
    public int hashCode()
    {
        return element.hashCode();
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
