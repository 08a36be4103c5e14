/*
 * Wraps a DOM element named Train that sits under a DynamicObject's element; it adds no child
 * elements, references or collections of its own. The public and Document constructors create the
 * element and attach it with attachSubclass. The Node constructor wraps an existing element and
 * builds the superclass part from that element's parent. coerce turns a RoadObject or
 * DynamicObject wrapper into a Train by adding a Train element to the same node. equals and
 * hashCode go by the wrapped element.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public
class Train extends DynamicObject
{
    private Element element;

    private String[] DECLARED_REFERENCES = new String[] {
    };

    private String[] DECLARED_COLLECTIONS = new String[] {
    };





    /**
     * Cached by coerce on first use through loadClass and shared by every instance.
     */
    static Class roadObjectClass;
    static Class dynamicObjectClass;





    public Train(Template template)
    {
	super(template);
	element = template.createElement("Train");
	super.attachSubclass(element);
	initSubtrees(element);
    }



    protected Train(Document document)
    {
	super(document);
	element = document.createElement("Train");
	super.attachSubclass(element);
	initSubtrees(element);
    }



    /**
     * The superclass part is taken from the node's parent, so the node must already hang under its
     * DynamicObject element.
     */
    protected Train(Node node)
    {
	super(node.getParentNode());
	element = (Element) node;
    }



    /**
     * Any node not named Train fails here, so a mismatched node is never wrapped.
     */
    static RoadObject wrapNode(Node node)
    {
	if (!node.getNodeName().equals("Train"))
	    throw new RuntimeException("Illegal node type" +
				       " (" + node.getNodeName() + ") for " +
				       "Train wrapper.");
	return new Train(node);
    }




    /**
     * Only a wrapper whose class is exactly RoadObject or DynamicObject passes; a Truck wrapper,
     * for example, matches neither and throws. An existing Train is returned as is, with no second
     * Train element added.
     */
    public static RoadObject coerce(RoadObject object)
    {
	// Construct object of right class if object is not already so.
        RoadObject wrappedObject = RoadObject.wrapNode(object.getNode());
	if (wrappedObject instanceof Train)
	    return wrappedObject;
	if (   wrappedObject.getClass() != (roadObjectClass == null ? (roadObjectClass = loadClass("se.evsavia.cs.carsimcore.template.RoadObject")) : roadObjectClass)
	    && wrappedObject.getClass() != (dynamicObjectClass == null ? (dynamicObjectClass = loadClass("se.evsavia.cs.carsimcore.template.DynamicObject")) : dynamicObjectClass))
	    throw new RuntimeException("Illegal coercion from " +
				       wrappedObject.getClass().getName() +
				       " to " +
				       "se.evsavia.cs.carsimcore.template.Train.");
	RoadObject superObject = DynamicObject.coerce(wrappedObject);
	Element element =
	    superObject.getNode().getOwnerDocument().createElement
	    ("Train");
	initSubtrees(element);
	superObject.attachSubclass(element);
	// Created only after attachSubclass, since the Node constructor reads the element's parent.
	return new Train(element);
    }



    private static void initSubtrees(Element element)
    {
    }



    public boolean equals(Object object)
    {
	if (!(object instanceof Train))
	    return false;
	else
	    return ((Train) object).element == element;
    }



    /**
     * Consistent with equals, because equal wrappers share the same element object.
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
     * Class.forName failures are rethrown as NoClassDefFoundError, an unchecked error.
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
