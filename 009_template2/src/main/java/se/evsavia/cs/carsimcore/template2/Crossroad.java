/*
 * Wraps a DOM element named Crossroad under its RoadConfig superclass and keeps an ordered list of
 * roads inside it. initSubtrees appends a Crossroad_road child that serves as the list head.
 * getRoadIterator and addRoad both locate that head through DOMUtils.lastChild, so they depend on
 * it staying the node that call returns. coerce accepts only an object whose rewrapped class is
 * exactly RoadConfig, coerces it, and then attaches a new Crossroad element with its own list
 * head.
 */
package se.evsavia.cs.carsimcore.template2;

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
	private String[] DECLARED_REFERENCES = new String[] {};
	/**
	 * Names the collection accessor so that declaredCollections reports getRoadIterator alongside
	 * whatever the superclass declares.
	 */
	private String[] DECLARED_COLLECTIONS = new String[] { "getRoadIterator" };

	/**
	 * Creates a new element node of type Crossroad using the specified template.
	 */
	public Crossroad (Template template) {
		super(template);
		element = template.createElement("Crossroad");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	protected Crossroad (Document document) {
		super(document);
		element = document.createElement("Crossroad");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	protected Crossroad (Node node) {
		super(node.getParentNode());
		element = (Element) node;
	}

	static RoadConfig wrapNode (Node node) {
		if (!node.getNodeName().equals("Crossroad"))
			throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for Crossroad wrapper.");
		return new Crossroad (node);
	}

	static public RoadConfig coerce (RoadConfig obj) {
		RoadConfig newobjectref = RoadConfig.wrapNode(obj.getNode());
		if (newobjectref instanceof Crossroad)
			return newobjectref;
    	// Unlike the Position family, the only accepted base here is plain RoadConfig; anything
    	// else throws.
    	if (newobjectref.getClass() == RoadConfig.class) {
    		newobjectref = RoadConfig.coerce(newobjectref);
    	} else {
    		throw new RuntimeException("Illegal coercion from " + newobjectref.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.Crossroad.");
    	}
		//  Create a new node of type Crossroad and attach it to the coerced object
		Element newnode = newobjectref.getNode().getOwnerDocument().createElement("Crossroad");
		initSubtrees(newnode);
		newobjectref.attachSubclass(newnode);
		return new Crossroad(newnode);
	}

	private static void initSubtrees (Element element) {
		// This Crossroad_road element is the container that the road methods read and append to.
		// Coerced and newly built Crossroads both get it, but wrappers made by the Node
		// constructor rely on it already being in the document.
		element.appendChild(element.getOwnerDocument().createElement("Crossroad_road"));
	}

	public boolean equals (Object obj) {
		if (!(obj instanceof Crossroad))
			return false;
		//  Verify that the obj wraps the same node
		return ((Crossroad) obj).element == this.element;
	}

	public int hashCode() {
		return element.hashCode();
	}

	//  Property: road

	public ListIterator getRoadIterator () {
		Node listhead = DOMUtils.lastChild(element);
		return new ChildIterator(listhead) {
            public Object createObject(Node n) {
                // Items are rewrapped through RoadConfig.wrapNode, so each road node comes back as
                // the wrapper its element name selects.
                return RoadConfig.wrapNode(n);
            }
            public Node getDOMNode(Object o) {
                // The cast means that any object handed back to the iterator must be a SimpleRoad;
                // anything else throws ClassCastException.
                return ((SimpleRoad)o).getNode();
            }
		};
	}

	public void addRoad (SimpleRoad obj) {
		Node listhead = DOMUtils.lastChild(element);
		// Standard DOM appendChild first removes a node from its current parent, so adding a road
		// that sits elsewhere moves it here.
		listhead.appendChild(obj.getNode());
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
