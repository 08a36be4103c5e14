/*
 * A closed set of four singleton light colours, red, amber, green and inactive, that map to and
 * from lower-case strings; the private constructor means identity comparison is enough.
 */
package se.evsavia.cs.carsimcore.template;

public class LightColor {
    public final static LightColor RED = new LightColor();
    public final static LightColor AMBER = new LightColor();
    public final static LightColor GREEN = new LightColor();
    public final static LightColor INACTIVE = new LightColor();
    public final static LightColor[] VALUES = {
	RED,
	AMBER,
	GREEN,
	INACTIVE
    };
    private LightColor() { }
    /**
     * Null, an unknown string or a differently cased one such as "Red" maps to null rather than
     * throwing, so callers must check the result.
     */
    public static LightColor getValue(String string) {
	if(string == null) {
	    return null;
	}
	else if(string.equals("red")) {
	    return RED;
	}
	else if(string.equals("amber")) {
	    return AMBER;
	}
	else if(string.equals("green")) {
	    return GREEN;
	}
	else if(string.equals("inactive")) {
	    return INACTIVE;
	}
	return null;
    }
    static String getString(LightColor objectKind) {
	if(objectKind == null) {
	    return null;
	}
	else if(objectKind == RED) {
	    return "red";
	}
	else if(objectKind == AMBER) {
	    return "amber";
	}
	else if(objectKind == GREEN) {
	    return "green";
	}
	else if(objectKind == INACTIVE) {
	    return "inactive";
	}
	return null;
    }
    /**
     * Gives the lower-case name; for example, AMBER prints as amber.
     */
    public String toString() {
	return getString(this);
    }
}
