package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

/**
 A SimpleRoad is an element that could be used to specify more complex RoadConfigs.
*/
public class SimpleRoad extends RoadConfig {
    //
    // PRIVATE FIELDS
    //
    /**
     The DOM element that this object wraps.
    */
    private org.w3c.dom.Element element;
    private String[] DECLARED_REFERENCES = {
    };
    private String[] DECLARED_COLLECTIONS = {
    };
    //
    // CONSTRUCTORS
    //
    /** Creates a new instance of  the document template2.rng.
     */
    public SimpleRoad(Template template) {
        // The RoadConfig level is built first so this element can be nested inside it.
        super(template);
        element = template.createElement("SimpleRoad");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    /**
     Constructor that creates an element and attaches it to a DOM Document;
     this is needed when the default document template is not suitable.
    */
    protected SimpleRoad(org.w3c.dom.Document document) {
        super(document);
        element = document.createElement("SimpleRoad");
        super.attachSubclass(element);
        initSubtrees(element);
    }
    /**
     Constructor that not creates an element but wraps an existing one.
    */
    protected SimpleRoad(org.w3c.dom.Node node) {
        // The superclass wraps the parent element, because a SimpleRoad element lives inside its
        // RoadConfig element.
        super(node.getParentNode());
        element = (org.w3c.dom.Element)node;
    }
    /**
     * Dispatches on the first child: StraightRoad or Bend get their own wrapper, anything else
     * gives a plain SimpleRoad.
     */
    static RoadConfig wrapNode(org.w3c.dom.Node node) {
        if (!node.getNodeName().equals("SimpleRoad")) {
            throw new RuntimeException("Illegal node type (" +
            node.getNodeName() + ") for SimpleRoad wrapper.");
        }
        Node childNode = DOMUtils.firstChild(node);
        if (childNode == null) {
            return new SimpleRoad(node);
        }
        String substitutionGroup = childNode.getNodeName();
        if (substitutionGroup == null) {
            return new SimpleRoad(node);
        }
        if (substitutionGroup.equals("StraightRoad")) {
            return (SimpleRoad)StraightRoad.wrapNode(childNode);
        }
        if (substitutionGroup.equals("Bend")) {
            return (SimpleRoad)Bend.wrapNode(childNode);
        }
        return new SimpleRoad(node);
    }
    /**
     * Only a value whose class is exactly RoadConfig can be narrowed. A SimpleRoad or subclass is
     * returned unchanged, and any other class throws.
     */
    public static RoadConfig coerce(RoadConfig typeCheck) {
        RoadConfig node = RoadConfig.wrapNode(typeCheck.getNode());
        if (node instanceof SimpleRoad) {
            return node;
        }
        if (node.getClass() == RoadConfig.class) {
            node = RoadConfig.coerce(node);
            Element element = node.getNode().getOwnerDocument().createElement("SimpleRoad");
            initSubtrees(element);
            node.attachSubclass(element);
            return new SimpleRoad(element);
        }
        throw new RuntimeException("Illegal coercion from " +
        node.getClass().getName() + " to " + "se.evsavia.cs.carsimcore.template2.SimpleRoad" + ".");
    }
    @java.lang.Override
    protected void attachSubclass(Node node) {
        // Inserting subclass elements at the front keeps the two SideAttrs as the last two
        // children, which the left and right accessors depend on.
        element.insertBefore(node, DOMUtils.firstChild(element));
    }
    /**
     This method initiates the elements subtrees.
     The subtrees will be populated by elements with info derived from the default values
     in the .rng file.
    */
    private static void initSubtrees(Element element) {
        // Two SideAttrs are appended in order. The first becomes the left side (second to last
        // child) and the second becomes the right side (last child).
        Document document = element.getOwnerDocument();
        // Append subtrees
        element.appendChild(new SideAttrs(document).getNode());
        element.appendChild(new SideAttrs(document).getNode());
    }

    //
    // PUBLIC METHODS
    //
    /**
     Two objects of this class are considered equal if they encapsulate the same DOM Element.
    */
    @java.lang.Override
    public boolean equals(Object other) {
        if (!(other instanceof SimpleRoad)) return false;
        Node otherNode = ((SimpleRoad)other).element;
        return otherNode == element;
    }
    /**
     The hash code for this object.
     The hash code of the wrapped DOM Element is used as a hash code for this object.
    */
    @java.lang.Override
    public int hashCode() {
        return element.hashCode();
    }
    
/**
 * The separation between the two sides uses the Edge value set. A missing attribute yields null.
 */
public Edge getSeparation() {
if (element.hasAttribute("separation")) {
return Edge.getValue(element.getAttribute("separation"));
} else {
return null;
}
}

public void setSeparation(Edge wrapper) {
if (wrapper == null) {
element.removeAttribute("separation");
} else {
element.setAttribute("separation", Edge.getString(wrapper));
}
}


public String getRoadName() {
if (element.hasAttribute("roadName")) {
return element.getAttribute("roadName");
} else {
return null;
}
}

public void setRoadName(String wrapper) {
if (wrapper == null) {
element.removeAttribute("roadName");
} else {
element.setAttribute("roadName", wrapper);
}
}



    
    /**
     * The left side is found by position, as the child just before the last one.
     */
    public SideAttrs getLeftAttrs() {
        return SideAttrs.wrapNode(DOMUtils.previousSibling(DOMUtils.lastChild(element)));
    }
    
    public void setLeftAttrs(SideAttrs wrapper) {
        // The same position rule as getLeftAttrs is used, so the replaced node is the second to
        // last child.
        Node current = DOMUtils.previousSibling(DOMUtils.lastChild(element));
        element.replaceChild(wrapper.getNode(),current);
    }


public RoadType getRoadType() {
if (element.hasAttribute("roadType")) {
return RoadType.getValue(element.getAttribute("roadType"));
} else {
return null;
}
}

public void setRoadType(RoadType wrapper) {
if (wrapper == null) {
element.removeAttribute("roadType");
} else {
element.setAttribute("roadType", RoadType.getString(wrapper));
}
}


    /**
     * The right side is always taken to be the last child.
     */
    public SideAttrs getRightAttrs() {
        return SideAttrs.wrapNode(DOMUtils.lastChild(element));
    }
    
    public void setRightAttrs(SideAttrs wrapper) {
        // Per DOM replaceChild, a node that already has a parent is first removed from it.
        Node current = DOMUtils.lastChild(element);
        element.replaceChild(wrapper.getNode(),current);
    }


public CompassDirection getDirection() {
if (element.hasAttribute("direction")) {
return CompassDirection.getValue(element.getAttribute("direction"));
} else {
return null;
}
}

public void setDirection(CompassDirection wrapper) {
if (wrapper == null) {
element.removeAttribute("direction");
} else {
element.setAttribute("direction", CompassDirection.getString(wrapper));
}
}


    @java.lang.Override
    public Vector declaredReferences() {
        Vector result = super.declaredReferences();
        result.addAll(Arrays.asList(DECLARED_REFERENCES));
        return result;
    }
    @java.lang.Override
    public Vector declaredCollections() {
        Vector result = super.declaredCollections();
        result.addAll(Arrays.asList(DECLARED_COLLECTIONS));
        return result;
    }
}
