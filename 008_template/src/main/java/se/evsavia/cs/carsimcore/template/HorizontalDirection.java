/*
 * Fixed set of two horizontal direction values, each mapped to its attribute text; the private
 * constructor keeps PARALLEL and ACROSS the only instances, so identity comparison works.
 */
package se.evsavia.cs.carsimcore.template;

public class HorizontalDirection {
  public static final HorizontalDirection PARALLEL = new HorizontalDirection();
  public static final HorizontalDirection ACROSS = new HorizontalDirection();
  
  public static final HorizontalDirection[] VALUES =
    { PARALLEL, ACROSS };
  
  private HorizontalDirection() {}
  
  /**
   * Matching is exact and case-sensitive; unknown text yields null.
   */
  public static HorizontalDirection getValue(String text) {
    if (text == null) return null;
    else if (text.equals("parallel")) return PARALLEL;
    else if (text.equals("across"))   return ACROSS;
    else return null;
  }
  
  static String getString(HorizontalDirection attr) {
    if (attr == null) return null;
    else if (attr == PARALLEL) return "parallel";
    else if (attr == ACROSS) return "across";
    else return null;
  }
  
  public String toString() {
    return getString(this);
  }
}
