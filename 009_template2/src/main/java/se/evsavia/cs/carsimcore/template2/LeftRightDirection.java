package se.evsavia.cs.carsimcore.template2;

/**
 * This class is used in the template component.
 */
public class LeftRightDirection {
  /**
   * The constructor is private, so these are the only instances and == comparison is valid.
   */
  public static final LeftRightDirection LEFT = new LeftRightDirection();
  public static final LeftRightDirection RIGHT = new LeftRightDirection();
  public static final LeftRightDirection[] VALUES = {LEFT, RIGHT};

  private LeftRightDirection() {}

  /**
   * Matching is exact and case-sensitive. Null or any other string gives null.
   */
  public static LeftRightDirection getValue(String value) {
    if (value == null) return null;
    if (value.equals("left")) return LEFT;
    if (value.equals("right")) return RIGHT;
    // The value could not be mapped onto any enum object.
    return null;
  }

  static String getString(LeftRightDirection value) {
    if (value == null) return null;
    if (value == LEFT) return "left";
    if (value == RIGHT) return "right";
    return null;
  }

  public String toString() {
    return getString(this);
  }
}
