/*
 * Wraps one "Spatial" element and keeps a spatial relation as attributes on it. Unlike
 * Participant, the constructors give the element no id and do not cache it. A single participant
 * link is stored as an id in "reference". Two id lists are kept: "primary", whose entries resolve
 * to Participants, and "atEvent", whose entries resolve through AbstractEvent.wrapNode. The
 * remaining attributes are free text. declaredReferences and declaredCollections name the
 * accessors that return such links.
 */
package se.evsavia.cs.carsimcore.auxiliary;

import java.util.Arrays;
import java.util.ListIterator;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;
import se.evsavia.cs.carsim.autogenerator.domutils.IdIterator;

public class Spatial {

	private Element element;

	//# implementation

	Node getNode() {
		return element;
	}

	//# constructor

	public Spatial(AuxiliaryData tree) {
		// The element gets no id here, so no setter in these files can store a link to a Spatial.
		element = tree.createElement("Spatial");
		initSubtrees(element);
	}

	//# constructor

	protected Spatial(Document doc) {
		element = doc.createElement("Spatial");
		initSubtrees(element);
	}

	//# constructor

	protected Spatial(Node node) {
		// Wraps an element that already exists without changing it; wrapNode checks its name
		// first.
		this.element = (Element)node;
	}

	//# wrapping

	static Spatial wrapNode(Node node) {
		if (node.getNodeName().equals("Spatial")) {
			return new Spatial(node);
		} else {
			throw new RuntimeException( "Illegal node type (" +
			node.getNodeName() +") for Spatial wrapper.");
		}
	}

	//# wrapping

	public static Spatial coerce(Spatial arg) {
		Spatial result = wrapNode(arg.getNode());
		if (result instanceof Spatial) {
			return result;
		} else {
			throw new RuntimeException("Illegal coercion from " +
			result.getClass().getName() +" to se.evsavia.cs.carsimcore.auxiliary.Spatial.");
		}
	}

	//# subtree

	private static void initSubtrees(Element parentNode) {
		parentNode.getOwnerDocument();
	}

	// Object compatibility

	public boolean equals(Object o) {
		if (!(o instanceof Spatial)) return false;
		// Equality is identity of the wrapped element, in line with hashCode.
		return ((Spatial)o).element==element;
	}

	public int hashCode() {
		return element.hashCode();
	}

	//# option
	//# option_definition Participant Reference

	public Participant getReference() {
		// A missing or empty "reference" gives null. Otherwise the id is looked up from the
		// document root and wrapped by Participant.wrapNode, which throws if the node found is not
		// a Participant.
		if (!element.hasAttribute("reference") || element.getAttribute("reference").length()==0) {
			return null;
		} else {
			return Participant.wrapNode(DOMUtils.findNodeById(element.getOwnerDocument().getDocumentElement(),element.getAttribute("reference")));
		}
	}

	public void setReference(Participant arg) {
		if (arg==null) {
			element.removeAttribute("reference");
		} else {
			// Stores arg's id, so arg must already carry one; Participant's creating constructors
			// always set it.
			element.setAttribute("reference",arg.getId());
		}
	}

	//# optional
	//# optional_definition String RefType

	public String getRefType() {
		// Like the other text attributes here, a missing attribute reads as null and a setter
		// given null removes it.
		if (element.hasAttribute("refType"))
			return element.getAttribute("refType");
		else
			return null;
	}

	public void setRefType(String arg) {
		if (arg==null)
			element.removeAttribute("refType");
		else
			element.setAttribute("refType",arg);
	}

	//# optional
	//# optional_definition String FinalRelation

	public String getFinalRelation() {
		if (element.hasAttribute("finalRelation"))
			return element.getAttribute("finalRelation");
		else
			return null;
	}

	public void setFinalRelation(String arg) {
		if (arg==null)
			element.removeAttribute("finalRelation");
		else
			element.setAttribute("finalRelation",arg);
	}

	//# iterator

	public ListIterator getPrimaryIterator() {
		// IdIterator gets the document root for lookups, this element and the attribute name.
		// createObject wraps each node it finds as a Participant, and getDOMNode maps a
		// Participant back to its node.
		return new IdIterator(element.getOwnerDocument().getDocumentElement(),element,"primary") {
			public Object createObject(Node n) {
				return Participant.wrapNode(n);
			}

			public Node getDOMNode(Object o) {
				return ((Participant)o).getNode();
			}
		};
	}

	//# iteratoradd

	public void addPrimary(Participant arg) {
		String stringified;
		// The first id is stored alone and later ones are appended after ", ". Adding Participant2
		// then Participant7 gives "Participant2, Participant7"; duplicates are kept.
		if (!element.hasAttribute("primary")) {
			stringified = arg.getId();
		} else {
			String oldval = element.getAttribute("primary");
			stringified = oldval+", "+arg.getId();
		}
		element.setAttribute("primary",stringified);
	}

	//# optional
	//# optional_definition String RelationType

	public String getRelationType() {
		if (element.hasAttribute("relationType"))
			return element.getAttribute("relationType");
		else
			return null;
	}

	public void setRelationType(String arg) {
		if (arg==null)
			element.removeAttribute("relationType");
		else
			element.setAttribute("relationType",arg);
	}

	//# iterator

	public ListIterator getAtEventIterator() {
		return new IdIterator(element.getOwnerDocument().getDocumentElement(),element,"atEvent") {
			public Object createObject(Node n) {
				// Nodes are resolved through AbstractEvent.wrapNode, so each id in "atEvent" must
				// name an element that method accepts.
				return AbstractEvent.wrapNode(n);
			}

			public Node getDOMNode(Object o) {
				return ((AbstractEvent)o).getNode();
			}
		};
	}

	//# iteratoradd

	public void addAtEvent(AbstractEvent arg) {
		String stringified;
		// Same list format as "primary", built from each event's getId.
		if (!element.hasAttribute("atEvent")) {
			stringified = arg.getId();
		} else {
			String oldval = element.getAttribute("atEvent");
			stringified = oldval+", "+arg.getId();
		}
		element.setAttribute("atEvent",stringified);
	}

	//# optional
	//# optional_definition String Text

	public String getText() {
		if (element.hasAttribute("text"))
			return element.getAttribute("text");
		else
			return null;
	}

	public void setText(String arg) {
		if (arg==null)
			element.removeAttribute("text");
		else
			element.setAttribute("text",arg);
	}

	//# reference

	final private String[] DECLARED_REFERENCES={
		"getReference",
		"getPrimaryIterator",
		"getAtEventIterator",
	};

	public Vector declaredReferences() {
		// Returns a fresh Vector. The two iterator getters appear in both lists, because they are
		// references that yield collections.
		Vector v = new Vector();
		v.addAll(Arrays.asList(DECLARED_REFERENCES));
		return v;
	}

	//# collection

	final private String[] DECLARED_COLLECTIONS={
		"getPrimaryIterator",
		"getAtEventIterator",
	};

	public Vector declaredCollections() {
		Vector v = new Vector();
		v.addAll(Arrays.asList(DECLARED_COLLECTIONS));
		return v;
	}

}
