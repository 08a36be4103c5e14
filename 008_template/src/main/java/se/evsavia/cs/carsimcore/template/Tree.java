/*
 * Wraps a DOM element named Tree that sits under a VerticalObstacle's element and adds no child
 * elements, references or collections. The public and Document constructors create the element,
 * attach it to the superclass part with attachSubclass and run the empty initSubtrees. The Node
 * constructor wraps an existing element and builds its superclass part from the parent. coerce
 * upgrades a RoadObject, StaticObject, Obstacle or VerticalObstacle wrapper to a Tree on the same
 * node. equals and hashCode go by the wrapped element.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public
class Tree extends VerticalObstacle
{
    private Element element;

    private String[] DECLARED_REFERENCES = new String[] {
    };

    private String[] DECLARED_COLLECTIONS = new String[] {
    };





    /**
     * Filled lazily by coerce; each field holds one class whose wrappers may be coerced to Tree.
     */
    static Class roadObjectClass;
    static Class verticalObstacleClass;
    static Class obstacleClass;
    static Class staticObjectClass;





    public Tree(Template template)
    {
	super(template);
	element = template.createElement("Tree");
	super.attachSubclass(element);
	initSubtrees(element);
    }



    protected Tree(Document document)
    {
	super(document);
	element = document.createElement("Tree");
	super.attachSubclass(element);
	initSubtrees(element);
    }



    /**
     * The superclass part comes from the node's parent, so the Tree element must already be
     * attached.
     */
    protected Tree(Node node)
    {
	super(node.getParentNode());
	element = (Element) node;
    }



    static RoadObject wrapNode(Node node)
    {
	if (!node.getNodeName().equals("Tree"))
	    throw new RuntimeException("Illegal node type" +
				       " (" + node.getNodeName() + ") for " +
				       "Tree wrapper.");
	return new Tree(node);
    }




    /**
     * An Obstacle wrapper passes the exact-class test, is coerced to VerticalObstacle, then gains
     * a Tree element. A wrapper of any other VerticalObstacle subclass throws, since classes are
     * compared exactly rather than with instanceof.
     */
    public static RoadObject coerce(RoadObject object)
    {
	// Construct object of right class if object is not already so.
        RoadObject wrappedObject = RoadObject.wrapNode(object.getNode());
	if (wrappedObject instanceof Tree)
	    return wrappedObject;
	if (   wrappedObject.getClass() != (roadObjectClass == null ? (roadObjectClass = loadClass("se.evsavia.cs.carsimcore.template.RoadObject")) : roadObjectClass)
	    && wrappedObject.getClass() != (verticalObstacleClass == null ? (verticalObstacleClass = loadClass("se.evsavia.cs.carsimcore.template.VerticalObstacle")) : verticalObstacleClass)
	    && wrappedObject.getClass() != (obstacleClass == null ? (obstacleClass = loadClass("se.evsavia.cs.carsimcore.template.Obstacle")) : obstacleClass)
	    && wrappedObject.getClass() != (staticObjectClass == null ? (staticObjectClass = loadClass("se.evsavia.cs.carsimcore.template.StaticObject")) : staticObjectClass))
	    throw new RuntimeException("Illegal coercion from " +
				       wrappedObject.getClass().getName() +
				       " to " +
				       "se.evsavia.cs.carsimcore.template.Tree.");
	// The direct superclass is coerced first, and the new Tree element is attached to the object
	// it returns.
	RoadObject superObject = VerticalObstacle.coerce(wrappedObject);
	Element element =
	    superObject.getNode().getOwnerDocument().createElement
	    ("Tree");
	initSubtrees(element);
	superObject.attachSubclass(element);
	// attachSubclass runs before this constructor because the constructor reads the element's
	// parent.
	return new Tree(element);
    }



    private static void initSubtrees(Element element)
    {
    }



    /**
     * Two Tree wrappers are equal only when they hold the same element object; hashCode uses that
     * same element.
     */
    public boolean equals(Object object)
    {
	if (!(object instanceof Tree))
	    return false;
	else
	    return ((Tree) object).element == element;
    }



    public int hashCode()
    {
	return element.hashCode();
    }




    public Vector declaredReferences()
    {
	Vector declaredReferences = super.declaredReferences();
	declaredReferences.addAll(Arrays.asList(DECLARED_REFERENCES));
	return declaredReferences;
    }



    public Vector declaredCollections()
    {
	Vector declaredCollections = super.declaredCollections();
	declaredCollections.addAll(Arrays.asList(DECLARED_COLLECTIONS));
	return declaredCollections;
    }





    /**
     * Shared by coerce's lazy class lookups; a missing class surfaces as NoClassDefFoundError.
     */
    static Class loadClass(String className)
    {
	try
	    {
		return Class.forName(className);
	    }
	catch (ClassNotFoundException e)
	    {
		throw new NoClassDefFoundError(e.getMessage());
	    }
    }
}
