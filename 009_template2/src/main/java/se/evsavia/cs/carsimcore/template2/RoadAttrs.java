/*
 * Wraps a DOM element named "RoadAttrs" and exposes four optional XML attributes as typed
 * properties. A getter returns null when its attribute is absent, and passing null to a setter
 * removes the attribute. New elements come from a Template or Document; existing nodes are wrapped
 * through wrapNode, which checks the node name. Typed attributes go to and from strings through
 * the getValue and getString methods of Edge, RoadType and CompassDirection.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RoadAttrs {
	private Element element;
	/**
	 * Both name lists are empty, so declaredReferences and declaredCollections return empty
	 * Vectors.
	 */
	private String[] DECLARED_REFERENCES = new String[] {  };
	private String[] DECLARED_COLLECTIONS = new String[] {  };
	Node getNode() {
		return element;
	}
	
	public RoadAttrs(Template pParent) {
		this.element = pParent.createElement("RoadAttrs");
		initSubtrees(this.element);
	}
	
	protected RoadAttrs(Document doc) {
		this.element = doc.createElement("RoadAttrs");
		initSubtrees(this.element);
	}
	
	/**
	 * Casts without checking the node name, so a node that is not an Element throws
	 * ClassCastException; wrapNode is the path that checks the name.
	 */
	protected RoadAttrs(Node pNode) {
		element = (Element) pNode;
	}
	
	static RoadAttrs wrapNode(Node pNode) {
		if(!pNode.getNodeName().equals("RoadAttrs"))
			throw new RuntimeException("Illegal node type (" + pNode.getNodeName() +
			") for " + "RoadAttrs" + " wrapper.");
		return new RoadAttrs(pNode);
	}
	
	/**
	 * Re-wraps the same element, so the result equals pObj; it throws only through wrapNode when
	 * the node name is not "RoadAttrs".
	 */
	public static RoadAttrs coerce(RoadAttrs pObj) {
		RoadAttrs res = wrapNode(pObj.getNode());
		if(res instanceof RoadAttrs)
			return res;
		throw new RuntimeException("Illegal coercion from " + res.getClass().getName() +
			" to se.evsavia.cs.carsimcore.template2.RoadAttrs.");
	}
	
	
	private static void initSubtrees(Element pElem) {
		Document doc = pElem.getOwnerDocument();
	}
	
	/**
	 * Compares element identity, so two wrappers over the same node are equal while copies of a
	 * node are not.
	 */
	public boolean equals(Object peer) {
		if(!(peer instanceof RoadAttrs))
			return false;
		return ((RoadAttrs)peer).element == element;
	}
	
	public int hashCode() {
		return element.hashCode();
	}
	
	
	
	public Edge getSeparation() {
		if(element.hasAttribute("separation"))
			return Edge.getValue(element.getAttribute("separation"));
		else
			return null;
	}
	
	public void setSeparation(Edge pValue) {
		if(pValue == null)
			element.removeAttribute("separation");
		else
			element.setAttribute("separation", Edge.getString(pValue));
	}
	
	
	public String getRoadName() {
		if(element.hasAttribute("roadName"))
			return element.getAttribute("roadName");
		else
			return null;
	}
	
	public void setRoadName(String pValue) {
		if(pValue == null)
			element.removeAttribute("roadName");
		else
			element.setAttribute("roadName", pValue);
	}
	
	
	public RoadType getRoadType() {
		if(element.hasAttribute("roadType"))
			return RoadType.getValue(element.getAttribute("roadType"));
		else
			return null;
	}
	
	public void setRoadType(RoadType pValue) {
		if(pValue == null)
			element.removeAttribute("roadType");
		else
			element.setAttribute("roadType", RoadType.getString(pValue));
	}
	
	
	public CompassDirection getDirection() {
		if(element.hasAttribute("direction"))
			return CompassDirection.getValue(element.getAttribute("direction"));
		else
			return null;
	}
	
	public void setDirection(CompassDirection pValue) {
		if(pValue == null)
			element.removeAttribute("direction");
		else
			element.setAttribute("direction", CompassDirection.getString(pValue));
	}
	
	
	/**
	 * Builds a new Vector on each call, so callers may change it without touching the array.
	 */
	public Vector declaredReferences() {
		Vector res = new Vector();
		res.addAll(Arrays.asList(DECLARED_REFERENCES));
		return res;
	}
	
	public Vector declaredCollections() {
		Vector res = new Vector();
		res.addAll(Arrays.asList(DECLARED_COLLECTIONS));
		return res;
	}
	
}
