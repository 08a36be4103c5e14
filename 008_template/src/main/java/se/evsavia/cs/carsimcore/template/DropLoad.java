package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** @see                Template
 */
public class DropLoad extends Event {

	private Element element;
	private String[] DECLARED_REFERENCES = new String[] {  };
	private String[] DECLARED_COLLECTIONS = new String[] {  };
	static Class eventClass;

	public DropLoad(Template doc) {
		super(doc);

		element = doc.createElement("DropLoad");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	protected DropLoad(Document doc) {
		super(doc);

		element = doc.createElement("DropLoad");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	/**
	 * Wraps an element already in the tree; nothing is created or initialised. The superclass gets
	 * the parent node, so it wraps the enclosing Event element this one is nested in.
	 */
	protected DropLoad(Node node) {
		super(node.getParentNode());
		element = (Element)node;
	}

	/**
	 * Rejects any node not named "DropLoad" so a wrapper never sits on the wrong element.
	 */
	static Event wrapNode(Node node) {
		if (!node.getNodeName().equals("DropLoad"))
			throw new RuntimeException("Illegal node type ("+node.getNodeName()+") for DropLoad wrapper.");
		return new DropLoad(node);
	}

	/** Coerces an object to a DropLoad object.
	 *  If the object is not possible to coerce to a DropLoad object,  a RuntimeException is thrown.
	 *  
	 *  @param object   The object to coerce
	 *  @return         The converted object
	 */
	public static Event coerce(Event object) {
		Event helper = Event.wrapNode(object.getNode());
		if (helper instanceof DropLoad)
			return helper;
		// Only a plain Event can be coerced. Any other Event subclass is refused. The Class object
		// is looked up once and cached in eventClass.
		if (helper.getClass()==(eventClass!=null?eventClass:(eventClass = loadClass("se.evsavia.cs.carsimcore.template.Event")))) {
			object = Event.coerce(helper);
			// The new element is made in the same document and attached under the Event's element,
			// so the returned wrapper sees the existing Event data.
			Element element = object.getNode().getOwnerDocument().createElement("DropLoad");
			initSubtrees(element);
			object.attachSubclass(element);
			return new DropLoad(element);
		}
		else throw new RuntimeException("Illegal coercion from "+helper.getClass().getName()+" to se.evsavia.cs.carsimcore.template.DropLoad.");
	}

	private static void initSubtrees(Element element) {
	}

	/** Compares this element to another object.
	 *  Returns true if the other object is an element wrapping the same XML element.
	 * 
	 *  @param object   The object to be compared.
	 */
	public boolean equals(Object object) {
		if (!(object instanceof DropLoad))
			return false;
		// Equality is identity of the wrapped DOM node, so two wrappers made separately for one
		// element are equal. hashCode follows the same node.
		return ((DropLoad)object).element==element;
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
