/*
 * Defines a fixed set of road-type constants with a private constructor; they are compared by
 * identity and mapped to and from their string forms.
 */
package se.evsavia.cs.carsimcore.template2;

public class RoadType {

  public static final RoadType HIGHWAY=new RoadType();
  public static final RoadType STREET=new RoadType();
  public static final RoadType GRAVEL=new RoadType();
  public static final RoadType UNDERCONSTRUCTION=new RoadType();
  public static final RoadType TUNNEL=new RoadType();
  public static final RoadType[] VALUES = {
    RoadType.HIGHWAY,
    RoadType.STREET,
    RoadType.GRAVEL,
    RoadType.UNDERCONSTRUCTION,
    RoadType.TUNNEL,
  };

  private RoadType() {
  }

  /**
   * Matching is exact and case-sensitive; note the camel-case "underConstruction", so
   * "underconstruction" gives null, as does any unknown text.
   */
  public static RoadType getValue(String theValue) {
    if (theValue == null) return null;
    if (theValue.equals("highway")) return HIGHWAY;
    if (theValue.equals("street")) return STREET;
    if (theValue.equals("gravel")) return GRAVEL;
    if (theValue.equals("underConstruction")) return UNDERCONSTRUCTION;
    if (theValue.equals("tunnel")) return TUNNEL;
    return null;
  }

  /**
   * Package-private inverse of getValue; null in gives null out.
   */
  static String getString(RoadType theValue) {
    if (theValue == null) return null;
    if (theValue == HIGHWAY) return "highway";
    if (theValue == STREET) return "street";
    if (theValue == GRAVEL) return "gravel";
    if (theValue == UNDERCONSTRUCTION) return "underConstruction";
    if (theValue == TUNNEL) return "tunnel";
    return null;
  }

  /**
   * Returns the same string that getValue accepts, so the value round-trips.
   */
  public String toString() {
    return getString(this);
  }
}
