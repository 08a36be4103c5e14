/*
 * Ditch layer on top of HollowObject in the RoadObject hierarchy, holding no data of its own
 * beyond its element, which is attached to the base through attachSubclass. Wrappers of exact
 * class RoadObject, HollowObject or StaticObject can be coerced into a Ditch: they are first
 * raised to HollowObject, then a new Ditch element is attached.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Ditch extends HollowObject {

	private Element element;
	
	/**
	 * super(doc) runs first, so the base wrapper already exists when attachSubclass is called on
	 * it; initSubtrees then adds nothing.
	 */
	public Ditch(Template doc) {
		super(doc);
		element = doc.createElement("Ditch");
		super.attachSubclass(element);
		
		initSubtrees(element);
	}
	
	protected Ditch(Document doc) {
		super(doc);
		element = doc.createElement("Ditch");
		super.attachSubclass(element);
		
		initSubtrees(element);
	}
	
	protected Ditch(Node node) {
		super(node.getParentNode());
		element = (Element)node;
	}
	
	static RoadObject wrapNode(Node node) {
		if(!(node.getNodeName().equals("Ditch")))
			throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for Ditch wrapper.");
		return new Ditch(node);
	}
	
	static Class roadObjectClass;
	static Class hollowObjectClass;
	static Class staticObjectClass;
	public static RoadObject coerce(RoadObject obj) {
		RoadObject node = RoadObject.wrapNode(obj.getNode());
		
		// Checks exact classes, not instanceof, so a subclass of HollowObject that is not a Ditch
		// falls through to the exception. The three Class objects are loaded once and cached.
		if(node instanceof Ditch) return node;
		else if(node.getClass() == (roadObjectClass == null ? (roadObjectClass = loadClass("se.evsavia.cs.carsimcore.template.RoadObject")) : roadObjectClass) || node.getClass() == (hollowObjectClass == null ? (hollowObjectClass = loadClass("se.evsavia.cs.carsimcore.template.HollowObject")) : hollowObjectClass) || node.getClass() == (staticObjectClass == null ? (staticObjectClass = loadClass("se.evsavia.cs.carsimcore.template.StaticObject")) : staticObjectClass)) {
			node = HollowObject.coerce(node);
			Document doc = node.getNode().getOwnerDocument();
			Element el = doc.createElement("Ditch");
			initSubtrees(el);
			node.attachSubclass(el);
			return new Ditch(el);
		}
		throw new RuntimeException("Illegal coercion from " + node.getClass().getName() + " to se.evsavia.cs.carsimcore.template.Ditch.");
	}
	
	private static void initSubtrees(Element parent) {
	}
	
	public boolean equals(Object obj) {
		if (!(obj instanceof Ditch)) return false;
		Ditch wobj = (Ditch)obj;
		return (wobj.element == element);
	}
	
	public int hashCode() {
		return element.hashCode();
	}
	
	private String[] DECLARED_REFERENCES = {};
	private String[] DECLARED_COLLECTIONS = {};
	
	/**
	 * Appends this class's empty lists to the result from HollowObject, so the result holds the
	 * same names as the inherited one.
	 */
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
