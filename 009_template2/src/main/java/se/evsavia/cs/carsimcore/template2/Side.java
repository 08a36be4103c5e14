/*
 * Side holds five fixed instances that stand for side values. getValue turns an exact lowercase
 * string into one of them, and getString turns an instance back into that string, so the two are
 * inverses.
 */
package se.evsavia.cs.carsimcore.template2;

/**
 * Specifies on which side of the road this part is.
 */
public class Side {
    
    /**
     * The private constructor means these five constants are the only instances, so code can
     * compare them with == instead of equals.
     */
    public static final Side FRONT = new Side();
    public static final Side REAR = new Side();
    public static final Side LEFTSIDE = new Side();
    public static final Side RIGHTSIDE = new Side();
    public static final Side UNKNOWN = new Side();
    
    
    public static final Side[] VALUES = { FRONT, REAR, LEFTSIDE, RIGHTSIDE, UNKNOWN
    };
    
    /** Creates a new instance of Side */
    private Side() {
    }
    
    /**
     * Matching is exact and case-sensitive, so "front" gives FRONT, while "Front", an unlisted
     * word and null all give null.
     */
    public static Side getValue(String s) {
        if (s == null) {
            return null;
        }
        if (s.equals("front")) {
            return FRONT;
        }
        if (s.equals("rear")) {
            return REAR;
        }
        if (s.equals("leftside")) {
            return LEFTSIDE;
        }
        if (s.equals("rightside")) {
            return RIGHTSIDE;
        }
        if (s.equals("unknown")) {
            return UNKNOWN;
        }
        return null;
    }
    
    /**
     * Compares by reference, so it relies on each Side being one of the five constants.
     */
    static String getString(Side v) {
        if (v == null) {
            return null;
        }
        if (v == FRONT) {
            return "front";
        }
        if (v == REAR) {
            return "rear";
        }
        if (v == LEFTSIDE) {
            return "leftside";
        }
        if (v == RIGHTSIDE) {
            return "rightside";
        }
        if (v == UNKNOWN) {
            return "unknown";
        }
        return null;
    }
    
    @java.lang.Override
    public String toString() {
        return Side.getString(this);
    }
    
}
