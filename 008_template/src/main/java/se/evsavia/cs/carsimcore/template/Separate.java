/*
 * Wraps a DOM element named Separate that sits beneath an Event element, and gives typed access to
 * its separatedFrom reference. The public and Document constructors build the Event part first and
 * then hang a new Separate element under it. The Node constructor and wrapNode instead wrap an
 * element that already exists. coerce turns a plain Event node into a Separate by adding that
 * element in place, and declaredReferences adds getSeparatedFrom to the Event list.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public  class Separate extends Event{
    private Element element;

    /**
     * These accessor names are appended to the superclass lists by declaredReferences and
     * declaredCollections; this class adds one reference and no collections.
     */
    private String[] DECLARED_REFERENCES = {"getSeparatedFrom",};
    private String[] DECLARED_COLLECTIONS = {};

    public Separate(Template doc) {
        super(doc);

	element = doc.createElement("Separate");
	// super(doc) must run first, because attachSubclass places the new element inside the Event
	// element that the superclass constructor built.
	super.attachSubclass(element);

	initSubtrees(element);
    }

    protected Separate(Document doc) {
        super(doc);

	element = doc.createElement("Separate");
	super.attachSubclass(element);

	initSubtrees(element);
    }

    protected Separate(Node el) {
        // The Event layer is built from the parent node, so el is expected to sit under an Event
        // element already.
        super(el.getParentNode());

        element = (Element) el;
    }

    static Event wrapNode(Node el) {
        if(!((el.getNodeName().equals("Separate") ))) {
	    throw new RuntimeException("Illegal node type (" + el.getNodeName() + ") for Separate wrapper.");
        }

        return new Separate(el);
    }

    /**
     * coerce fills this through classFor on its first use and reuses it after that.
     */
    static Class eventClass;

    /**
     * Returns the node wrapped as a Separate. A plain Event is extended with a new
     * Separate element; any other type is rejected.
     */
    public static Event coerce(Event o){
      Event event = Event.wrapNode(o.getNode());
        if(event instanceof Separate) {
          return (Separate) event;
        }else if(event.getClass() != (eventClass==null?(eventClass = classFor("se.evsavia.cs.carsimcore.template.Event")):eventClass)) {
          throw new RuntimeException("Illegal coercion from " + event.getClass().getName() + " to se.evsavia.cs.carsimcore.template.Separate.");
        }

      event = (Event.coerce(event));
      Element el = event.getNode().getOwnerDocument().createElement("Separate");
      Separate.initSubtrees(el);
      event.attachSubclass(el);

      return new Separate(el);
    }

    private static void initSubtrees(Element element) {

        Document doc = element.getOwnerDocument();

    }

    public boolean equals(Object o){
        if (!(o instanceof Separate)) {
            return false;
        }
        Separate t = (Separate)o;
        return(t.element==element);
    }

     public int hashCode() {
	return element.hashCode();
    }

    /**
     * Returns the object referenced by the separatedFrom attribute, or null if
     * the attribute is missing or empty.
     */
    public DynamicObject getSeparatedFrom() {
	if (!element.hasAttribute("separatedFrom"))
	    return null;

        String id = element.getAttribute("separatedFrom");

	if (id.length() == 0)
	    return null;

	// The id is searched from the document root, and the node found is wrapped through
	// RoadObject.wrapNode and then cast to DynamicObject.
	return (DynamicObject)RoadObject.wrapNode(DOMUtils.findNodeById(element.getOwnerDocument().getDocumentElement(),
						      id));
    }
    /**
     * Sets the separatedFrom reference to the id of x, or removes it if x is null.
     */
    public void setSeparatedFrom(DynamicObject x) {
	if (x == null)
	    element.removeAttribute("separatedFrom");
	else
	    element.setAttribute("separatedFrom", x.getId());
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
