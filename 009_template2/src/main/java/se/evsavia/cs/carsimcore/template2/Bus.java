package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Bus extends Vehicle {
    private Element element;

    private String[] DECLARED_REFERENCES =
	{};

    private String[] DECLARED_COLLECTIONS =
	{};

    /** Create a new Bus, attaching
     *  it to the specified template.
     */
    public Bus(Template template) {
	super(template);
	element = template.createElement("Bus");
	super.attachSubclass(element);
	initSubtrees(element);
    }

    /** Create a new Bus, attaching
     *  it to the specified DOM document.
     */
    protected Bus(Document d) {
	super(d);
	element = d.createElement("Bus");
	super.attachSubclass(element);
	initSubtrees(element);
    }

    /** Create a new Bus by wrapping
     *  the specified DOM node.
     */
    protected Bus(Node node) {
	super(node.getParentNode());
	element = (Element) node;
    }

    /** Wraps the specified node in a
     *  Bus object.
     *
     *  @return  a Bus object.
     */
    static RoadObject wrapNode(Node node) {
	if(!node.getNodeName().equals("Bus"))
	    throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for Bus wrapper.");
	return new Bus(node);
    }


    /** Attempts to cast a RoadObject object to a Bus.
     *
     *  @return  A Bus object.
     */
    public static RoadObject coerce(RoadObject p) {
	RoadObject wrapped = RoadObject.wrapNode(p.getNode());
	if(wrapped instanceof Bus) {
	    return wrapped;
	}
	else if(wrapped.getClass() == RoadObject.class ||
		wrapped.getClass() == Vehicle.class ||
		wrapped.getClass() == DynamicObject.class ) {
	    // Coerce to base class and go from there.			
	    RoadObject base = Vehicle.coerce(wrapped);

	    // Create unattached Bus node
	    Element new_node =
		base.getNode().getOwnerDocument().
		createElement("Bus");
	    initSubtrees(new_node);

	    // Attach new node to base node
	    base.attachSubclass(new_node);


	    // Wrap and return new node
	    Bus result = new Bus(new_node);
	    return(result);
	}
	else {
	    throw new RuntimeException("Illegal coercion from " + wrapped.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.Bus.");
	}
    }

    private static void initSubtrees(Element el) {
    }

    /** Compares two Bus objects
     *  for equality.
     */
    public boolean equals(Object obj) {
	if(!(obj instanceof Bus))
	    return false;
	Bus n = (Bus) obj;
	return(n.element == element);
    }

    /** Computes the hash code for
     *  this Bus.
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
