package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.ListIterator;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.ChildIterator;
import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

/** A dynamic object.
 *  DynamicObject is the superclass of any non stationary object.
 *  @see                Template
 */
public class DynamicObject extends RoadObject {

	private Element element;
	private String[] DECLARED_REFERENCES = new String[] {  };
	/**
	 * Lists the accessor name for the event collection, added to whatever the superclass declares.
	 */
	private String[] DECLARED_COLLECTIONS = new String[] {"getEventIterator"  };
	static Class roadObjectClass;

	public DynamicObject(Template doc) {
		super(doc);

		element = doc.createElement("DynamicObject");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	protected DynamicObject(Document doc) {
		super(doc);

		element = doc.createElement("DynamicObject");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	/**
	 * Wraps an existing element without adding the DynamicObject_event container. The node is
	 * expected to already have one.
	 */
	protected DynamicObject(Node node) {
		super(node.getParentNode());
		element = (Element)node;
	}

	static RoadObject wrapNode(Node node) {
		if (!node.getNodeName().equals("DynamicObject"))
			throw new RuntimeException("Illegal node type ("+node.getNodeName()+") for DynamicObject wrapper.");

		// Subclass elements are always inserted as the first child, so the first child's name
		// picks the most derived wrapper. No child, a null name or an unknown name, such as
		// DynamicObject_event, gives a plain DynamicObject.
		Node child = DOMUtils.firstChild(node);
		if (child==null) return new DynamicObject(node);
		String childNodeName = child.getNodeName();
		if (childNodeName==null) return new DynamicObject(node);
		else if (childNodeName.equals("Vehicle")) return (DynamicObject)Vehicle.wrapNode(child);
		else if (childNodeName.equals("Trailer")) return (DynamicObject)Trailer.wrapNode(child);
		else if (childNodeName.equals("Train")) return (DynamicObject)Train.wrapNode(child);
		else if (childNodeName.equals("Animate")) return (DynamicObject)Animate.wrapNode(child);
		else if (childNodeName.equals("MovingObject")) return (DynamicObject)MovingObject.wrapNode(child);
		else return new DynamicObject(node);
	}

	/** Coerces an object to a DynamicObject object.
	 *  If the object is not possible to coerce to a DynamicObject object,  a RuntimeException is thrown.
	 *  
	 *  @param object   The object to coerce
	 *  @return         The converted object
	 */
	public static RoadObject coerce(RoadObject object) {
		RoadObject helper = RoadObject.wrapNode(object.getNode());
		if (helper instanceof DynamicObject)
			return helper;
		// Only a plain RoadObject is accepted. Another RoadObject subclass throws.
		if (helper.getClass()==(roadObjectClass!=null?roadObjectClass:(roadObjectClass = loadClass("se.evsavia.cs.carsimcore.template.RoadObject")))) {
			object = RoadObject.coerce(helper);
			Element element = object.getNode().getOwnerDocument().createElement("DynamicObject");
			initSubtrees(element);
			object.attachSubclass(element);
			return new DynamicObject(element);
		}
		else throw new RuntimeException("Illegal coercion from "+helper.getClass().getName()+" to se.evsavia.cs.carsimcore.template.DynamicObject.");
	}

	/**
	 * Puts a subclass element first so wrapNode finds it there and the event container stays the
	 * last child.
	 */
	protected void attachSubclass(Node node) {
		element.insertBefore(node, DOMUtils.firstChild(element));
	}

	private static void initSubtrees(Element element) {
		// The event container is appended as the last child. getEventIterator and addEvent find it
		// only through lastChild, so nothing may be appended after it.
		element.appendChild(element.getOwnerDocument().createElement("DynamicObject_event"));
	}

	/** Compares this element to another object.
	 *  Returns true if the other object is an element wrapping the same XML element.
	 * 
	 *  @param object   The object to be compared.
	 */
	public boolean equals(Object object) {
		if (!(object instanceof DynamicObject))
			return false;
		return ((DynamicObject)object).element==element;
	}

	/** Returns a hash code for this element.
	 */
	public int hashCode() {
		return element.hashCode();
	}

	/** The destination of the object.
	 */
	public String getDestination() {
		// An absent attribute reads as null, not as an empty string.
		if (element.hasAttribute("destination"))
			return element.getAttribute("destination");
		else return null;
	}

	/** The destination of the object.
	 */
	public void setDestination(String value) {
		// Passing null removes the attribute, so getDestination returns null again.
		if (value==null)
			element.removeAttribute("destination");
		else element.setAttribute("destination", value);
	}

	/** The origin of the object.
	 */
	public String getOrigin() {
		if (element.hasAttribute("origin"))
			return element.getAttribute("origin");
		else return null;
	}

	/** The origin of the object.
	 */
	public void setOrigin(String value) {
		if (value==null)
			element.removeAttribute("origin");
		else element.setAttribute("origin",value);
	}

	/** The start direction for this object.
	 */
	public CompassDirection getInitDirection() {
		if (element.hasAttribute("initDirection"))
			return CompassDirection.getValue(element.getAttribute("initDirection"));
		else return null;
	}

	/** The start direction for this object.
	 */
	public void setInitDirection(CompassDirection value) {
		if (value==null)
			element.removeAttribute("initDirection");
		else element.setAttribute("initDirection",CompassDirection.getString(value));
	}

	/**
	 * Iterates the children of the last child, the event container. Each node is wrapped with
	 * Event.wrapNode and unwrapped with getNode.
	 */
	public ListIterator getEventIterator() {
		Node node = DOMUtils.lastChild(element);
		return new ChildIterator(node) {
			public Object createObject(Node node) {
				return Event.wrapNode(node);
			}

			public Node getDOMNode(Object node) {
				return ((Event)node).getNode();
			}
		};
	}

	/** Adds a new child to the end of the list.
	 */
	public void addEvent(Event node) {
		// Appends to whatever is the last child. This relies on the event container staying last.
		DOMUtils.lastChild(element).appendChild(node.getNode());
	}

	/** The speed of the object. A missing value is returned as Integer.MAX_VALUE.
	 */
	public int getSpeed() {
		// A missing attribute yields Integer.MAX_VALUE. Text like "50" yields 50. Non-numeric text
		// throws, and the parse exception is not kept.
		if (element.hasAttribute("speed"))
			try {
				return Integer.parseInt(element.getAttribute("speed"));
			}
			catch (NumberFormatException e) {
				throw new RuntimeException("Number format error");
			}
		else return Integer.MAX_VALUE;
	}

	/** The speed of the object.
	 */
	public void setSpeed(int value) {
		// The attribute can't be cleared here. setSpeed(Integer.MAX_VALUE) writes "2147483647",
		// which reads back the same as a missing speed.
		element.setAttribute("speed",String.valueOf(value));
	}

	/** Returns a vector of strings, with the names of the declared references.
	 */
	public Vector declaredReferences() {
		Vector vector = super.declaredReferences();
		vector.addAll(Arrays.asList(DECLARED_REFERENCES));
		return vector;
	}

	/** Returns a vector of strings, with the names of the declared collections.
	 */
	public Vector declaredCollections() {
		Vector vector = super.declaredCollections();
		vector.addAll(Arrays.asList(DECLARED_COLLECTIONS));
		return vector;
	}

	/** Loads a class by name; used by coerce.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
