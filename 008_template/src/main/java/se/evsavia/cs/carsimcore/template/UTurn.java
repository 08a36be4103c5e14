/*
 * Wraps a DOM element named UTurn that sits under an Event's element and adds no attributes,
 * children, references or collections. The public and Document constructors create the element and
 * attach it with attachSubclass. The Node constructor wraps an existing element and builds its
 * Event part from the element's parent. coerce upgrades a plain Event wrapper to a UTurn on the
 * same node. equals and hashCode go by the wrapped element.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public
class UTurn extends Event
{
    private Element element;

    private String[] DECLARED_REFERENCES = new String[] {
    };

    private String[] DECLARED_COLLECTIONS = new String[] {
    };





    /**
     * Cached by coerce after the first lookup; shared by every instance.
     */
    static Class eventClass;





    public UTurn(Template template)
    {
	super(template);
	element = template.createElement("UTurn");
	super.attachSubclass(element);
	initSubtrees(element);
    }



    protected UTurn(Document document)
    {
	super(document);
	element = document.createElement("UTurn");
	super.attachSubclass(element);
	initSubtrees(element);
    }



    /**
     * The UTurn element must already hang under its Event element, because the Event part is built
     * from the element's parent.
     */
    protected UTurn(Node node)
    {
	super(node.getParentNode());
	element = (Element) node;
    }



    /**
     * Rejects nodes not named UTurn before wrapping.
     */
    static Event wrapNode(Node node)
    {
	if (!node.getNodeName().equals("UTurn"))
	    throw new RuntimeException("Illegal node type" +
				       " (" + node.getNodeName() + ") for " +
				       "UTurn wrapper.");
	return new UTurn(node);
    }




    /**
     * Only a wrapper whose class is exactly Event passes. A Turn wrapper fails the test and
     * throws, while an existing UTurn is returned without a second element.
     */
    public static Event coerce(Event object)
    {
	// Construct object of right class if object is not already so.
        Event wrappedObject = Event.wrapNode(object.getNode());
	if (wrappedObject instanceof UTurn)
	    return wrappedObject;
	if (   wrappedObject.getClass() != (eventClass == null ? (eventClass = loadClass("se.evsavia.cs.carsimcore.template.Event")) : eventClass)
	    )
	    throw new RuntimeException("Illegal coercion from " +
				       wrappedObject.getClass().getName() +
				       " to " +
				       "se.evsavia.cs.carsimcore.template.UTurn.");
	Event superObject = Event.coerce(wrappedObject);
	Element element =
	    superObject.getNode().getOwnerDocument().createElement
	    ("UTurn");
	initSubtrees(element);
	superObject.attachSubclass(element);
	// attachSubclass has already run, because this constructor takes its Event part from the
	// element's parent.
	return new UTurn(element);
    }



    private static void initSubtrees(Element element)
    {
    }



    public boolean equals(Object object)
    {
	if (!(object instanceof UTurn))
	    return false;
	else
	    return ((UTurn) object).element == element;
    }



    /**
     * Matches equals, which compares the wrapped element by identity.
     */
    public int hashCode()
    {
	return element.hashCode();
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
     * Missing classes surface as NoClassDefFoundError rather than a checked exception.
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
