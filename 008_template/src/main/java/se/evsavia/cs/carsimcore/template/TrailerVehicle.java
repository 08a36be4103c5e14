/*
 * Wraps a DOM element named TrailerVehicle that sits under a Vehicle's element and owns one child
 * container, TrailerVehicle_trailer, which holds trailer nodes. The public and Document
 * constructors build a fresh element, hang it on the superclass part with attachSubclass and then
 * add the container. The Node constructor instead wraps an existing element and builds the
 * superclass part from that element's parent. coerce upgrades a RoadObject, Vehicle or
 * DynamicObject wrapper by adding a TrailerVehicle element to the same document node. equals and
 * hashCode both go by the wrapped element, so two wrappers of one node are equal.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.ListIterator;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.ChildIterator;
import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public
class TrailerVehicle extends Vehicle
{
    /**
     * Equality, hashing and the trailer container are all reached through this element.
     */
    private Element element;

    private String[] DECLARED_REFERENCES = new String[] {
    };

    /**
     * Method names reported by declaredCollections; getTrailerIterator is the one collection this
     * class adds.
     */
    private String[] DECLARED_COLLECTIONS = new String[] {
	"getTrailerIterator"
    };





    /**
     * Filled lazily by coerce through loadClass and reused afterwards; being static, the value is
     * shared by every instance.
     */
    static Class roadObjectClass;
    static Class vehicleClass;
    static Class dynamicObjectClass;





    public TrailerVehicle(Template template)
    {
	super(template);
	element = template.createElement("TrailerVehicle");
	super.attachSubclass(element);
	initSubtrees(element);
    }



    protected TrailerVehicle(Document document)
    {
	super(document);
	element = document.createElement("TrailerVehicle");
	super.attachSubclass(element);
	initSubtrees(element);
    }



    /**
     * The node must already sit under its superclass element, because the superclass part is built
     * from its parent.
     */
    protected TrailerVehicle(Node node)
    {
	super(node.getParentNode());
	element = (Element) node;
    }



    static RoadObject wrapNode(Node node)
    {
	if (!node.getNodeName().equals("TrailerVehicle"))
	    throw new RuntimeException("Illegal node type" +
				       " (" + node.getNodeName() + ") for " +
				       "TrailerVehicle wrapper.");
	return new TrailerVehicle(node);
    }




    /**
     * The ancestor test compares exact classes, not instanceof: a Truck's node wraps as a Truck,
     * which matches none of the three, so the call throws Illegal coercion from ...Truck.
     */
    public static RoadObject coerce(RoadObject object)
    {
	// Construct object of right class if object is not already so.
        RoadObject wrappedObject = RoadObject.wrapNode(object.getNode());
	if (wrappedObject instanceof TrailerVehicle)
	    return wrappedObject;
	if (   wrappedObject.getClass() != (roadObjectClass == null ? (roadObjectClass = loadClass("se.evsavia.cs.carsimcore.template.RoadObject")) : roadObjectClass)
	    && wrappedObject.getClass() != (vehicleClass == null ? (vehicleClass = loadClass("se.evsavia.cs.carsimcore.template.Vehicle")) : vehicleClass)
	    && wrappedObject.getClass() != (dynamicObjectClass == null ? (dynamicObjectClass = loadClass("se.evsavia.cs.carsimcore.template.DynamicObject")) : dynamicObjectClass))
	    throw new RuntimeException("Illegal coercion from " +
				       wrappedObject.getClass().getName() +
				       " to " +
				       "se.evsavia.cs.carsimcore.template.TrailerVehicle.");
	RoadObject superObject = Vehicle.coerce(wrappedObject);
	Element element =
	    superObject.getNode().getOwnerDocument().createElement
	    ("TrailerVehicle");
	initSubtrees(element);
	superObject.attachSubclass(element);
	// attachSubclass has already run, which matters because this constructor takes its superclass
	// part from the element's parent node.
	return new TrailerVehicle(element);
    }



    /**
     * getTrailerIterator and addTrailer find this container as the element's last child, so they
     * rely on it staying last.
     */
    private static void initSubtrees(Element element)
    {
////////// trailer
	element.appendChild(
	    element.getOwnerDocument().createElement("TrailerVehicle_trailer")
	    );
    }



    /**
     * True only when both wrappers hold the very same element object.
     */
    public boolean equals(Object object)
    {
	if (!(object instanceof TrailerVehicle))
	    return false;
	else
	    return ((TrailerVehicle) object).element == element;
    }



    public int hashCode()
    {
	return element.hashCode();
    }




//////////////////////////////////////////////////////
// TRAILER
//////////////////////////////////////////////////////


    public ListIterator getTrailerIterator()
    {
	// Each child of the container is wrapped by RoadObject.wrapNode on read; getDOMNode casts to
	// Trailer, so anything written through the iterator must be a Trailer.
	final Node node = DOMUtils.lastChild(element);
	return new ChildIterator(node) {
	    public Object createObject(Node n)
	    {
		return RoadObject.wrapNode(n);
	    }
	    public Node getDOMNode(Object object)
	    {
		return ((Trailer) object).getNode();
	    }
	};
    }



    public void addTrailer(Trailer trailer)
    {
	Node node = DOMUtils.lastChild(element);
	// DOM appendChild first detaches a node that already has a parent, so a trailer ends up in one
	// container only.
	node.appendChild(trailer.getNode());
    }




    public Vector declaredReferences()
    {
	// The Vector returned by super is extended in place and returned.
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
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so coerce needs no
     * checked-exception handling.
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
