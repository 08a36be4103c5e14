/*
 * Wraps a "DropLoad" DOM element that hangs beneath an Event's node, giving an Event a drop-load
 * view. Constructors either create that element and attach it through attachSubclass, or wrap an
 * existing element whose parent is the Event node; coerce upgrades a plain Event the same way.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DropLoad extends Event {

	private Element element;

	private String[] DECLARED_REFERENCES      = new String[0];

	private String[] DECLARED_COLLECTIONS    = new String[0];

	static Class eventClass;

	public  DropLoad(Template factory) {
		super(factory);
		element = factory.createElement("DropLoad");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	protected  DropLoad(Document factory) {
		super(factory);
		element = factory.createElement("DropLoad");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	protected DropLoad(Node pNode) {
		// The element's parent node is the base Event's node, so the superclass wraps that.
		super(pNode.getParentNode());
		element=(Element) pNode;
	}

//---- Internal wrapper methods ----

	static Event wrapNode(Node pNode) {
		// Only elements named DropLoad are accepted, so every wrapper holds that element type.
		if(!pNode.getNodeName().equals("DropLoad"))
			throw new RuntimeException("Illegal node type ("+pNode.getNodeName()+") for DropLoad wrapper.");
		{
			return  new DropLoad(pNode);
		}
	}


	public static Event coerce(final Event pSource) {
		Event w= Event.wrapNode(pSource.getNode());
		if(w instanceof DropLoad) return w;
		// The Event class is looked up once and cached; only an exact plain Event can be coerced,
		// so any other subclass falls through to the exception.
		if(w.getClass()==(eventClass!=null?eventClass:(eventClass=classForName("se.evsavia.cs.carsimcore.template2.Event")))) {
			w = Event.coerce(w);
			Document doc = w.getNode().getOwnerDocument();
			Element element = doc.createElement("DropLoad");
			initSubtrees(element);
			w.attachSubclass(element);
			return new DropLoad(element);
		}
		else throw new RuntimeException("Illegal coercion from "+w.getClass().getName()+" to se.evsavia.cs.carsimcore.template2.DropLoad.");
	}

//---- Initialization of mandatory subtrees ----

	private static void initSubtrees(Element pEl) {
	}

//---- Standard methods ----

	public boolean equals(Object o) {
		if(!(o instanceof DropLoad)) return false;
		// Equality is by identity of the wrapped element, so two wrappers of one node are equal,
		// matching hashCode.
		return ((DropLoad)o).element == element;
	}

	public int hashCode() {
		return element.hashCode();
	}

	public Vector declaredReferences() {
		Vector v = super.declaredReferences();
		// Both arrays are empty, so this returns only the superclass entries.
		v.addAll(Arrays.asList(DECLARED_REFERENCES));
		return v;
	}

 	public Vector declaredCollections() {
		Vector v = super.declaredCollections();
		v.addAll(Arrays.asList(DECLARED_COLLECTIONS));
		return v;
	}

	static Class classForName(String pName) {
		// A missing class is rethrown as an Error rather than a checked exception.
		try { return Class.forName(pName); } catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
	}

}
