/*
 * DrivingForward kind of Event that carries no data of its own. After the Event constructor runs,
 * a DrivingForward element is attached to it, while wrapNode wraps an existing node after checking
 * its name. coerce upgrades a wrapper of exact class Event by coercing it to Event and attaching a
 * fresh DrivingForward element.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DrivingForward extends Event {

	private Element element;
	
	public DrivingForward(Template doc) {
		super(doc);
		element = doc.createElement("DrivingForward");
		super.attachSubclass(element);
		
		initSubtrees(element);
	}
	
	protected DrivingForward(Document doc) {
		super(doc);
		element = doc.createElement("DrivingForward");
		super.attachSubclass(element);
		
		initSubtrees(element);
	}
	
	/**
	 * Builds the Event part from the parent node, so this element must be a direct child of the
	 * Event element; no children are added.
	 */
	protected DrivingForward(Node node) {
		super(node.getParentNode());
		element = (Element)node;
	}
	
	static Event wrapNode(Node node) {
		if(!(node.getNodeName().equals("DrivingForward")))
			throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for DrivingForward wrapper.");
		return new DrivingForward(node);
	}
	
	static Class eventClass;
	public static Event coerce(Event obj) {
		Event node = Event.wrapNode(obj.getNode());
		
		// A wrapper already of this type is returned unchanged; only an exact Event can be
		// upgraded, and anything else throws.
		if(node instanceof DrivingForward) return node;
		else if(node.getClass() == (eventClass == null ? (eventClass = loadClass("se.evsavia.cs.carsimcore.template.Event")) : eventClass)) {
			node = Event.coerce(node);
			Document doc = node.getNode().getOwnerDocument();
			Element el = doc.createElement("DrivingForward");
			initSubtrees(el);
			node.attachSubclass(el);
			return new DrivingForward(el);
		}
		throw new RuntimeException("Illegal coercion from " + node.getClass().getName() + " to se.evsavia.cs.carsimcore.template.DrivingForward.");
	}
	
	private static void initSubtrees(Element parent) {
	}
	
	public boolean equals(Object obj) {
		if (!(obj instanceof DrivingForward)) return false;
		DrivingForward wobj = (DrivingForward)obj;
		return (wobj.element == element);
	}
	
	public int hashCode() {
		return element.hashCode();
	}
	
	private String[] DECLARED_REFERENCES = {};
	private String[] DECLARED_COLLECTIONS = {};
	
	public Vector declaredReferences() {
		Vector vec = super.declaredReferences();
		vec.addAll(Arrays.asList(DECLARED_REFERENCES));
		return vec;
	}
	public Vector declaredCollections() {
		Vector vec = super.declaredCollections();
		vec.addAll(Arrays.asList(DECLARED_COLLECTIONS));
		return vec;
	}
	
	/**
	 * Converts ClassNotFoundException into NoClassDefFoundError, so callers inside expressions
	 * need not catch it.
	 */
	static Class loadClass(String name) {
		try { return Class.forName(name);
		} catch(ClassNotFoundException exc) {
			throw new NoClassDefFoundError(exc.getMessage());
		}
	}
}
