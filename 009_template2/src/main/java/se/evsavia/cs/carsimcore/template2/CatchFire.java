package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CatchFire extends Event {
    private Element element;

    private String[] DECLARED_REFERENCES =
	{};

    private String[] DECLARED_COLLECTIONS =
	{};

    /** Create a new CatchFire, attaching
     *  it to the specified template.
     */
    public CatchFire(Template template) {
	super(template);
	element = template.createElement("CatchFire");
	super.attachSubclass(element);
	initSubtrees(element);
    }

    /** Create a new CatchFire, attaching
     *  it to the specified DOM document.
     */
    protected CatchFire(Document d) {
	super(d);
	element = d.createElement("CatchFire");
	super.attachSubclass(element);
	initSubtrees(element);
    }

    /** Create a new CatchFire by wrapping
     *  the specified DOM node.
     */
    protected CatchFire(Node node) {
	super(node.getParentNode());
	element = (Element) node;
    }

    /** Wraps the specified node in a
     *  CatchFire object.
     *
     *  @return  a CatchFire object.
     */
    static Event wrapNode(Node node) {
	if(!node.getNodeName().equals("CatchFire"))
	    throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for CatchFire wrapper.");
	return new CatchFire(node);
    }


    /** Attempts to cast a Event object to a CatchFire.
     *
     *  @return  A CatchFire object.
     */
    public static Event coerce(Event p) {
	Event wrapped = Event.wrapNode(p.getNode());
	if(wrapped instanceof CatchFire) {
	    return wrapped;
	}
	else if(wrapped.getClass() == Event.class) {
	    // Coerce to base class and go from there.			
	    Event base = Event.coerce(wrapped);

	    // Create unattached CatchFire node
	    Element new_node =
		base.getNode().getOwnerDocument().
		createElement("CatchFire");
	    initSubtrees(new_node);

	    // Attach new node to base node
	    base.attachSubclass(new_node);


	    // Wrap and return new node
	    CatchFire result = new CatchFire(new_node);
	    return(result);
	}
	else {
	    throw new RuntimeException("Illegal coercion from " + wrapped.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.CatchFire.");
	}
    }

    private static void initSubtrees(Element el) {
    }

    /** Compares two CatchFire objects
     *  for equality.
     */
    public boolean equals(Object obj) {
	if(!(obj instanceof CatchFire))
	    return false;
	CatchFire n = (CatchFire) obj;
	return(n.element == element);
    }

    /** Computes the hash code for
     *  this CatchFire.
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
