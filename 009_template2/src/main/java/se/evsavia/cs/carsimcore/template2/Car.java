package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Car extends Vehicle {
    private Element element;

    private String[] DECLARED_REFERENCES =
	{};

    private String[] DECLARED_COLLECTIONS =
	{};

    /** Create a new Car, attaching
     *  it to the specified template.
     */
    public Car(Template template) {
	super(template);
	element = template.createElement("Car");
	super.attachSubclass(element);
	initSubtrees(element);
    }

    /** Create a new Car, attaching
     *  it to the specified DOM document.
     */
    protected Car(Document d) {
	super(d);
	element = d.createElement("Car");
	super.attachSubclass(element);
	initSubtrees(element);
    }

    /** Create a new Car by wrapping
     *  the specified DOM node.
     */
    protected Car(Node node) {
	super(node.getParentNode());
	element = (Element) node;
    }

    /** Wraps the specified node in a
     *  Car object.
     *
     *  @return  a Car object.
     */
    static RoadObject wrapNode(Node node) {
	if(!node.getNodeName().equals("Car"))
	    throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for Car wrapper.");
	return new Car(node);
    }


    /** Attempts to cast a RoadObject object to a Car.
     *
     *  @return  A Car object.
     */
    public static RoadObject coerce(RoadObject p) {
	RoadObject wrapped = RoadObject.wrapNode(p.getNode());
	if(wrapped instanceof Car) {
	    return wrapped;
	}
	else if(wrapped.getClass() == RoadObject.class ||
		wrapped.getClass() == Vehicle.class ||
		wrapped.getClass() == DynamicObject.class ) {
	    // Coerce to base class and go from there.			
	    RoadObject base = Vehicle.coerce(wrapped);

	    // Create unattached Car node
	    Element new_node =
		base.getNode().getOwnerDocument().
		createElement("Car");
	    initSubtrees(new_node);

	    // Attach new node to base node
	    base.attachSubclass(new_node);


	    // Wrap and return new node
	    Car result = new Car(new_node);
	    return(result);
	}
	else {
	    throw new RuntimeException("Illegal coercion from " + wrapped.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.Car.");
	}
    }

    private static void initSubtrees(Element el) {
    }

    /** Compares two Car objects
     *  for equality.
     */
    public boolean equals(Object obj) {
	if(!(obj instanceof Car))
	    return false;
	Car n = (Car) obj;
	return(n.element == element);
    }

    /** Computes the hash code for
     *  this Car.
     */
    public int hashCode() {
	return element.hashCode();
    }






    public Vector declaredReferences() {
	Vector refs = super.declaredReferences();
	refs.addAll(Arrays.asList(DECLARED_REFERENCES));
	return refs;

    }

    public Vector declaredCollections() {
	Vector colls = super.declaredCollections();
	colls.addAll(Arrays.asList(DECLARED_COLLECTIONS));
	return colls;

    }

}
