/*
 * Wraps a StaticObject DOM element, the layer between RoadObject and its static subtypes, in a
 * chain where each subclass element is the first child of its parent element. wrapNode reads that
 * first child and returns an Obstacle, SurfaceObject, HollowObject or IndicationObject wrapper
 * when one is present. attachSubclass keeps newly added subclass elements in that first position.
 * coerce upgrades a plain RoadObject node to a StaticObject in place.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public  class StaticObject extends RoadObject{
    private Element element;

    private String[] DECLARED_REFERENCES = {};
    private String[] DECLARED_COLLECTIONS = {};

    public StaticObject(Template doc) {
        super(doc);

	element = doc.createElement("StaticObject");
	// super(doc) builds the RoadObject element first, and RoadObject's attachSubclass then nests
	// the new StaticObject element inside it.
	super.attachSubclass(element);

	initSubtrees(element);
    }

    protected StaticObject(Document doc) {
        super(doc);

	element = doc.createElement("StaticObject");
	super.attachSubclass(element);

	initSubtrees(element);
    }

    protected StaticObject(Node el) {
        // The RoadObject layer wraps el's parent, so el is expected to sit under a RoadObject
        // element.
        super(el.getParentNode());

        element = (Element) el;
    }

    // Wraps the node as the most specific subclass given by its first child element.
    static RoadObject wrapNode(Node el) {
        String childName;
        Node child;
        if(!((el.getNodeName().equals("StaticObject") ))) {
	    throw new RuntimeException("Illegal node type (" + el.getNodeName() + ") for StaticObject wrapper.");
        }

        // Only the first child decides. For example, a StaticObject element whose first child is
        // HollowObject yields HollowObject.wrapNode(child), while an unlisted first child name or
        // no child yields a plain StaticObject.
        child = DOMUtils.firstChild(el);
        if(child == null) {
            return new StaticObject(el);
        }else {
            childName = child.getNodeName();
            if (childName == null) {
                return new StaticObject(el);
            }
            else {
                if (childName.equals("Obstacle")) {
                    return (StaticObject)Obstacle.wrapNode(child);
                }
                else if (childName.equals("SurfaceObject")) {
                    return (StaticObject)SurfaceObject.wrapNode(child);
                }
                else if (childName.equals("HollowObject")) {
                    return (StaticObject)HollowObject.wrapNode(child);
                }
                else if (childName.equals("IndicationObject")) {
                    return (StaticObject)IndicationObject.wrapNode(child);
                }
            }
            return new StaticObject(el);
        }
    }

    /**
     * Cached Class of RoadObject, filled on the first coerce call through classFor.
     */
    static Class roadObjectClass;

    /**
     * Returns the node wrapped as a StaticObject. A plain RoadObject is extended with a
     * new StaticObject element; any other type is rejected.
     */
    public static RoadObject coerce(RoadObject o){
      RoadObject roadObject = RoadObject.wrapNode(o.getNode());
        if(roadObject instanceof StaticObject) {
          return (StaticObject) roadObject;
        }else if(roadObject.getClass() != (roadObjectClass==null?(roadObjectClass = classFor("se.evsavia.cs.carsimcore.template.RoadObject")):roadObjectClass)) {
          throw new RuntimeException("Illegal coercion from " + roadObject.getClass().getName() + " to se.evsavia.cs.carsimcore.template.StaticObject.");
        }

      // RoadObject.coerce is applied before attachSubclass, and the new element is attached
      // through the wrapper that call returns.
      roadObject = (RoadObject.coerce(roadObject));
      Element el = roadObject.getNode().getOwnerDocument().createElement("StaticObject");
      StaticObject.initSubtrees(el);
      roadObject.attachSubclass(el);

      return new StaticObject(el);
    }
    protected void attachSubclass(Node sub) {
        // Putting sub before the current first child makes it the child wrapNode reads; with no
        // child the reference is null, and DOM insertBefore then appends.
        element.insertBefore(sub, DOMUtils.firstChild(element));
    }

    private static void initSubtrees(Element element) {
    }

    public boolean equals(Object o){
        if (!(o instanceof StaticObject)) {
            return false;
        }
        StaticObject t = (StaticObject)o;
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
