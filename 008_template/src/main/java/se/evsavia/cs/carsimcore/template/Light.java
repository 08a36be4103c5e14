/*
 * A fixed pair of singleton values, light and dark, that convert to and from their lower-case
 * strings; the private constructor keeps the set closed, so comparing with == is enough.
 */
package se.evsavia.cs.carsimcore.template;

public class Light {
    public final static Light LIGHT = new Light();
    public final static Light DARK = new Light();
    public final static Light[] VALUES = {
	LIGHT,
	DARK
    };
    private Light() { }
    /**
     * Matching is exact and case-sensitive, so "Dark", any other text, or null gives null.
     */
    public static Light getValue(String string) {
	if(string == null) {
	    return null;
	}
	else if(string.equals("light")) {
	    return LIGHT;
	}
	else if(string.equals("dark")) {
	    return DARK;
	}
	return null;
    }
    static String getString(Light objectKind) {
	if(objectKind == null) {
	    return null;
	}
	else if(objectKind == LIGHT) {
	    return "light";
	}
	else if(objectKind == DARK) {
	    return "dark";
	}
	return null;
    }
    public String toString() {
	return getString(this);
    }
}
