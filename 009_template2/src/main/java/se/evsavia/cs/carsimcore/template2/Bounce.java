package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Bounce extends Event {
    private Element element;

    private String[] DECLARED_REFERENCES =
	{};

    private String[] DECLARED_COLLECTIONS =
	{};

    /** Create a new Bounce, attaching
     *  it to the specified template.
     */
    public Bounce(Template template) {
	super(template);
	element = template.createElement("Bounce");
	super.attachSubclass(element);
	initSubtrees(element);
    }

    /** Create a new Bounce, attaching
     *  it to the specified DOM document.
     */
    protected Bounce(Document d) {
	super(d);
	element = d.createElement("Bounce");
	super.attachSubclass(element);
	initSubtrees(element);
    }

    /** Create a new Bounce by wrapping
     *  the specified DOM node.
     */
    protected Bounce(Node node) {
	super(node.getParentNode());
	element = (Element) node;
    }

    /** Wraps the specified node in a
     *  Bounce object.
     *
     *  @return  a Bounce object.
     */
    static Event wrapNode(Node node) {
	if(!node.getNodeName().equals("Bounce"))
	    throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for Bounce wrapper.");
	return new Bounce(node);
    }


    /** Attempts to cast a Event object to a Bounce.
     *
     *  @return  A Bounce object.
     */
    public static Event coerce(Event p) {
	Event wrapped = Event.wrapNode(p.getNode());
	if(wrapped instanceof Bounce) {
	    return wrapped;
	}
	else if(wrapped.getClass() == Event.class) {
	    // Coerce to base class and go from there.			
	    Event base = Event.coerce(wrapped);

	    // Create unattached Bounce node
	    Element new_node =
		base.getNode().getOwnerDocument().
		createElement("Bounce");
	    initSubtrees(new_node);

	    // Attach new node to base node
	    base.attachSubclass(new_node);


	    // Wrap and return new node
	    Bounce result = new Bounce(new_node);
	    return(result);
	}
	else {
	    throw new RuntimeException("Illegal coercion from " + wrapped.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.Bounce.");
	}
    }

    private static void initSubtrees(Element el) {
    }

    /** Compares two Bounce objects
     *  for equality.
     */
    public boolean equals(Object obj) {
	if(!(obj instanceof Bounce))
	    return false;
	Bounce n = (Bounce) obj;
	return(n.element == element);
    }

    /** Computes the hash code for
     *  this Bounce.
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
