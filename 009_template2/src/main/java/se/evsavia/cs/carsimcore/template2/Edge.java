/*
 * A fixed set of four road-edge constants with a private constructor, so values can be compared by
 * identity. getValue maps the exact, case-sensitive attribute strings to constants and getString
 * maps them back; both return null for null or unknown input.
 */
package se.evsavia.cs.carsimcore.template2;

public class Edge {
    private Edge () {
    }
    public static final Edge DASHEDLINE = new Edge();
    public static final Edge STRAIGHTLINE = new Edge();
    public static final Edge GUARDRAIL = new Edge();
    public static final Edge EMBANKMENT = new Edge();
    public static final Edge[] VALUES = {DASHEDLINE, STRAIGHTLINE, GUARDRAIL, EMBANKMENT};
    public static Edge getValue(String object) {
        if (object == null) return null;
        if (object.equals("dashedLine")) {
            return DASHEDLINE;
        } else if (object.equals("straightLine")) {
            return STRAIGHTLINE;
        } else if (object.equals("guardRail")) {
            return GUARDRAIL;
        } else if (object.equals("embankment")) {
            return EMBANKMENT;
        }
        // Unknown text such as "GuardRail" gives null, not an error.
        return null;
    }
    static String getString(Edge object) {
        if (object == null) return null;
        if (object == DASHEDLINE) {
            return "dashedLine";
        } else if (object == STRAIGHTLINE) {
            return "straightLine";
        } else if (object == GUARDRAIL) {
            return "guardRail";
        } else if (object == EMBANKMENT) {
            return "embankment";
        }
        return null;
    }
    public String toString() {
        // Gives the attribute spelling, for example "guardRail" for GUARDRAIL.
        return Edge.getString(this);
    }
}
