package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class Between extends RelativePosition {
    private Element element;

    private String[] DECLARED_REFERENCES =
	{"getSecondReferent"};

    private String[] DECLARED_COLLECTIONS =
	{};

    /** Create a new Between, attaching
     *  it to the specified template.
     */
    public Between(Template template) {
	super(template);
	element = template.createElement("Between");
	super.attachSubclass(element);
	initSubtrees(element);
    }

    /** Create a new Between, attaching
     *  it to the specified DOM document.
     */
    protected Between(Document d) {
	super(d);
	element = d.createElement("Between");
	super.attachSubclass(element);
	initSubtrees(element);
    }

    /** Create a new Between by wrapping
     *  the specified DOM node.
     */
    protected Between(Node node) {
	super(node.getParentNode());
	element = (Element) node;
    }

    /** Wraps the specified node in a
     *  Between object.
     *
     *  @return  a Between object.
     */
    static Position wrapNode(Node node) {
	if(!node.getNodeName().equals("Between"))
	    throw new RuntimeException("Illegal node type (" + node.getNodeName() + ") for Between wrapper.");
	return new Between(node);
    }


    /** Attempts to cast a Position object to a Between.
     *
     *  @return  A Between object.
     */
    public static Position coerce(Position p) {
	Position wrapped = Position.wrapNode(p.getNode());
	if(wrapped instanceof Between) {
	    return wrapped;
	}
	else if(wrapped.getClass() == Position.class ||
		wrapped.getClass() == RelativePosition.class ) {
	    // Coerce to base class and go from there.			
	    Position base = RelativePosition.coerce(wrapped);

	    // Create unattached Between node
	    Element new_node =
		base.getNode().getOwnerDocument().
		createElement("Between");
	    initSubtrees(new_node);

	    // Attach new node to base node
	    base.attachSubclass(new_node);


	    // Wrap and return new node
	    Between result = new Between(new_node);
	    return(result);
	}
	else {
	    throw new RuntimeException("Illegal coercion from " + wrapped.getClass().getName() + " to se.evsavia.cs.carsimcore.template2.Between.");
	}
    }

    private static void initSubtrees(Element el) {
	Document     d;

	d = el.getOwnerDocument();



    }

    /** Compares two Between objects
     *  for equality.
     */
    public boolean equals(Object obj) {
	if(!(obj instanceof Between))
	    return false;
	Between n = (Between) obj;
	return(n.element == element);
    }

    /** Computes the hash code for
     *  this Between.
     */
    public int hashCode() {
	return element.hashCode();
    }



/** Get the attribute "secondReferent".<p>
 * 
 *  The second referent of the between declaration.
 *
 *  @return  the attribute value or null if
 *           the attribute is undefined.
 */
    public RoadObject getSecondReferent() {

	if (!element.hasAttribute("secondReferent")) 
	    return null;
	String attribute_value = element.getAttribute("secondReferent");

	if (attribute_value.length() == 0)
	    return null;

	Node node = element.getOwnerDocument().getDocumentElement();
	Node target = DOMUtils.findNodeById(node,attribute_value);
	
	return RoadObject.wrapNode(target);
    }

    public void setSecondReferent(RoadObject value) {
	if (value == null)
	    element.removeAttribute("secondReferent");
	else
	    element.setAttribute("secondReferent", 
				 value.getId());
    }



    public Vector declaredReferences() {
	Vector refs = super.declaredReferences();
	refs.addAll(Arrays.asList(DECLARED_REFERENCES));
	return refs;

    }

    public Vector declaredCollections() {
	Vector colls = super.declaredCollections();
	colls.addAll(Arrays.asList(DECLARED_COLLECTIONS));
	return colls;

    }

}
