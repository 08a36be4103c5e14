/*
 * Fixed set of light colors held as four singleton constants and converted to and from lowercase
 * strings.
 */
package se.evsavia.cs.carsimcore.template2;

/**
 * This class is used in the template component.
 */
public class LightColor {
  public static final LightColor RED = new LightColor();
  public static final LightColor AMBER = new LightColor();
  public static final LightColor GREEN = new LightColor();
  public static final LightColor INACTIVE = new LightColor();
  public static final LightColor[] VALUES = {RED, AMBER, GREEN, INACTIVE};

  /**
   * The private constructor keeps these four the only instances, which is what lets getString
   * compare with ==.
   */
  private LightColor() {}

  /**
   * Matching is exact and case-sensitive: "Red", an unknown word or null input all give null.
   */
  public static LightColor getValue(String value) {
    if (value == null) return null;
    if (value.equals("red")) return RED;
    if (value.equals("amber")) return AMBER;
    if (value.equals("green")) return GREEN;
    if (value.equals("inactive")) return INACTIVE;
    // The value could not be mapped onto any enum object.
    return null;
  }

  static String getString(LightColor value) {
    if (value == null) return null;
    if (value == RED) return "red";
    if (value == AMBER) return "amber";
    if (value == GREEN) return "green";
    if (value == INACTIVE) return "inactive";
    return null;
  }

  public String toString() {
    return getString(this);
  }
}
