package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** @see                Template
 */
public class Embankment extends HorizontalObstacle {

	private Element element;
	private String[] DECLARED_REFERENCES = new String[] {  };
	private String[] DECLARED_COLLECTIONS = new String[] {  };
	static Class roadObjectClass;
	static Class horizontalObstacleClass;
	static Class obstacleClass;
	static Class staticObjectClass;

	public Embankment(Template doc) {
		super(doc);

		element = doc.createElement("Embankment");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	protected Embankment(Document doc) {
		super(doc);

		element = doc.createElement("Embankment");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	/**
	 * Wraps an existing element; the superclass wraps its parent, the HorizontalObstacle element.
	 */
	protected Embankment(Node node) {
		super(node.getParentNode());
		element = (Element)node;
	}

	/**
	 * Rejects any node not named "Embankment".
	 */
	static RoadObject wrapNode(Node node) {
		if (!node.getNodeName().equals("Embankment"))
			throw new RuntimeException("Illegal node type ("+node.getNodeName()+") for Embankment wrapper.");
		return new Embankment(node);
	}

	/** Coerces an object to a Embankment object.
	 *  If the object is not possible to coerce to a Embankment object,  a RuntimeException is thrown.
	 *  
	 *  @param object   The object to coerce
	 *  @return         The converted object
	 */
	public static RoadObject coerce(RoadObject object) {
		RoadObject helper = RoadObject.wrapNode(object.getNode());
		if (helper instanceof Embankment)
			return helper;
		// Accepts only classes on Embankment's ancestor chain: a plain RoadObject, StaticObject,
		// Obstacle or HorizontalObstacle. Other concrete types throw. Each Class object is looked
		// up once and cached.
		if (helper.getClass()==(roadObjectClass!=null?roadObjectClass:(roadObjectClass = loadClass("se.evsavia.cs.carsimcore.template.RoadObject")))||helper.getClass()==(horizontalObstacleClass!=null?horizontalObstacleClass:(horizontalObstacleClass = loadClass("se.evsavia.cs.carsimcore.template.HorizontalObstacle")))||helper.getClass()==(obstacleClass!=null?obstacleClass:(obstacleClass = loadClass("se.evsavia.cs.carsimcore.template.Obstacle")))||helper.getClass()==(staticObjectClass!=null?staticObjectClass:(staticObjectClass = loadClass("se.evsavia.cs.carsimcore.template.StaticObject")))) {
			// Coerces to HorizontalObstacle first so the intermediate level exists before the
			// Embankment element is attached beneath it.
			object = HorizontalObstacle.coerce(helper);
			Element element = object.getNode().getOwnerDocument().createElement("Embankment");
			initSubtrees(element);
			// The element is attached to the coerced object's element, which lives in the same
			// document it was created from.
			object.attachSubclass(element);
			return new Embankment(element);
		}
		else throw new RuntimeException("Illegal coercion from "+helper.getClass().getName()+" to se.evsavia.cs.carsimcore.template.Embankment.");
	}

	private static void initSubtrees(Element element) {
	}

	/** Compares this element to another object.
	 *  Returns true if the other object is an element wrapping the same XML element.
	 * 
	 *  @param object   The object to be compared.
	 */
	public boolean equals(Object object) {
		if (!(object instanceof Embankment))
			return false;
		// Equal only when both wrap the very same DOM element.
		return ((Embankment)object).element==element;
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
