/*
 * Decelerate part of an Event. It is built by attaching a Decelerate element after the Event
 * constructor runs, or by wrapping an existing Decelerate node whose parent is the Event element.
 * Its only data is an integer speed attribute, and coerce upgrades a wrapper whose class is
 * exactly Event.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Decelerate extends Event {

	private Element element;
	
	public Decelerate(Template doc) {
		super(doc);
		element = doc.createElement("Decelerate");
		super.attachSubclass(element);
		
		initSubtrees(element);
	}
	
	protected Decelerate(Document doc) {
		super(doc);
		element = doc.createElement("Decelerate");
		super.attachSubclass(element);
		
		initSubtrees(element);
	}
	
	protected Decelerate(Node node) {
		super(node.getParentNode());
		element = (Element)node;
	}
	
	static Event wrapNode(Node node) {
		if(!(node.getNodeName().equals("Decelerate")))
			throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for Decelerate wrapper.");
		return new Decelerate(node);
	}
	
	static Class eventClass;
	public static Event coerce(Event obj) {
		Event node = Event.wrapNode(obj.getNode());
		
		if(node instanceof Decelerate) return node;
		else if(node.getClass() == (eventClass == null ? (eventClass = loadClass("se.evsavia.cs.carsimcore.template.Event")) : eventClass)) {
			node = Event.coerce(node);
			Document doc = node.getNode().getOwnerDocument();
			Element el = doc.createElement("Decelerate");
			initSubtrees(el);
			node.attachSubclass(el);
			return new Decelerate(el);
		}
		throw new RuntimeException("Illegal coercion from " + node.getClass().getName() + " to se.evsavia.cs.carsimcore.template.Decelerate.");
	}
	
	private static void initSubtrees(Element parent) {
		Document doc = parent.getOwnerDocument();
		
	}
	
	public boolean equals(Object obj) {
		if (!(obj instanceof Decelerate)) return false;
		Decelerate wobj = (Decelerate)obj;
		return (wobj.element == element);
	}
	
	public int hashCode() {
		return element.hashCode();
	}
	
	/**
	 * Parses the speed attribute as a decimal int: "30" gives 30 and an absent attribute gives
	 * Integer.MAX_VALUE (2147483647). Text such as "fast" throws a RuntimeException that drops the
	 * original parse error.
	 */
	public int getSpeed() {
		int tmp;
		if(element.hasAttribute("speed"))
			try {
				tmp = Integer.parseInt(element.getAttribute("speed"));
			} catch(NumberFormatException exc) {
				throw new RuntimeException("Number format error");
			}
		else
			tmp = Integer.MAX_VALUE;
		return tmp;
	}
	/**
	 * Writes the value in decimal, so setSpeed(-5) stores "-5", which getSpeed reads back
	 * unchanged.
	 */
	public void setSpeed(int val) {
		element.setAttribute("speed", String.valueOf(val));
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
	
	static Class loadClass(String name) {
		try { return Class.forName(name);
		} catch(ClassNotFoundException exc) {
			throw new NoClassDefFoundError(exc.getMessage());
		}
	}
}
