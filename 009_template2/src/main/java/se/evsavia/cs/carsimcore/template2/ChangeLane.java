package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ChangeLane extends DirectedEvent {
    private Element element;

    private String[] DECLARED_REFERENCES =
	{};

    private String[] DECLARED_COLLECTIONS =
	{};

    /** Create a new ChangeLane, attaching
     *  it to the specified template.
     */
    public ChangeLane(Template template) {
	super(template);
	element = template.createElement("ChangeLane");
	super.attachSubclass(element);
	initSubtrees(element);
    }

    /** Create a new ChangeLane, attaching
     *  it to the specified DOM document.
     */
    protected ChangeLane(Document d) {
	super(d);
	element = d.createElement("ChangeLane");
	super.attachSubclass(element);
	initSubtrees(element);
    }

    /** Create a new ChangeLane by wrapping
     *  the specified DOM node.
     */
    protected ChangeLane(Node node) {
	super(node.getParentNode());
	element = (Element) node;
    }

    /** Wraps the specified node in a
     *  ChangeLane object.
     *
     *  @return  a ChangeLane object.
     */
    static Event wrapNode(Node node) {
	if(!node.getNodeName().equals("ChangeLane"))
	    throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for ChangeLane wrapper.");
	return new ChangeLane(node);
    }


    /** Attempts to cast a Event object to a ChangeLane.
     *
     *  @return  A ChangeLane object.
     */
    public static Event coerce(Event p) {
	Event wrapped = Event.wrapNode(p.getNode());
	if(wrapped instanceof ChangeLane) {
	    return wrapped;
	}
	else if(wrapped.getClass() == Event.class ||
		wrapped.getClass() == DirectedEvent.class ) {
	    // Coerce to base class and go from there.			
	    Event base = DirectedEvent.coerce(wrapped);

	    // Create unattached ChangeLane node
	    Element new_node =
		base.getNode().getOwnerDocument().
		createElement("ChangeLane");
	    initSubtrees(new_node);

	    // Attach new node to base node
	    base.attachSubclass(new_node);


	    // Wrap and return new node
	    ChangeLane result = new ChangeLane(new_node);
	    return(result);
	}
	else {
	    throw new RuntimeException("Illegal coercion from " + wrapped.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.ChangeLane.");
	}
    }

    private static void initSubtrees(Element el) {
    }

    /** Compares two ChangeLane objects
     *  for equality.
     */
    public boolean equals(Object obj) {
	if(!(obj instanceof ChangeLane))
	    return false;
	ChangeLane n = (ChangeLane) obj;
	return(n.element == element);
    }

    /** Computes the hash code for
     *  this ChangeLane.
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
