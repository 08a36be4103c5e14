package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Building extends HorizontalObstacle {
    private Element element;

    private String[] DECLARED_REFERENCES =
	{};

    private String[] DECLARED_COLLECTIONS =
	{};

    /** Create a new Building, attaching
     *  it to the specified template.
     */
    public Building(Template template) {
	super(template);
	element = template.createElement("Building");
	super.attachSubclass(element);
	initSubtrees(element);
    }

    /** Create a new Building, attaching
     *  it to the specified DOM document.
     */
    protected Building(Document d) {
	super(d);
	element = d.createElement("Building");
	super.attachSubclass(element);
	initSubtrees(element);
    }

    /** Create a new Building by wrapping
     *  the specified DOM node.
     */
    protected Building(Node node) {
	super(node.getParentNode());
	element = (Element) node;
    }

    /** Wraps the specified node in a
     *  Building object.
     *
     *  @return  a Building object.
     */
    static RoadObject wrapNode(Node node) {
	if(!node.getNodeName().equals("Building"))
	    throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for Building wrapper.");
	return new Building(node);
    }


    /** Attempts to cast a RoadObject object to a Building.
     *
     *  @return  A Building object.
     */
    public static RoadObject coerce(RoadObject p) {
	RoadObject wrapped = RoadObject.wrapNode(p.getNode());
	if(wrapped instanceof Building) {
	    return wrapped;
	}
	else if(wrapped.getClass() == RoadObject.class ||
		wrapped.getClass() == HorizontalObstacle.class ||
		wrapped.getClass() == Obstacle.class ||
		wrapped.getClass() == StaticObject.class ) {
	    // Coerce to base class and go from there.			
	    RoadObject base = HorizontalObstacle.coerce(wrapped);

	    // Create unattached Building node
	    Element new_node =
		base.getNode().getOwnerDocument().
		createElement("Building");
	    initSubtrees(new_node);

	    // Attach new node to base node
	    base.attachSubclass(new_node);


	    // Wrap and return new node
	    Building result = new Building(new_node);
	    return(result);
	}
	else {
	    throw new RuntimeException("Illegal coercion from " + wrapped.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.Building.");
	}
    }

    private static void initSubtrees(Element el) {
    }

    /** Compares two Building objects
     *  for equality.
     */
    public boolean equals(Object obj) {
	if(!(obj instanceof Building))
	    return false;
	Building n = (Building) obj;
	return(n.element == element);
    }

    /** Computes the hash code for
     *  this Building.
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
