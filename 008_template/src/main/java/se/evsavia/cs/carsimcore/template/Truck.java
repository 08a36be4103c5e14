/*
 * Wraps a DOM element named Truck that sits under a Vehicle's element and adds no child elements,
 * references or collections. The public and Document constructors create the element and attach it
 * to the superclass part with attachSubclass. The Node constructor wraps an existing element and
 * builds its superclass part from that element's parent. coerce upgrades a RoadObject, Vehicle or
 * DynamicObject wrapper to a Truck by adding a Truck element to the same node. equals and hashCode
 * go by the wrapped element.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public
class Truck extends Vehicle
{
    private Element element;

    private String[] DECLARED_REFERENCES = new String[] {
    };

    private String[] DECLARED_COLLECTIONS = new String[] {
    };





    /**
     * Loaded lazily by coerce and reused on later calls; the fields are shared by every instance.
     */
    static Class roadObjectClass;
    static Class vehicleClass;
    static Class dynamicObjectClass;





    public Truck(Template template)
    {
	super(template);
	element = template.createElement("Truck");
	super.attachSubclass(element);
	initSubtrees(element);
    }



    protected Truck(Document document)
    {
	super(document);
	element = document.createElement("Truck");
	super.attachSubclass(element);
	initSubtrees(element);
    }



    /**
     * The node must already sit under its superclass element, since the superclass part is built
     * from its parent.
     */
    protected Truck(Node node)
    {
	super(node.getParentNode());
	element = (Element) node;
    }



    /**
     * Rejects any node whose name is not Truck before wrapping it.
     */
    static RoadObject wrapNode(Node node)
    {
	if (!node.getNodeName().equals("Truck"))
	    throw new RuntimeException("Illegal node type" +
				       " (" + node.getNodeName() + ") for " +
				       "Truck wrapper.");
	return new Truck(node);
    }




    /**
     * A plain Vehicle wrapper passes, is coerced through Vehicle.coerce, and gains a Truck
     * element. A TrailerVehicle wrapper matches none of the three exact classes and throws Illegal
     * coercion.
     */
    public static RoadObject coerce(RoadObject object)
    {
	// Construct object of right class if object is not already so.
        RoadObject wrappedObject = RoadObject.wrapNode(object.getNode());
	if (wrappedObject instanceof Truck)
	    return wrappedObject;
	if (   wrappedObject.getClass() != (roadObjectClass == null ? (roadObjectClass = loadClass("se.evsavia.cs.carsimcore.template.RoadObject")) : roadObjectClass)
	    && wrappedObject.getClass() != (vehicleClass == null ? (vehicleClass = loadClass("se.evsavia.cs.carsimcore.template.Vehicle")) : vehicleClass)
	    && wrappedObject.getClass() != (dynamicObjectClass == null ? (dynamicObjectClass = loadClass("se.evsavia.cs.carsimcore.template.DynamicObject")) : dynamicObjectClass))
	    throw new RuntimeException("Illegal coercion from " +
				       wrappedObject.getClass().getName() +
				       " to " +
				       "se.evsavia.cs.carsimcore.template.Truck.");
	RoadObject superObject = Vehicle.coerce(wrappedObject);
	Element element =
	    superObject.getNode().getOwnerDocument().createElement
	    ("Truck");
	initSubtrees(element);
	superObject.attachSubclass(element);
	// Comes after attachSubclass because the Node constructor takes its superclass part from the
	// element's parent.
	return new Truck(element);
    }



    private static void initSubtrees(Element element)
    {
    }



    /**
     * Equality is by identity of the wrapped element, so two wrappers of one Truck node are equal.
     */
    public boolean equals(Object object)
    {
	if (!(object instanceof Truck))
	    return false;
	else
	    return ((Truck) object).element == element;
    }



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
     * A ClassNotFoundException is rethrown as NoClassDefFoundError, so coerce declares no checked
     * exception.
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
