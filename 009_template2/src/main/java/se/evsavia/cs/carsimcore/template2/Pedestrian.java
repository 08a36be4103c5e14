/*
 * Wraps a DOM element named "Pedestrian" as a RoadObject subtype built on Animate. The
 * constructors create that element and attach it through attachSubclass, while wrapNode rewraps an
 * existing node. coerce upgrades a plain RoadObject, Animate or DynamicObject wrapper: it passes
 * the wrapper through Animate.coerce and then attaches a new Pedestrian element. Equality follows
 * the wrapped element, and the declared reference and collection lists extend the parent's lists.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Pedestrian extends Animate {
private Element element;
private String[] DECLARED_REFERENCES= new String[]{
};
private String[] DECLARED_COLLECTIONS= new String[]{
};
/**
 * Lazily cached by coerce through loadClass; each stays null until first compared.
 */
static Class roadObjectClass;
static Class animateClass;
static Class dynamicObjectClass;

	public Pedestrian(Template owner) {
		super(owner);
		element= owner.createElement("Pedestrian");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	protected Pedestrian(Document owner) {
		super(owner);
		element= owner.createElement("Pedestrian");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	/**
	 * Wraps an existing element without creating one, passing the node's parent to the Animate
	 * constructor.
	 */
	protected Pedestrian(Node aNode) {
		super(aNode.getParentNode());
		this.element= (Element)aNode;
	}

	/**
	 * Any node whose name is not exactly "Pedestrian" is rejected with a RuntimeException.
	 */
	static RoadObject wrapNode(Node aNode) {
		if (!aNode.getNodeName().equals("Pedestrian")) {
			throw new RuntimeException("Illegal node type ("+aNode.getNodeName()+") for Pedestrian wrapper.");
		} else {
			return new Pedestrian(aNode);
		}
	}

	public static RoadObject coerce(RoadObject from) {
		RoadObject temp= RoadObject.wrapNode(from.getNode());
		// Class checks below compare exact classes, so any other RoadObject subclass reaches the
		// exception.
		if (temp instanceof Pedestrian) {
			return temp;
		// Only supertypes can be extended with a Pedestrian subtree
		} else if (temp.getClass() == (roadObjectClass == null ? (roadObjectClass= loadClass("se.evsavia.cs.carsimcore.template2.RoadObject")) : roadObjectClass) || temp.getClass() == (animateClass == null ? (animateClass= loadClass("se.evsavia.cs.carsimcore.template2.Animate")) : animateClass) || temp.getClass() == (dynamicObjectClass == null ? (dynamicObjectClass= loadClass("se.evsavia.cs.carsimcore.template2.DynamicObject")) : dynamicObjectClass)) {
			RoadObject subTree= Animate.coerce(temp);
			// The new element belongs to the same document as the coerced node before being
			// attached.
			Element aSubtree= subTree.getNode().getOwnerDocument().createElement("Pedestrian");
			initSubtrees(aSubtree);
			subTree.attachSubclass(aSubtree);
			return new Pedestrian(aSubtree);
		} else {
			throw new RuntimeException("Illegal coercion from "+temp.getClass().getName()+" to se.evsavia.cs.carsimcore.template2.Pedestrian.");
		}
	}

	private static void initSubtrees(Element element) {
	}

	public boolean equals(Object o) {
		if (!(o instanceof Pedestrian))
			return false;
		// Two wrappers of the same node are equal because identity is compared, which matches
		// hashCode.
		return ((Pedestrian)o).element == element;
	}

	public int hashCode() { 
		return element.hashCode();
	}

	/**
	 * Both arrays are empty, so the result holds only the parent's names.
	 */
	public Vector declaredReferences() {		Vector result= super.declaredReferences();
		result.addAll(Arrays.asList(DECLARED_REFERENCES));
		return result;
	}

	public Vector declaredCollections() {		Vector result= super.declaredCollections();
		result.addAll(Arrays.asList(DECLARED_COLLECTIONS));
		return result;
	}

	/**
	 * The checked ClassNotFoundException becomes an unchecked NoClassDefFoundError that keeps its
	 * message.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException nnn) {
			throw new NoClassDefFoundError(nnn.getMessage());
		}
	}
}
