/*
 * Deer layer on top of Animal in the RoadObject hierarchy. It adds no attributes or children of
 * its own, only its own element attached to the base through attachSubclass, plus a name check,
 * identity equality and coercion. coerce turns a wrapper whose exact class is RoadObject, Animal,
 * Animate or DynamicObject into a Deer.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Deer extends Animal {

	private Element element;
	
	public Deer(Template doc) {
		super(doc);
		element = doc.createElement("Deer");
		super.attachSubclass(element);
		
		initSubtrees(element);
	}
	
	protected Deer(Document doc) {
		super(doc);
		element = doc.createElement("Deer");
		super.attachSubclass(element);
		
		initSubtrees(element);
	}
	
	/**
	 * Hands the parent node to Animal, so the Deer element must sit directly under the element the
	 * base wraps.
	 */
	protected Deer(Node node) {
		super(node.getParentNode());
		element = (Element)node;
	}
	
	static RoadObject wrapNode(Node node) {
		if(!(node.getNodeName().equals("Deer")))
			throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for Deer wrapper.");
		return new Deer(node);
	}
	
	static Class roadObjectClass;
	static Class animalClass;
	static Class animateClass;
	static Class dynamicObjectClass;
	/**
	 * A wrapper that is already a Deer is returned as is. The four listed classes are first raised
	 * to Animal, then a Deer element is attached and wrapped, and any other class, including other
	 * subclasses, throws. Each Class is loaded on first use and cached in the static fields above.
	 */
	public static RoadObject coerce(RoadObject obj) {
		RoadObject node = RoadObject.wrapNode(obj.getNode());
		
		if(node instanceof Deer) return node;
		else if(node.getClass() == (roadObjectClass == null ? (roadObjectClass = loadClass("se.evsavia.cs.carsimcore.template.RoadObject")) : roadObjectClass) || node.getClass() == (animalClass == null ? (animalClass = loadClass("se.evsavia.cs.carsimcore.template.Animal")) : animalClass) || node.getClass() == (animateClass == null ? (animateClass = loadClass("se.evsavia.cs.carsimcore.template.Animate")) : animateClass) || node.getClass() == (dynamicObjectClass == null ? (dynamicObjectClass = loadClass("se.evsavia.cs.carsimcore.template.DynamicObject")) : dynamicObjectClass)) {
			node = Animal.coerce(node);
			Document doc = node.getNode().getOwnerDocument();
			Element el = doc.createElement("Deer");
			initSubtrees(el);
			node.attachSubclass(el);
			return new Deer(el);
		}
		throw new RuntimeException("Illegal coercion from " + node.getClass().getName() + " to se.evsavia.cs.carsimcore.template.Deer.");
	}
	
	private static void initSubtrees(Element parent) {
	}
	
	/**
	 * Equal only to a Deer wrapping the identical DOM element.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof Deer)) return false;
		Deer wobj = (Deer)obj;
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
	
	static Class loadClass(String name) {
		try { return Class.forName(name);
		} catch(ClassNotFoundException exc) {
			throw new NoClassDefFoundError(exc.getMessage());
		}
	}
}
