/*
 * Maps the five side names front, rear, leftside, rightside and unknown to shared singleton
 * instances and back again, so Side values can be compared with ==.
 */
package se.evsavia.cs.carsimcore.template;

public class Side {

    public static final Side FRONT = new Side();

    public static final Side REAR = new Side();

    public static final Side LEFTSIDE = new Side();

    public static final Side RIGHTSIDE = new Side();

    public static final Side UNKNOWN = new Side();

    public static final Side[] VALUES = {FRONT, REAR, LEFTSIDE, RIGHTSIDE, UNKNOWN};

    /**
     * The constructor is private, so VALUES holds every instance that can exist.
     */
    private Side() {
    }

    /**
     * Matching is exact and case-sensitive, so null or any other text, such as "Front", yields
     * null.
     */
    public static Side getValue(String s) {
	if (s==null) {
	    return null;
	}
	else {
	    if (s.equals("front")) return FRONT;
	    else if (s.equals("rear")) return REAR;
	    else if (s.equals("leftside")) return LEFTSIDE;
	    else if (s.equals("rightside")) return RIGHTSIDE;
	    else if (s.equals("unknown")) return UNKNOWN;
	    else return null;
	}
    }

    static String getString(Side s) {
	if (s==null) {
	    return null;
	}
	else {
	    if (s==FRONT) return "front";
	    else if (s==REAR) return "rear";
	    else if (s==LEFTSIDE) return "leftside";
	    else if (s==RIGHTSIDE) return "rightside";
	    else if (s==UNKNOWN) return "unknown";
	    else return null;
	}
    }

    public String toString() {
	return getString(this);
    }
}
