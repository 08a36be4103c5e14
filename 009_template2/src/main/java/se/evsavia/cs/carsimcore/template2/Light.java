package se.evsavia.cs.carsimcore.template2;

/**
 * This class is used in the template component.
 */
public class Light {
  /**
   * The constructor is private, so these two are the only instances and == comparison is valid.
   */
  public static final Light LIGHT = new Light();
  public static final Light DARK = new Light();
  public static final Light[] VALUES = {LIGHT, DARK};

  private Light() {}

  /**
   * Exact lowercase match only. Null or an unknown string gives null.
   */
  public static Light getValue(String value) {
    if (value == null) return null;
    if (value.equals("light")) return LIGHT;
    if (value.equals("dark")) return DARK;
    // The value could not be mapped onto any enum object.
    return null;
  }

  static String getString(Light value) {
    if (value == null) return null;
    if (value == LIGHT) return "light";
    if (value == DARK) return "dark";
    return null;
  }

  public String toString() {
    return getString(this);
  }
}
