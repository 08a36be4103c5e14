package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Caravan extends Trailer {
    private Element element;

    private String[] DECLARED_REFERENCES =
	{};

    private String[] DECLARED_COLLECTIONS =
	{};

    /** Create a new Caravan, attaching
     *  it to the specified template.
     */
    public Caravan(Template template) {
	super(template);
	element = template.createElement("Caravan");
	super.attachSubclass(element);
	initSubtrees(element);
    }

    /** Create a new Caravan, attaching
     *  it to the specified DOM document.
     */
    protected Caravan(Document d) {
	super(d);
	element = d.createElement("Caravan");
	super.attachSubclass(element);
	initSubtrees(element);
    }

    /** Create a new Caravan by wrapping
     *  the specified DOM node.
     */
    protected Caravan(Node node) {
	super(node.getParentNode());
	element = (Element) node;
    }

    /** Wraps the specified node in a
     *  Caravan object.
     *
     *  @return  a Caravan object.
     */
    static RoadObject wrapNode(Node node) {
	if(!node.getNodeName().equals("Caravan"))
	    throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for Caravan wrapper.");
	return new Caravan(node);
    }


    /** Attempts to cast a RoadObject object to a Caravan.
     *
     *  @return  A Caravan object.
     */
    public static RoadObject coerce(RoadObject p) {
	RoadObject wrapped = RoadObject.wrapNode(p.getNode());
	if(wrapped instanceof Caravan) {
	    return wrapped;
	}
	else if(wrapped.getClass() == RoadObject.class ||
		wrapped.getClass() == Trailer.class ||
		wrapped.getClass() == DynamicObject.class ) {
	    // Coerce to base class and go from there.			
	    RoadObject base = Trailer.coerce(wrapped);

	    // Create unattached Caravan node
	    Element new_node =
		base.getNode().getOwnerDocument().
		createElement("Caravan");
	    initSubtrees(new_node);

	    // Attach new node to base node
	    base.attachSubclass(new_node);


	    // Wrap and return new node
	    Caravan result = new Caravan(new_node);
	    return(result);
	}
	else {
	    throw new RuntimeException("Illegal coercion from " + wrapped.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.Caravan.");
	}
    }

    private static void initSubtrees(Element el) {
    }

    /** Compares two Caravan objects
     *  for equality.
     */
    public boolean equals(Object obj) {
	if(!(obj instanceof Caravan))
	    return false;
	Caravan n = (Caravan) obj;
	return(n.element == element);
    }

    /** Computes the hash code for
     *  this Caravan.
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
