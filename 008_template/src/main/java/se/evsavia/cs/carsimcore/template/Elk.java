package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** An elk.
 *  @see                Template
 */
public class Elk extends Animal {

	private Element element;
	private String[] DECLARED_REFERENCES = new String[] {  };
	private String[] DECLARED_COLLECTIONS = new String[] {  };
	static Class roadObjectClass;
	static Class animalClass;
	static Class animateClass;
	static Class dynamicObjectClass;

	public Elk(Template doc) {
		super(doc);

		element = doc.createElement("Elk");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	protected Elk(Document doc) {
		super(doc);

		element = doc.createElement("Elk");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	/**
	 * Wraps an existing element; the superclass wraps its parent, the Animal element.
	 */
	protected Elk(Node node) {
		super(node.getParentNode());
		element = (Element)node;
	}

	/**
	 * Rejects any node not named "Elk".
	 */
	static RoadObject wrapNode(Node node) {
		if (!node.getNodeName().equals("Elk"))
			throw new RuntimeException("Illegal node type ("+node.getNodeName()+") for Elk wrapper.");
		return new Elk(node);
	}

	/** Coerces an object to a Elk object.
	 *  If the object is not possible to coerce to a Elk object,  a RuntimeException is thrown.
	 *  
	 *  @param object   The object to coerce
	 *  @return         The converted object
	 */
	public static RoadObject coerce(RoadObject object) {
		RoadObject helper = RoadObject.wrapNode(object.getNode());
		if (helper instanceof Elk)
			return helper;
		// Accepts only classes on Elk's own ancestor chain: a plain RoadObject, DynamicObject,
		// Animate or Animal. Any other concrete type, such as a sibling of Elk, throws. Each Class
		// object is cached after its first lookup.
		if (helper.getClass()==(roadObjectClass!=null?roadObjectClass:(roadObjectClass = loadClass("se.evsavia.cs.carsimcore.template.RoadObject")))||helper.getClass()==(animalClass!=null?animalClass:(animalClass = loadClass("se.evsavia.cs.carsimcore.template.Animal")))||helper.getClass()==(animateClass!=null?animateClass:(animateClass = loadClass("se.evsavia.cs.carsimcore.template.Animate")))||helper.getClass()==(dynamicObjectClass!=null?dynamicObjectClass:(dynamicObjectClass = loadClass("se.evsavia.cs.carsimcore.template.DynamicObject")))) {
			// Brings the object up to Animal first, so the Elk element is attached under an Animal
			// element and not straight onto a lower level.
			object = Animal.coerce(helper);
			Element element = object.getNode().getOwnerDocument().createElement("Elk");
			initSubtrees(element);
			object.attachSubclass(element);
			return new Elk(element);
		}
		else throw new RuntimeException("Illegal coercion from "+helper.getClass().getName()+" to se.evsavia.cs.carsimcore.template.Elk.");
	}

	private static void initSubtrees(Element element) {
	}

	/** Compares this element to another object.
	 *  Returns true if the other object is an element wrapping the same XML element.
	 * 
	 *  @param object   The object to be compared.
	 */
	public boolean equals(Object object) {
		if (!(object instanceof Elk))
			return false;
		// Equal only when both wrap the very same DOM element.
		return ((Elk)object).element==element;
	}

	/** Returns a hash code for this element.
	 */
	public int hashCode() {
		return element.hashCode();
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
