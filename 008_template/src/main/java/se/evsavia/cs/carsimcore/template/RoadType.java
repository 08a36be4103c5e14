/*
 * Enumerates four road types as singleton constants and converts them to and from the strings used
 * in XML attributes; both conversions return null for null or unrecognised input.
 */
package se.evsavia.cs.carsimcore.template;

public class RoadType {
  /**
   * With the constructor private, these four constants are the only instances, which lets
   * getString compare by identity.
   */
  private RoadType () {}

  public static final RoadType HIGHWAY = new RoadType();
  public static final RoadType STREET = new RoadType();
  public static final RoadType GRAVEL = new RoadType();
  public static final RoadType UNDERCONSTRUCTION = new RoadType();
  public static final RoadType[] VALUES = { HIGHWAY, STREET, GRAVEL, UNDERCONSTRUCTION };

  public static RoadType getValue (String str) {
    if (str == null) return null;
    if (str.equals("highway")) return HIGHWAY;
    if (str.equals("street")) return STREET;
    if (str.equals("gravel")) return GRAVEL;
    if (str.equals("underConstruction")) return UNDERCONSTRUCTION;
    return null;
  }

  static String getString (RoadType value) {
    if (value == null) return null;
    if (value == HIGHWAY) return "highway";
    if (value == STREET) return "street";
    if (value == GRAVEL) return "gravel";
    if (value == UNDERCONSTRUCTION) return "underConstruction";
    return null;
  }

  public String toString() {
    return getString(this);
  }
}
