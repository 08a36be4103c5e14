/*
 * Wraps a Sign DOM element that sits beneath an IndicationObject element in the road object chain,
 * where each subclass element is the first child of its parent's element. wrapNode reads that
 * first child to return the most specific wrapper, which is a StopSign when that child is named
 * StopSign. attachSubclass keeps new subclass elements in the first-child position that wrapNode
 * reads. coerce upgrades a RoadObject, StaticObject or IndicationObject node into a Sign by
 * extending its chain in place.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class  Sign extends IndicationObject{
    private Element element;

    private String[] DECLARED_REFERENCES = {};
    private String[] DECLARED_COLLECTIONS = {};

    public Sign(Template doc) {
        super(doc);

	element = doc.createElement("Sign");
	super.attachSubclass(element);

	initSubtrees(element);
    }

    protected Sign(Document doc) {
        super(doc);

	element = doc.createElement("Sign");
	super.attachSubclass(element);

	initSubtrees(element);
    }

    protected Sign(Node el) {
        // The superclass layer is built from el's parent element, so el must already be nested
        // inside the tree it belongs to.
        super(el.getParentNode());

        element = (Element) el;
    }

    // Wraps the node as the most specific subclass given by its first child element.
    static RoadObject wrapNode(Node el) {
        String childName;
        Node child;
        if(!((el.getNodeName().equals("Sign") ))) {
	    throw new RuntimeException("Illegal node type (" + el.getNodeName() + ") for Sign wrapper.");
        }

        child = DOMUtils.firstChild(el);
        if(child == null) {
            return new Sign(el);
        }else {
            childName = child.getNodeName();
            if (childName == null) {
                return new Sign(el);
            }
            else {
                // A first child named StopSign is handed to StopSign.wrapNode; any other name, or
                // no child at all, gives a plain Sign.
                if (childName.equals("StopSign")) {
                    return (Sign)StopSign.wrapNode(child);
                }
            }
            return new Sign(el);
        }
    }

    /**
     * These hold the Class objects for the exact types coerce accepts, and each is filled through
     * classFor on first use.
     */
    static Class roadObjectClass;
    static Class indicationObjectClass;
    static Class staticObjectClass;

    /**
     * Returns the node wrapped as a Sign. A RoadObject, StaticObject or IndicationObject
     * is extended with a new Sign element; any other type is rejected.
     */
    public static RoadObject coerce(RoadObject o){
      RoadObject roadObject = RoadObject.wrapNode(o.getNode());
        if(roadObject instanceof Sign) {
          return (Sign) roadObject;
        }else if((roadObject.getClass() != (roadObjectClass==null?(roadObjectClass = classFor("se.evsavia.cs.carsimcore.template.RoadObject")):roadObjectClass)) && (roadObject.getClass() != (indicationObjectClass==null?(indicationObjectClass = classFor("se.evsavia.cs.carsimcore.template.IndicationObject")):indicationObjectClass)) && (roadObject.getClass() != (staticObjectClass==null?(staticObjectClass = classFor("se.evsavia.cs.carsimcore.template.StaticObject")):staticObjectClass))) {
          throw new RuntimeException("Illegal coercion from " + roadObject.getClass().getName() + " to se.evsavia.cs.carsimcore.template.Sign.");
        }

      // The node is first coerced by IndicationObject.coerce, and the new Sign element is attached
      // through the wrapper that call returns.
      roadObject = (IndicationObject.coerce(roadObject));
      Element el = roadObject.getNode().getOwnerDocument().createElement("Sign");
      Sign.initSubtrees(el);
      roadObject.attachSubclass(el);

      return new Sign(el);
    }
    protected void attachSubclass(Node sub) {
        // Inserting before the current first child makes the subclass element the first child,
        // which is the position wrapNode inspects; DOM insertBefore appends when the reference
        // node is null.
        element.insertBefore(sub, DOMUtils.firstChild(element));
    }

    private static void initSubtrees(Element element) {
    }

    public boolean equals(Object o){
        if (!(o instanceof Sign)) {
            return false;
        }
        Sign t = (Sign)o;
        return(t.element==element);
    }

     public int hashCode() {
	return element.hashCode();
    }

    public Vector declaredReferences() {
	Vector v = super.declaredReferences();
	v.addAll(Arrays.asList(DECLARED_REFERENCES));
	return v;
    }
    public Vector declaredCollections() {
	Vector v = super.declaredCollections();
	v.addAll(Arrays.asList(DECLARED_COLLECTIONS));
	return v;
    }
    static Class classFor(String name) {
	try {
	    return java.lang.Class.forName(name);
	} catch (java.lang.ClassNotFoundException e) {
	    throw new java.lang.NoClassDefFoundError(e.getMessage());
	}
    }
}
