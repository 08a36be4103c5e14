/*
 * Adds a "Reference" layer to a Group. The Group constructor builds the base part, then a separate
 * "Reference" element is created and handed to attachSubclass; this element holds only the
 * "original" link. Wrapping an existing Reference element rebuilds the Group part from that
 * element's parent node. coerce either returns the Reference view a group already has or gives a
 * plain Group a new Reference element.
 */
package se.evsavia.cs.carsimcore.auxiliary;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class Reference extends Group {

	private Element element;

	//# constructor

	public Reference(AuxiliaryData tree) {
		super(tree);
		element = tree.createElement("Reference");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	//# constructor

	protected Reference(Document doc) {
		super(doc);
		element = doc.createElement("Reference");
		super.attachSubclass(element);
		initSubtrees(element);
	}

	//# constructor

	protected Reference(Node node) {
		// The parent node goes to Group, so the Reference element is expected to sit directly
		// under its group's node.
		super(node.getParentNode());
		this.element = (Element)node;
	}

	//# wrapping

	static Group wrapNode(Node node) {
		if (node.getNodeName().equals("Reference")) {
			return new Reference(node);
		} else {
			throw new RuntimeException( "Illegal node type (" +
			node.getNodeName() +") for Reference wrapper.");
		}
	}

	//# wrapping

	public static Group coerce(Group arg) {
		// The node is re-wrapped through Group.wrapNode, so its actual subclass picks the branch.
		// Any other Group subclass, such as a Role, throws.
		Group result = Group.wrapNode(arg.getNode());
		if (result instanceof Reference) {
			return (Reference)result;
		} else if (result.getClass()==Group.class) {
			Group parent = Group.coerce(result);
			Element e = parent.getNode().getOwnerDocument().createElement("Reference");
			initSubtrees(e);
			parent.attachSubclass(e);
			return new Reference(e);
		} else {
			throw new RuntimeException("Illegal coercion from " +
			result.getClass().getName() +" to se.evsavia.cs.carsimcore.auxiliary.Reference.");
		}
	}

	//# subtree

	private static void initSubtrees(Element parentNode) {
		parentNode.getOwnerDocument();
	}

	// Object compatibility

	public boolean equals(Object o) {
		if (!(o instanceof Reference)) return false;
		return ((Reference)o).element==element;
	}

	public int hashCode() {
		return element.hashCode();
	}

	//# option
	//# option_definition TaggedGroup Original

	public TaggedGroup getOriginal() {
		if (!element.hasAttribute("original") || element.getAttribute("original").length()==0) {
			return null;
		} else {
			// A missing or empty "original" gives null. A group found by id that is not a
			// TaggedGroup fails the cast with a ClassCastException.
			return (TaggedGroup)Group.wrapNode(DOMUtils.findNodeById(element.getOwnerDocument().getDocumentElement(),element.getAttribute("original")));
		}
	}

	public void setOriginal(TaggedGroup arg) {
		if (arg==null) {
			element.removeAttribute("original");
		} else {
			element.setAttribute("original",arg.getId());
		}
	}

	//# reference

	final private String[] DECLARED_REFERENCES={
		"getOriginal",
	};

	public Vector declaredReferences() {
		// Starts from Group's list and appends "getOriginal", so inherited names come first.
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
