/*
 * Wraps a DOM element named "Scene" that holds a road layout as a child element and conditions
 * such as weather, light, road condition, environment, location, date and time as attributes. The
 * enum-valued attributes are stored as strings through each type's getString and read back through
 * its getValue. A new Scene starts with a plain RoadConfig child, and the road configuration
 * accessors work on the last child.
 */
package se.evsavia.cs.carsimcore.template;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class Scene {

  private org.w3c.dom.Element element;
  Node getNode() {
    return element;
  }

  private String[] DECLARED_REFERENCES = new String[] { };
  private String[] DECLARED_COLLECTIONS = new String[] { };

  public Scene (Template template) {
    this.element = template.createElement("Scene");
    initSubtrees(element);
  }


  protected Scene(Document document) {
    element = document.createElement("Scene");
    initSubtrees(element);
  }

  protected Scene (Node element) {
    this.element = (org.w3c.dom.Element)element;
  }

  /**
   * No subtype dispatch: any node named "Scene" becomes a plain Scene wrapper, and any other node
   * throws.
   */
  static Scene wrapNode(Node element) {
    if (!element.getNodeName().equals("Scene"))
      throw new RuntimeException("Illegal node type (" + element.getNodeName() + ") for Scene wrapper.");
    
    return new Scene(element);
  }

  public static Scene coerce(Scene obj) {
    Scene coerced = wrapNode(obj.getNode());
    if (coerced instanceof Scene) return coerced;
    else throw new RuntimeException("Illegal coercion from " + coerced.getClass().getName() + " to se.evsavia.cs.carsimcore.template.Scene.");
  }

  /**
   * The placeholder RoadConfig is the element's only child, so it is the last child that
   * getRoadConfiguration reads until setRoadConfiguration replaces it.
   */
  private static void initSubtrees(org.w3c.dom.Element element) {
    Document doc = element.getOwnerDocument();
    element.appendChild((new RoadConfig(doc)).getNode());
  }

  public boolean equals (Object obj) {
    if (!(obj instanceof Scene)) return false;
    return ((Scene)obj).element == element;
  }

  public int hashCode () {
    return element.hashCode();
  }

  /**
   * An absent attribute gives null; a present value is passed to RoadCondition.getValue, whose
   * handling of unknown strings decides the result.
   */
  public RoadCondition getRoadCondition() {
    if (element.hasAttribute("roadCondition")) return RoadCondition.getValue(element.getAttribute("roadCondition"));
    else return null;
  }

  /**
   * Passing null removes the attribute rather than writing an empty value, so a null argument and
   * an absent attribute read back the same way from getRoadCondition.
   */
  public void setRoadCondition(RoadCondition roadCondition) {
    if (roadCondition == null) element.removeAttribute("roadCondition");
    else element.setAttribute("roadCondition", RoadCondition.getString(roadCondition));
  }

  public Environment getEnvironment() {
    if (element.hasAttribute("environment")) return Environment.getValue(element.getAttribute("environment"));
    else return null;
  }

  public void setEnvironment(Environment environment) {
    if (environment == null) element.removeAttribute("environment");
    else element.setAttribute("environment", Environment.getString(environment));
  }

  public Light getLight() {
    if (element.hasAttribute("light")) return Light.getValue(element.getAttribute("light"));
    else return null;
  }

  public void setLight(Light light) {
    if (light == null) element.removeAttribute("light");
    else element.setAttribute("light", Light.getString(light));
  }

  /**
   * Location, date and time are free strings, stored and returned unchanged with no parsing or
   * format check.
   */
  public String getLocation() {
    if (element.hasAttribute("location")) return element.getAttribute("location");
    else return null;
  }

  public void setLocation(String location) {
    if (location == null) element.removeAttribute("location");
    else element.setAttribute("location", location);
  }

  public String getDate() {
    if (element.hasAttribute("date")) return element.getAttribute("date");
    else return null;
  }

  public void setDate(String date) {
    if (date == null) element.removeAttribute("date");
    else element.setAttribute("date", date);
  }

  /**
   * RoadConfig.wrapNode inspects the child's own first child, so a configuration holding a Bend
   * element, for example, comes back through Bend.wrapNode rather than as a plain RoadConfig.
   */
  public RoadConfig getRoadConfiguration() {
    return RoadConfig.wrapNode(DOMUtils.lastChild(element));
  }

  /**
   * The new configuration's node replaces the current last child; replaceChild requires that node
   * to belong to the same document.
   */
  public void setRoadConfiguration(RoadConfig roadConfiguration) {
    Node old = DOMUtils.lastChild(element);
    element.replaceChild(roadConfiguration.getNode(),old);
  }

  public String getTime() {
    if (element.hasAttribute("time")) return element.getAttribute("time");
    else return null;
  }

  public void setTime(String time) {
    if (time == null) element.removeAttribute("time");
    else element.setAttribute("time", time);
  }

  public Weather getWeather() {
    if (element.hasAttribute("weather")) return Weather.getValue(element.getAttribute("weather"));
    else return null;
  }

  public void setWeather(Weather weather) {
    if (weather == null) element.removeAttribute("weather");
    else element.setAttribute("weather", Weather.getString(weather));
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
