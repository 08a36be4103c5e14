/*
 * Wraps a DOM element named Turn that sits under an Event's element, and stores an optional
 * direction as an attribute on that element. The public and Document constructors create the
 * element and attach it with attachSubclass. The Node constructor wraps an existing element and
 * builds the Event part from the element's parent. coerce turns a plain Event wrapper into a Turn
 * by adding a Turn element to the same node. equals and hashCode go by the wrapped element.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public
class Turn extends Event
{
    private Element element;

    private String[] DECLARED_REFERENCES = new String[] {
    };

    private String[] DECLARED_COLLECTIONS = new String[] {
    };





    /**
     * Loaded by coerce on first use and then reused.
     */
    static Class eventClass;





    public Turn(Template template)
    {
	super(template);
	element = template.createElement("Turn");
	super.attachSubclass(element);
	initSubtrees(element);
    }



    protected Turn(Document document)
    {
	super(document);
	element = document.createElement("Turn");
	super.attachSubclass(element);
	initSubtrees(element);
    }



    /**
     * The node's parent supplies the Event part, so the Turn element must already be attached
     * under it.
     */
    protected Turn(Node node)
    {
	super(node.getParentNode());
	element = (Element) node;
    }



    /**
     * Any node not named Turn fails here, so a mismatched node is never wrapped.
     */
    static Event wrapNode(Node node)
    {
	if (!node.getNodeName().equals("Turn"))
	    throw new RuntimeException("Illegal node type" +
				       " (" + node.getNodeName() + ") for " +
				       "Turn wrapper.");
	return new Turn(node);
    }




    /**
     * Only a wrapper whose class is exactly Event can be upgraded. A UTurn wrapper, for example,
     * throws Illegal coercion, and an existing Turn comes back unchanged.
     */
    public static Event coerce(Event object)
    {
	// Construct object of right class if object is not already so.
        Event wrappedObject = Event.wrapNode(object.getNode());
	if (wrappedObject instanceof Turn)
	    return wrappedObject;
	if (   wrappedObject.getClass() != (eventClass == null ? (eventClass = loadClass("se.evsavia.cs.carsimcore.template.Event")) : eventClass)
	    )
	    throw new RuntimeException("Illegal coercion from " +
				       wrappedObject.getClass().getName() +
				       " to " +
				       "se.evsavia.cs.carsimcore.template.Turn.");
	Event superObject = Event.coerce(wrappedObject);
	Element element =
	    superObject.getNode().getOwnerDocument().createElement
	    ("Turn");
	initSubtrees(element);
	superObject.attachSubclass(element);
	// attachSubclass ran first, which the Node constructor needs because it reads the element's
	// parent.
	return new Turn(element);
    }



    private static void initSubtrees(Element element)
    {
	Document ownerDocument = element.getOwnerDocument();
    }



    /**
     * True only for a Turn wrapping the very same element; hashCode follows that element too.
     */
    public boolean equals(Object object)
    {
	if (!(object instanceof Turn))
	    return false;
	else
	    return ((Turn) object).element == element;
    }



    public int hashCode()
    {
	return element.hashCode();
    }




//////////////////////////////////////////////////////
// DIRECTION
//////////////////////////////////////////////////////


    public Direction getDirection()
    {
	// An absent attribute reads as null; otherwise Direction.getValue converts the stored string.
	if (element.hasAttribute("direction"))
	    return Direction
		.getValue(element.getAttribute("direction"));
	return null;
    }



    public void setDirection(Direction direction)
    {
	// Null clears the attribute, so getDirection then returns null. Otherwise the value is stored
	// as the string from Direction.getString, the form getDirection passes to Direction.getValue.
	if (direction == null)
	    {
		element.removeAttribute("direction");
	    }
	else
	    {
		element.setAttribute("direction",
				     Direction.getString(direction));
	    }
    }




    public Vector declaredReferences()
    {
	Vector declaredReferences = super.declaredReferences();
	declaredReferences.addAll(Arrays.asList(DECLARED_REFERENCES));
	return declaredReferences;
    }



    public Vector declaredCollections()
    {
	Vector declaredCollections = super.declaredCollections();
	declaredCollections.addAll(Arrays.asList(DECLARED_COLLECTIONS));
	return declaredCollections;
    }





    /**
     * Class.forName failures become NoClassDefFoundError, an unchecked error.
     */
    static Class loadClass(String className)
    {
	try
	    {
		return Class.forName(className);
	    }
	catch (ClassNotFoundException e)
	    {
		throw new NoClassDefFoundError(e.getMessage());
	    }
    }
}
