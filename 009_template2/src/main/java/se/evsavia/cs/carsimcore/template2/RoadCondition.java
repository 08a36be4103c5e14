/*
 * Defines a fixed set of road-condition constants with a private constructor; they are compared by
 * identity and mapped to and from lower-case strings.
 */
package se.evsavia.cs.carsimcore.template2;

public class RoadCondition {

  public static final RoadCondition DRY=new RoadCondition();
  public static final RoadCondition WET=new RoadCondition();
  public static final RoadCondition ICY=new RoadCondition();
  public static final RoadCondition SNOWY=new RoadCondition();
  public static final RoadCondition MUDDY=new RoadCondition();
  public static final RoadCondition[] VALUES = {
    RoadCondition.DRY,
    RoadCondition.WET,
    RoadCondition.ICY,
    RoadCondition.SNOWY,
    RoadCondition.MUDDY,
  };

  private RoadCondition() {
  }

  /**
   * Matching is case-sensitive: "wet" gives WET, while "Wet", an unknown word or null gives null.
   */
  public static RoadCondition getValue(String theValue) {
    if (theValue == null) return null;
    if (theValue.equals("dry")) return DRY;
    if (theValue.equals("wet")) return WET;
    if (theValue.equals("icy")) return ICY;
    if (theValue.equals("snowy")) return SNOWY;
    if (theValue.equals("muddy")) return MUDDY;
    return null;
  }

  /**
   * This is the inverse of getValue, so getValue(getString(x)) returns x for each constant in
   * VALUES.
   */
  static String getString(RoadCondition theValue) {
    if (theValue == null) return null;
    if (theValue == DRY) return "dry";
    if (theValue == WET) return "wet";
    if (theValue == ICY) return "icy";
    if (theValue == SNOWY) return "snowy";
    if (theValue == MUDDY) return "muddy";
    return null;
  }

  /**
   * Yields the same lower-case text that getValue accepts.
   */
  public String toString() {
    return getString(this);
  }
}
