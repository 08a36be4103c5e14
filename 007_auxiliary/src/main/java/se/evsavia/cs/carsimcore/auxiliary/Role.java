/*
 * Adds a "Role" layer with an optional "name" attribute on top of a Group. super builds the Group
 * part, then a "Role" element is created and passed to attachSubclass. The Node constructor wraps
 * an existing Role element and rebuilds its Group part from the element's parent. coerce can turn
 * a plain Group into a Role by adding such an element.
 */
package se.evsavia.cs.carsimcore.auxiliary;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Role extends Group {

	private Element element;

	//# constructor

	public Role(AuxiliaryData tree) {
		super(tree);
		element = tree.createElement("Role");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	//# constructor

	protected Role(Document doc) {
		super(doc);
		element = doc.createElement("Role");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	//# constructor

	protected Role(Node node) {
		// The Role element's parent is taken as the Group node, so the element must hang directly
		// under it.
		super(node.getParentNode());
		this.element = (Element)node;
	}

	//# wrapping

	static Group wrapNode(Node node) {
		if (node.getNodeName().equals("Role")) {
			return new Role(node);
		} else {
			throw new RuntimeException( "Illegal node type (" +
			node.getNodeName() +") for Role wrapper.");
		}
	}

	//# wrapping

	public static Group coerce(Group arg) {
		// Three cases: an existing Role is returned as is, a plain Group gets a new Role element
		// attached, and any other Group subclass throws.
		Group result = Group.wrapNode(arg.getNode());
		if (result instanceof Role) {
			return (Role)result;
		} else if (result.getClass()==Group.class) {
			Group parent = Group.coerce(result);
			Element e = parent.getNode().getOwnerDocument().createElement("Role");
			initSubtrees(e);
			parent.attachSubclass(e);
			return new Role(e);
		} else {
			throw new RuntimeException("Illegal coercion from " +
			result.getClass().getName() +" to se.evsavia.cs.carsimcore.auxiliary.Role.");
		}
	}

	//# subtree

	private static void initSubtrees(Element parentNode) {
		parentNode.getOwnerDocument();
	}

	// Object compatibility

	public boolean equals(Object o) {
		if (!(o instanceof Role)) return false;
		return ((Role)o).element==element;
	}

	public int hashCode() {
		return element.hashCode();
	}

	//# optional
	//# optional_definition String Name

	public String getName() {
		// A missing name reads as null, and setName(null) removes the attribute.
		if (element.hasAttribute("name"))
			return element.getAttribute("name");
		else
			return null;
	}

	public void setName(String arg) {
		if (arg==null)
			element.removeAttribute("name");
		else
			element.setAttribute("name",arg);
	}

	//# reference

	final private String[] DECLARED_REFERENCES={
	};

	public Vector declaredReferences() {
		// DECLARED_REFERENCES is empty, so the result has the same entries as Group's list.
		Vector v = super.declaredReferences();
		v.addAll(Arrays.asList(DECLARED_REFERENCES));
		return v;
	}

	//# collection

	final private String[] DECLARED_COLLECTIONS={
	};

	public Vector declaredCollections() {
		Vector v = super.declaredCollections();
		v.addAll(Arrays.asList(DECLARED_COLLECTIONS));
		return v;
	}

}
