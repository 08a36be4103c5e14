/*
 * Wraps a DOM element named "RoadObject" that carries an id, optional refName and introducedAs
 * attributes, and a Position child. A new element gets a generated id and is passed to
 * DOMUtils.cacheNode with the template's node or the document's root element. Wrapping an existing
 * node leaves its id untouched. Subtype elements are inserted as the first child, so the Position
 * created at construction stays the last child, where getPosition and setPosition look for it.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class RoadObject {

  private org.w3c.dom.Element element;
  Node getNode() {
    return element;
  }

  private String[] DECLARED_REFERENCES = new String[] { };
  private String[] DECLARED_COLLECTIONS = new String[] { };
  /**
   * Shared by all instances and only incremented, so successive new elements get "RoadObject1",
   * "RoadObject2", and so on; the Node constructor does not advance it.
   */
  static int idCounter = 0;
  public RoadObject (Template template) {
    this.element = template.createElement("RoadObject");
    String id = "RoadObject" + (++idCounter);
    setId(id);
    DOMUtils.cacheNode(template.getNode(), id, element);
    initSubtrees(element);
  }


  protected RoadObject(Document document) {
    element = document.createElement("RoadObject");
    String id = "RoadObject" + (++idCounter);
    setId(id);
    DOMUtils.cacheNode(document.getDocumentElement(), id, element);
    initSubtrees(element);
  }

  protected RoadObject (Node element) {
    this.element = (org.w3c.dom.Element)element;
  }

  /**
   * Dispatches on the first child's name: "StaticObject" or "DynamicObject" go to that type's
   * wrapNode, while no child or any other name gives a plain RoadObject.
   */
  static RoadObject wrapNode(Node element) {
    if (!element.getNodeName().equals("RoadObject"))
      throw new RuntimeException("Illegal node type (" + element.getNodeName() + ") for RoadObject wrapper.");
    
    Node child = DOMUtils.firstChild(element);
    if (child == null) return new RoadObject(element);
    String sub = child.getNodeName();
    if (sub == null) return new RoadObject(element);
    else if (sub.equals("StaticObject")) return StaticObject.wrapNode(child);
    else if (sub.equals("DynamicObject")) return DynamicObject.wrapNode(child);
    else return new RoadObject(element);
  }

  public static RoadObject coerce(RoadObject obj) {
    RoadObject coerced = wrapNode(obj.getNode());
    if (coerced instanceof RoadObject) return coerced;
    else throw new RuntimeException("Illegal coercion from " + coerced.getClass().getName() + " to se.evsavia.cs.carsimcore.template.RoadObject.");
  }

  protected void attachSubclass(Node element_sub) {
    element.insertBefore(element_sub, DOMUtils.firstChild(element));
  }

  private static void initSubtrees(org.w3c.dom.Element element) {
    Document doc = element.getOwnerDocument();
    element.appendChild((new Position(doc)).getNode());
  }

  private void setId(String id) {
    element.setAttribute("id", id);
  }

  public String getId() {
    return element.getAttribute("id");
  }

  public boolean equals (Object obj) {
    if (!(obj instanceof RoadObject)) return false;
    return ((RoadObject)obj).element == element;
  }

  public int hashCode () {
    return element.hashCode();
  }

  public Position getPosition() {
    return Position.wrapNode(DOMUtils.lastChild(element));
  }

  /**
   * replaceChild needs the old node to be a child of this element; the passed position's node
   * takes its place as the last child.
   */
  public void setPosition(Position position) {
    Node old = DOMUtils.lastChild(element);
    element.replaceChild(position.getNode(),old);
  }

  /**
   * Returns null when the attribute is absent, and setRefName(null) removes it, so null and unset
   * mean the same; introducedAs follows the same rule.
   */
  public String getRefName() {
    if (element.hasAttribute("refName")) return element.getAttribute("refName");
    else return null;
  }

  public void setRefName(String refName) {
    if (refName == null) element.removeAttribute("refName");
    else element.setAttribute("refName", refName);
  }

  public String getIntroducedAs() {
    if (element.hasAttribute("introducedAs")) return element.getAttribute("introducedAs");
    else return null;
  }

  public void setIntroducedAs(String introducedAs) {
    if (introducedAs == null) element.removeAttribute("introducedAs");
    else element.setAttribute("introducedAs", introducedAs);
  }

  public Vector declaredReferences() {
    Vector result = new Vector();
      result.addAll(Arrays.asList(DECLARED_REFERENCES));
      return result;
  }

  public Vector declaredCollections() {
    Vector result = new Vector();
      result.addAll(Arrays.asList(DECLARED_COLLECTIONS));
      return result;
  }
}
