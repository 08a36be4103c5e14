/*
 * Defines five fixed road-condition constants with conversion to and from lowercase text tokens.
 * The private constructor allows no other instances, so values are compared by identity.
 */
package se.evsavia.cs.carsimcore.template;

public class RoadCondition {
    private RoadCondition() { }
    public static final RoadCondition DRY = new RoadCondition();
    public static final RoadCondition WET = new RoadCondition();
    public static final RoadCondition ICY = new RoadCondition();
    public static final RoadCondition SNOWY = new RoadCondition();
    public static final RoadCondition MUDDY = new RoadCondition();
    /**
     * VALUES lists the constants in declaration order from DRY to MUDDY.
     */
    public static final RoadCondition[] VALUES = new RoadCondition[] { DRY, WET, ICY, SNOWY, MUDDY };
    /**
     * Matching is exact and case-sensitive: "wet" gives WET, while "Wet" or null gives null.
     */
    public static RoadCondition getValue(String value) {
        if (value == null) return null;
        if (value.equals("dry")) return DRY;
        if (value.equals("wet")) return WET;
        if (value.equals("icy")) return ICY;
        if (value.equals("snowy")) return SNOWY;
        if (value.equals("muddy")) return MUDDY;
        return null;
    }
    /**
     * Maps each constant to its token, such as ICY to "icy", so getValue(getString(c)) returns c
     * for each of the five.
     */
    static String getString(RoadCondition value) {
        if (value == null) return null;
        if (value == DRY) return "dry";
        if (value == WET) return "wet";
        if (value == ICY) return "icy";
        if (value == SNOWY) return "snowy";
        if (value == MUDDY) return "muddy";
        return null;
    }
    public String toString() {
        return getString(this);
    }
}
