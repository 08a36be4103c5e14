/*
 * Wraps a Slide DOM element nested under an Event element. It declares no references or
 * collections of its own, so apart from wrapping and coercion it carries only Event's behaviour.
 * The public and Document constructors build the Event layer and then attach a fresh Slide element
 * to it, while wrapNode and the Node constructor adopt an existing element.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public  class Slide extends Event{
    private Element element;

    private String[] DECLARED_REFERENCES = {};
    private String[] DECLARED_COLLECTIONS = {};

    public Slide(Template doc) {
        super(doc);

	element = doc.createElement("Slide");
	// attachSubclass comes from Event and places the Slide element inside the Event element that
	// the superclass constructor has just created.
	super.attachSubclass(element);

	initSubtrees(element);
    }

    protected Slide(Document doc) {
        super(doc);

	element = doc.createElement("Slide");
	super.attachSubclass(element);

	initSubtrees(element);
    }

    protected Slide(Node el) {
        super(el.getParentNode());

        element = (Element) el;
    }

    static Event wrapNode(Node el) {
        if(!((el.getNodeName().equals("Slide") ))) {
	    throw new RuntimeException("Illegal node type (" + el.getNodeName() + ") for Slide wrapper.");
        }

        return new Slide(el);
    }

    /**
     * Cached Class of Event, set on the first coerce call.
     */
    static Class eventClass;

    /**
     * Returns the node wrapped as a Slide. A plain Event is extended with a new
     * Slide element; any other type is rejected.
     */
    public static Event coerce(Event o){
      Event event = Event.wrapNode(o.getNode());
        if(event instanceof Slide) {
          return (Slide) event;
        }else if(event.getClass() != (eventClass==null?(eventClass = classFor("se.evsavia.cs.carsimcore.template.Event")):eventClass)) {
          throw new RuntimeException("Illegal coercion from " + event.getClass().getName() + " to se.evsavia.cs.carsimcore.template.Slide.");
        }

      // The new Slide element is attached through the wrapper that Event.coerce returns, and the
      // returned Slide takes that element's parent as its Event layer.
      event = (Event.coerce(event));
      Element el = event.getNode().getOwnerDocument().createElement("Slide");
      Slide.initSubtrees(el);
      event.attachSubclass(el);

      return new Slide(el);
    }

    private static void initSubtrees(Element element) {
    }

    public boolean equals(Object o){
        if (!(o instanceof Slide)) {
            return false;
        }
        Slide t = (Slide)o;
        return(t.element==element);
    }

     public int hashCode() {
	return element.hashCode();
    }

    public Vector declaredReferences() {
	Vector v = super.declaredReferences();
	v.addAll(Arrays.asList(DECLARED_REFERENCES));
	return v;
    }
    public Vector declaredCollections() {
	Vector v = super.declaredCollections();
	v.addAll(Arrays.asList(DECLARED_COLLECTIONS));
	return v;
    }
    static Class classFor(String name) {
	try {
	    return java.lang.Class.forName(name);
	} catch (java.lang.ClassNotFoundException e) {
	    throw new java.lang.NoClassDefFoundError(e.getMessage());
	}
    }
}
