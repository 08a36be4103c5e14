/*
 * Adds the Crossroad part to a RoadConfig: after the base constructor runs, a Crossroad element is
 * created, attached through attachSubclass and given a Crossroad_road child that holds the roads.
 * Roads are added to and iterated from that child. coerce can upgrade a wrapper whose class is
 * exactly RoadConfig into a Crossroad by attaching a new Crossroad element to the same base node.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.ListIterator;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.ChildIterator;
import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class Crossroad extends RoadConfig {
	
	private Element element;
	
	public Crossroad(Template doc) {
		super(doc);
		element = doc.createElement("Crossroad");
		super.attachSubclass(element);
		
		initSubtrees(element);
	}
	
	protected Crossroad(Document doc) {
		super(doc);
		element = doc.createElement("Crossroad");
		super.attachSubclass(element);
		
		initSubtrees(element);
	}
	
	/**
	 * The base part is built from the node's parent, so a wrapped Crossroad element is expected to
	 * sit directly under its RoadConfig element. No children are added because the element already
	 * exists.
	 */
	protected Crossroad(Node node) {
		super(node.getParentNode());
		element = (Element)node;
	}
	
	static RoadConfig wrapNode(Node node) {
		if(!(node.getNodeName().equals("Crossroad")))
			throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for Crossroad wrapper.");
		return new Crossroad(node);
	}
	
	static Class roadConfigClass;
	public static RoadConfig coerce(RoadConfig obj) {
		RoadConfig node = RoadConfig.wrapNode(obj.getNode());
		
		if(node instanceof Crossroad) return node;
		else if(node.getClass() == (roadConfigClass == null ? (roadConfigClass = loadClass("se.evsavia.cs.carsimcore.template.RoadConfig")) : roadConfigClass)) {
			node = RoadConfig.coerce(node);
			Document doc = node.getNode().getOwnerDocument();
			Element el = doc.createElement("Crossroad");
			initSubtrees(el);
			node.attachSubclass(el);
			return new Crossroad(el);
		}
		throw new RuntimeException("Illegal coercion from " + node.getClass().getName() + " to se.evsavia.cs.carsimcore.template.Crossroad.");
	}
	
	private static void initSubtrees(Element parent) {
		Document doc = parent.getOwnerDocument();
		parent.appendChild(doc.createElement("Crossroad_road"));
	}
	
	public boolean equals(Object obj) {
		if (!(obj instanceof Crossroad)) return false;
		Crossroad wobj = (Crossroad)obj;
		return (wobj.element == element);
	}
	
	public int hashCode() {
		return element.hashCode();
	}
	
	/**
	 * Iterates the children of the node that DOMUtils.lastChild returns, relying on that node
	 * being the Crossroad_road container added by initSubtrees. Items are wrapped with
	 * RoadConfig.wrapNode, and items handed back must be StraightRoad or the cast fails.
	 */
	public ListIterator getRoadIterator() {
		Node node = DOMUtils.lastChild(element);
        return new ChildIterator(node) {
			public Object createObject(Node node) {
				return RoadConfig.wrapNode(node);
			}
			public Node getDOMNode(Object wrap) {
				return ((StraightRoad) wrap).getNode();
			}
        };
	}
	
	public void addRoad(StraightRoad val) {
		Node parent = DOMUtils.lastChild(element);
		parent.appendChild(val.getNode());
	}
	
	private String[] DECLARED_REFERENCES = {};
	private String[] DECLARED_COLLECTIONS = {"getRoadIterator"};
	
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
	 * Turns a missing class into NoClassDefFoundError, an unchecked error, so the coerce
	 * expression needs no try block.
	 */
	static Class loadClass(String name) {
		try { return Class.forName(name);
		} catch(ClassNotFoundException exc) {
			throw new NoClassDefFoundError(exc.getMessage());
		}
	}
}
