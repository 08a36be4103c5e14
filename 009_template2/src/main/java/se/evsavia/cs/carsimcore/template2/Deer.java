/*
 * Wraps a DOM element named Deer nested under the element of its Animal superclass, with no
 * properties of its own. The Template and Document constructors build that element and hand it to
 * attachSubclass. The Node constructor rewraps an element already in the tree. coerce upgrades a
 * RoadObject, Animal, Animate or DynamicObject to a Deer by coercing it to Animal first and then
 * attaching a new Deer element.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Deer extends Animal {

	private Element element;
	private String[] DECLARED_REFERENCES = new String[] {};
	private String[] DECLARED_COLLECTIONS = new String[] {};

	/**
	 * Creates a new element node of type Deer using the specified template.
	 */
	public Deer (Template template) {
		super(template);
		element = template.createElement("Deer");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	protected Deer (Document document) {
		super(document);
		element = document.createElement("Deer");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	protected Deer (Node node) {
		// Wraps the parent as the Animal part, so the Deer element must already hang under its
		// Animal element. A non-element node fails at the cast.
		super(node.getParentNode());
		element = (Element) node;
	}

	static RoadObject wrapNode (Node node) {
		if (!node.getNodeName().equals("Deer"))
			throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for Deer wrapper.");
		return new Deer (node);
	}

	static public RoadObject coerce (RoadObject obj) {
		// Going back to the node means the returned wrapper reflects the element actually stored,
		// whatever wrapper class obj was.
		RoadObject newobjectref = RoadObject.wrapNode(obj.getNode());
		if (newobjectref instanceof Deer)
			return newobjectref;
    	// Only exact classes qualify; a Child wrapper, for instance, fails this test and is not
    	// turned into a Deer.
    	if (newobjectref.getClass() != RoadObject.class  &&  newobjectref.getClass() != Animal.class  &&  newobjectref.getClass() != Animate.class  &&  newobjectref.getClass() != DynamicObject.class)
    		throw new RuntimeException("Illegal coercion from " + newobjectref.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.Deer.");
		newobjectref = Animal.coerce(newobjectref);
		//  Create a new node of type Deer and attach it to the coerced object
		Element newnode = newobjectref.getNode().getOwnerDocument().createElement("Deer");
		initSubtrees(newnode);
		newobjectref.attachSubclass(newnode);
		return new Deer(newnode);
	}

	private static void initSubtrees (Element element) {
	}

	public boolean equals (Object obj) {
		if (!(obj instanceof Deer))
			return false;
		//  Verify that the obj wraps the same node
		return ((Deer) obj).element == this.element;
	}

	public int hashCode() {
		return element.hashCode();
	}

	public Vector declaredReferences() {
		Vector result = super.declaredReferences();
		result.addAll(Arrays.asList(DECLARED_REFERENCES));
		return result;
	}

	public Vector declaredCollections() {
		Vector result = super.declaredCollections();
		result.addAll(Arrays.asList(DECLARED_COLLECTIONS));
		return result;
	}

}
