/*
 * Wraps a DOM element named Decelerate beneath its Event superclass and stores one integer
 * property, speed, as an attribute on that element. Construction and coercion follow the same
 * pattern as the other Event subtypes. coerce accepts only an object whose rewrapped class is
 * exactly Event, coerces it to Event, and then attaches a new Decelerate element. getSpeed and
 * setSpeed read and write the attribute directly, with no cached copy.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Decelerate extends Event {

	private Element element;
	private String[] DECLARED_REFERENCES = new String[] {};
	private String[] DECLARED_COLLECTIONS = new String[] {};

	/**
	 * Creates a new element node of type Decelerate using the specified template.
	 */
	public Decelerate (Template template) {
		super(template);
		element = template.createElement("Decelerate");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	protected Decelerate (Document document) {
		super(document);
		element = document.createElement("Decelerate");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	protected Decelerate (Node node) {
		super(node.getParentNode());
		// The superclass wraps the parent node, so a Decelerate element is expected to sit
		// directly under its Event element.
		element = (Element) node;
	}

	static Event wrapNode (Node node) {
		if (!node.getNodeName().equals("Decelerate"))
			throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for Decelerate wrapper.");
		return new Decelerate (node);
	}

	static public Event coerce (Event obj) {
		Event newobjectref = Event.wrapNode(obj.getNode());
		if (newobjectref instanceof Decelerate)
			return newobjectref;
    	// Any other Event subclass, such as Detach, is rejected, so one event node never gets two
    	// sibling subtype elements through this path.
    	if (newobjectref.getClass() == Event.class) {
    		newobjectref = Event.coerce(newobjectref);
    	} else {
    		throw new RuntimeException("Illegal coercion from " + newobjectref.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.Decelerate.");
    	}
		//  Create a new node of type Decelerate and attach it to the coerced object
		Element newnode = newobjectref.getNode().getOwnerDocument().createElement("Decelerate");
		initSubtrees(newnode);
		newobjectref.attachSubclass(newnode);
		return new Decelerate(newnode);
	}

	private static void initSubtrees (Element element) {
		Document doc = element.getOwnerDocument();
	}

	public boolean equals (Object obj) {
		if (!(obj instanceof Decelerate))
			return false;
		//  Verify that the obj wraps the same node
		return ((Decelerate) obj).element == this.element;
	}

	public int hashCode() {
		return element.hashCode();
	}

	//  Property: speed

	public int getSpeed () {
		// A missing attribute yields Integer.MAX_VALUE instead of an exception, so callers cannot
		// tell an unset speed from a stored 2147483647.
		if (element.hasAttribute("speed")) {
			try {
				return Integer.parseInt(element.getAttribute("speed"));
			} catch (NumberFormatException e) {
				// A value such as "fast" ends up here. The original NumberFormatException is not
				// passed on, so only the generic message reaches the caller.
				throw new RuntimeException("Number format error");
			}
		} else {
			return Integer.MAX_VALUE;
		}
	}

	public void setSpeed (int obj) {
		// Stored as a decimal string: setSpeed(-20) writes "-20", and getSpeed parses it back to
		// -20.
		element.setAttribute("speed", String.valueOf(obj));
	}

	// ---- Navigation ----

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
