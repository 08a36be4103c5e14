/*
 * A fixed set of four environment values, each a single shared instance, is mapped to and from the
 * lower-case names used in the template; the private constructor means values can be compared with
 * ==.
 */
package se.evsavia.cs.carsimcore.template2;

public class Environment {

    public static final Environment URBAN = new Environment();
    public static final Environment FOREST = new Environment();
    public static final Environment RURAL = new Environment();
    public static final Environment MOUNTAINOUS = new Environment();

    public static final Environment[] VALUES = new Environment[] {
        URBAN, FOREST, RURAL, MOUNTAINOUS
    };

    private Environment() {
    }

    /**
     * Matching is exact and case-sensitive, so "Urban", an unknown name or null all return null.
     */
    public static Environment getValue(String name) {
        if (name == null) return null;
        if (name.equals("urban")) return URBAN;
        if (name.equals("forest")) return FOREST;
        if (name.equals("rural")) return RURAL;
        if (name.equals("mountainous")) return MOUNTAINOUS;
        return null;
    }

    /**
     * This is the inverse of getValue, and toString relies on it, so each value prints as its
     * lower-case name.
     */
    static String getString(Environment value) {
        if (value == null) return null;
        if (value == URBAN) return "urban";
        if (value == FOREST) return "forest";
        if (value == RURAL) return "rural";
        if (value == MOUNTAINOUS) return "mountainous";
        return null;
    }

    public String toString() {
        return getString(this);
    }
}
