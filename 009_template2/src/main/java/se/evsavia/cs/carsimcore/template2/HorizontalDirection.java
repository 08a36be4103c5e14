/*
 * A fixed set of two directions, PARALLEL and ACROSS, compared by identity and stored as the
 * attribute text "parallel" and "across". The private constructor stops further instances from
 * being made.
 */
package se.evsavia.cs.carsimcore.template2;

public class HorizontalDirection {
  
  public static final HorizontalDirection PARALLEL = new HorizontalDirection();
  public static final HorizontalDirection ACROSS = new HorizontalDirection();
  public static final HorizontalDirection [] VALUES = new HorizontalDirection[] {
    PARALLEL, ACROSS
  };
  
  private HorizontalDirection() {
  }
  
  /**
   * Matching is case-sensitive, so "Parallel" gives null, as does null.
   */
  public static HorizontalDirection getValue(String s) {
    if (s == null) return null;
    if (s.equals("parallel")) return PARALLEL;
    if (s.equals("across")) return ACROSS;
    return null;
  }
  
  static String getString(HorizontalDirection d) {
    if (d == null) return null;
    if (d == PARALLEL) return "parallel";
    if (d == ACROSS) return "across";
    return null;
  }
  
  public String toString() {
    return getString(this);
  }
}
