package se.evsavia.cs.carsimcore.template;

/** An enumeration type.
 *  The environment type describes the environment surrounding the road.
 */
public class Environment {

	/**
	 * Values are compared by identity. The private constructor keeps these four the only
	 * instances.
	 */
	public static final Environment URBAN = new Environment();
	public static final Environment FOREST = new Environment();
	public static final Environment RURAL = new Environment();
	public static final Environment MOUNTAINOUS = new Environment();

	public static final Environment[] VALUES = new Environment[] { URBAN, FOREST, RURAL, MOUNTAINOUS };

	private Environment() {
	}

	/** Transforms a string to a value.
	 *  If the string represents a defined enumeration value, the corresponding value is returned.
	 *  Otherwise, null is returned.
	 * 
	 *  @param str  The string to transform
	 */
	public static Environment getValue(String str) {
		if (str==null)
			return null;
		// Matching is exact and case-sensitive: "urban" gives URBAN, but "Urban" gives null.
		if (str.equals("urban"))
			return URBAN;
		else if (str.equals("forest"))
			return FOREST;
		else if (str.equals("rural"))
			return RURAL;
		else if (str.equals("mountainous"))
			return MOUNTAINOUS;
		else return null;
	}

	/** Transforms a value to a string.
	 *  If the value is a defined enumeration value, the string representation of the value is returned.
	 *  Otherwise, null is returned.
	 * 
	 *  @param obj  The value to transform
	 */
	static String getString(Environment obj) {
		if (obj==null)
			return null;
		if (obj==URBAN)
			return "urban";
		else if (obj==FOREST)
			return "forest";
		else if (obj==RURAL)
			return "rural";
		else if (obj==MOUNTAINOUS)
			return "mountainous";
		else return null;
	}

	/** Calls getString.
	 *  @see #getString
	 */
	public String toString(){
		// Returns the lower-case XML spelling, for example "mountainous" for MOUNTAINOUS.
		return getString(this);
	}
}
