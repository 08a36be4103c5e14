/*
 * Wraps a Snow DOM element nested under a SurfaceObject element in the road object chain. wrapNode
 * checks only the element name and never looks at children. coerce accepts a plain RoadObject,
 * StaticObject or SurfaceObject, runs SurfaceObject.coerce, and then extends the chain with a Snow
 * element. Equality follows identity of the wrapped element.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public  class Snow extends SurfaceObject{
    private Element element;

    private String[] DECLARED_REFERENCES = {};
    private String[] DECLARED_COLLECTIONS = {};

    public Snow(Template doc) {
        super(doc);

	element = doc.createElement("Snow");
	// The Snow element is attached through SurfaceObject's attachSubclass into the element built
	// by super(doc), which is why that call comes first.
	super.attachSubclass(element);

	initSubtrees(element);
    }

    protected Snow(Document doc) {
        super(doc);

	element = doc.createElement("Snow");
	super.attachSubclass(element);

	initSubtrees(element);
    }

    protected Snow(Node el) {
        // The SurfaceObject layer is built from the parent element of el.
        super(el.getParentNode());

        element = (Element) el;
    }

    static RoadObject wrapNode(Node el) {
        if(!((el.getNodeName().equals("Snow") ))) {
	    throw new RuntimeException("Illegal node type (" + el.getNodeName() + ") for Snow wrapper.");
        }

        return new Snow(el);
    }

    /**
     * Class objects for the three exact types coerce may extend, each cached lazily through
     * classFor.
     */
    static Class roadObjectClass;
    static Class surfaceObjectClass;
    static Class staticObjectClass;

    /**
     * Returns the node wrapped as a Snow. A RoadObject, StaticObject or SurfaceObject
     * is extended with a new Snow element; any other type is rejected.
     */
    public static RoadObject coerce(RoadObject o){
      RoadObject roadObject = RoadObject.wrapNode(o.getNode());
        if(roadObject instanceof Snow) {
          return (Snow) roadObject;
        }else if((roadObject.getClass() != (roadObjectClass==null?(roadObjectClass = classFor("se.evsavia.cs.carsimcore.template.RoadObject")):roadObjectClass)) && (roadObject.getClass() != (surfaceObjectClass==null?(surfaceObjectClass = classFor("se.evsavia.cs.carsimcore.template.SurfaceObject")):surfaceObjectClass)) && (roadObject.getClass() != (staticObjectClass==null?(staticObjectClass = classFor("se.evsavia.cs.carsimcore.template.StaticObject")):staticObjectClass))) {
          throw new RuntimeException("Illegal coercion from " + roadObject.getClass().getName() + " to se.evsavia.cs.carsimcore.template.Snow.");
        }

      roadObject = (SurfaceObject.coerce(roadObject));
      Element el = roadObject.getNode().getOwnerDocument().createElement("Snow");
      Snow.initSubtrees(el);
      roadObject.attachSubclass(el);

      return new Snow(el);
    }
    private static void initSubtrees(Element element) {
    }

    public boolean equals(Object o){
        if (!(o instanceof Snow)) {
            return false;
        }
        Snow t = (Snow)o;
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
    /**
     * A missing class becomes a NoClassDefFoundError that carries only the original message.
     */
    static Class classFor(String name) {
	try {
	    return java.lang.Class.forName(name);
	} catch (java.lang.ClassNotFoundException e) {
	    throw new java.lang.NoClassDefFoundError(e.getMessage());
	}
    }
}
