/*
 * Wraps one "Participant" element of a DOM document and keeps every property of a participant as
 * an attribute on that element. The public and Document constructors create a new element, give it
 * a generated id and pass it to DOMUtils.cacheNode. The Node constructor only wraps an element
 * that already exists. Links to other objects are stored as id text: one group id in "group", and
 * a list of participant ids in "distinctFrom" that IdIterator resolves back to wrappers.
 * declaredReferences and declaredCollections name, by getter, the accessors that return such
 * links.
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

public class Participant {

	/**
	 * The only state. Every getter and setter reads or writes this element directly, so two
	 * wrappers of one element see each other's changes.
	 */
	private Element element;

	//# implementation

	Node getNode() {
		return element;
	}

	//# constructor

	public Participant(AuxiliaryData tree) {
		element = tree.createElement("Participant");
		// idCounter is static and shared by all documents. The first participant built in the JVM
		// gets "Participant1" and the next gets "Participant2", whichever tree they belong to.
		String id = "Participant"+(++idCounter);
		setId(id);
		// setId runs first, so the element already carries the id it is cached under.
		DOMUtils.cacheNode(tree.getNode(),id,element);
		initSubtrees(element);
	}

	//# constructor

	protected Participant(Document doc) {
		element = doc.createElement("Participant");
		String id = "Participant"+(++idCounter);
		setId(id);
		// Same steps as the public constructor, with the document's root element passed as the
		// cache node.
		DOMUtils.cacheNode(doc.getDocumentElement(),id,element);
		initSubtrees(element);
	}

	//# constructor

	protected Participant(Node node) {
		// Wraps an element that already exists. It assigns no id and leaves idCounter unchanged; a
		// node that is not an Element fails this cast.
		this.element = (Element)node;
	}

	//# wrapping

	static Participant wrapNode(Node node) {
		// Only the node name is checked, so any element named "Participant" is accepted and any
		// other name throws a RuntimeException naming it.
		if (node.getNodeName().equals("Participant")) {
			return new Participant(node);
		} else {
			throw new RuntimeException( "Illegal node type (" +
			node.getNodeName() +") for Participant wrapper.");
		}
	}

	//# wrapping

	public static Participant coerce(Participant arg) {
		// Builds a new wrapper over arg's element. The result is equal to arg under equals, though
		// it is a different object.
		Participant result = wrapNode(arg.getNode());
		if (result instanceof Participant) {
			return result;
		} else {
			throw new RuntimeException("Illegal coercion from " +
			result.getClass().getName() +" to se.evsavia.cs.carsimcore.auxiliary.Participant.");
		}
	}

	//# subtree

	private static void initSubtrees(Element parentNode) {
		parentNode.getOwnerDocument();
	}

	// Object compatibility

	public boolean equals(Object o) {
		// Equality is identity of the wrapped element, not a comparison of attributes, which keeps
		// it consistent with hashCode.
		if (!(o instanceof Participant)) return false;
		return ((Participant)o).element==element;
	}

	public int hashCode() {
		return element.hashCode();
	}

	// Attribute handling

	static int idCounter=0;

	private void setId(String id) {
		element.setAttribute("id",id);
	}

	public String getId() {
		return element.getAttribute("id");
	}

	//# iterator

	public ListIterator getDistinctFromIterator() {
		return new IdIterator(element.getOwnerDocument().getDocumentElement(),element,"distinctFrom") {
			public Object createObject(Node n) {
				return Participant.wrapNode(n);
			}

			public Node getDOMNode(Object o) {
				return ((Participant)o).getNode();
			}
		};
	}

	//# iteratoradd

	public void addDistinctFrom(Participant arg) {
		String stringified;
		// The first id is written alone and later ids are appended after ", ". Adding Participant3
		// then Participant5 gives "Participant3, Participant5"; adding the same participant twice
		// lists its id twice.
		if (!element.hasAttribute("distinctFrom")) {
			stringified = arg.getId();
		} else {
			String oldval = element.getAttribute("distinctFrom");
			stringified = oldval+", "+arg.getId();
		}
		element.setAttribute("distinctFrom",stringified);
	}

	//# optional
	//# optional_definition String Type

	public String getType() {
		// A missing attribute reads as null, while one present but empty reads as "".
		// setType(null) removes it.
		if (element.hasAttribute("type"))
			return element.getAttribute("type");
		else
			return null;
	}

	public void setType(String arg) {
		if (arg==null)
			element.removeAttribute("type");
		else
			element.setAttribute("type",arg);
	}

	//# primitive
	//# primitive_type boolean
	//# primitive_default no

	public boolean isFixed() {
		// Only the exact text "yes" gives true. A missing attribute, "no" or any other text all
		// give false.
		if (element.hasAttribute("fixed"))
			return element.getAttribute("fixed").equals("yes");
		else
			return false;
	}

	public void setFixed(boolean arg) {
		element.setAttribute("fixed",arg ? "yes" : "no");
	}

	//# primitive
	//# primitive_type int
	//# primitive_default Integer.MAX_VALUE

	public int getSpeed() {
		// A missing "speed" reads as Integer.MAX_VALUE. Text that does not parse, such as "fast",
		// throws a RuntimeException that drops the parse error.
		if (element.hasAttribute("speed"))
			try {
				return Integer.parseInt(element.getAttribute("speed"));
			} catch (NumberFormatException e) {
				throw new RuntimeException("Number format error");
			}
		else
			return Integer.MAX_VALUE;
	}

	public void setSpeed(int arg) {
		element.setAttribute("speed",String.valueOf(arg));
	}

	//# primitive
	//# primitive_type boolean
	//# primitive_default no

	public boolean isImmobile() {
		if (element.hasAttribute("immobile"))
			return element.getAttribute("immobile").equals("yes");
		else
			return false;
	}

	public void setImmobile(boolean arg) {
		element.setAttribute("immobile",arg ? "yes" : "no");
	}

	//# option
	//# option_definition Group Group

	public Group getGroup() {
		// A missing or empty "group" both give null. Otherwise the id is looked up from the
		// document root and the node found is wrapped by Group.wrapNode.
		if (!element.hasAttribute("group") || element.getAttribute("group").length()==0) {
			return null;
		} else {
			return Group.wrapNode(DOMUtils.findNodeById(element.getOwnerDocument().getDocumentElement(),element.getAttribute("group")));
		}
	}

	public void setGroup(Group arg) {
		if (arg==null) {
			element.removeAttribute("group");
		} else {
			// Only arg's id is stored, so getGroup finds the group again only while that id still
			// resolves.
			element.setAttribute("group",arg.getId());
		}
	}

	//# optional
	//# optional_definition String IntroducedAs

	public String getIntroducedAs() {
		if (element.hasAttribute("introducedAs"))
			return element.getAttribute("introducedAs");
		else
			return null;
	}

	public void setIntroducedAs(String arg) {
		if (arg==null)
			element.removeAttribute("introducedAs");
		else
			element.setAttribute("introducedAs",arg);
	}

	//# reference

	final private String[] DECLARED_REFERENCES={
		"getDistinctFromIterator",
		"getGroup",
	};

	public Vector declaredReferences() {
		// A new Vector is returned on each call, so callers may change it freely.
		Vector v = new Vector();
		v.addAll(Arrays.asList(DECLARED_REFERENCES));
		return v;
	}

	//# collection

	final private String[] DECLARED_COLLECTIONS={
		"getDistinctFromIterator",
	};

	public Vector declaredCollections() {
		Vector v = new Vector();
		v.addAll(Arrays.asList(DECLARED_COLLECTIONS));
		return v;
	}

}
