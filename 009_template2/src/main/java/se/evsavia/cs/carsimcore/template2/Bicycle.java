package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Bicycle extends Vehicle {
    private Element element;

    private String[] DECLARED_REFERENCES =
	{};

    private String[] DECLARED_COLLECTIONS =
	{};

    /** Create a new Bicycle, attaching
     *  it to the specified template.
     */
    public Bicycle(Template template) {
	super(template);
	element = template.createElement("Bicycle");
	super.attachSubclass(element);
	initSubtrees(element);
    }

    /** Create a new Bicycle, attaching
     *  it to the specified DOM document.
     */
    protected Bicycle(Document d) {
	super(d);
	element = d.createElement("Bicycle");
	super.attachSubclass(element);
	initSubtrees(element);
    }

    /** Create a new Bicycle by wrapping
     *  the specified DOM node.
     */
    protected Bicycle(Node node) {
	super(node.getParentNode());
	element = (Element) node;
    }

    /** Wraps the specified node in a
     *  Bicycle object.
     *
     *  @return  a Bicycle object.
     */
    static RoadObject wrapNode(Node node) {
	if(!node.getNodeName().equals("Bicycle"))
	    throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for Bicycle wrapper.");
	return new Bicycle(node);
    }


    /** Attempts to cast a RoadObject object to a Bicycle.
     *
     *  @return  A Bicycle object.
     */
    public static RoadObject coerce(RoadObject p) {
	RoadObject wrapped = RoadObject.wrapNode(p.getNode());
	if(wrapped instanceof Bicycle) {
	    return wrapped;
	}
	else if(wrapped.getClass() == RoadObject.class ||
		wrapped.getClass() == Vehicle.class ||
		wrapped.getClass() == DynamicObject.class ) {
	    // Coerce to base class and go from there.			
	    RoadObject base = Vehicle.coerce(wrapped);

	    // Create unattached Bicycle node
	    Element new_node =
		base.getNode().getOwnerDocument().
		createElement("Bicycle");
	    initSubtrees(new_node);

	    // Attach new node to base node
	    base.attachSubclass(new_node);


	    // Wrap and return new node
	    Bicycle result = new Bicycle(new_node);
	    return(result);
	}
	else {
	    throw new RuntimeException("Illegal coercion from " + wrapped.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.Bicycle.");
	}
    }

    private static void initSubtrees(Element el) {
    }

    /** Compares two Bicycle objects
     *  for equality.
     */
    public boolean equals(Object obj) {
	if(!(obj instanceof Bicycle))
	    return false;
	Bicycle n = (Bicycle) obj;
	return(n.element == element);
    }

    /** Computes the hash code for
     *  this Bicycle.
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
