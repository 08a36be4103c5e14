package se.evsavia.cs.carsimcore.template;

/** An enumeration type.
 *  Edge is the enumeration type that denotes different type of edge of a road.
 */
public class Edge {

	/**
	 * Values are compared by identity. The private constructor keeps these four the only
	 * instances.
	 */
	public static final Edge DASHEDLINE = new Edge();
	public static final Edge STRAIGHTLINE = new Edge();
	public static final Edge GUARDRAIL = new Edge();
	public static final Edge EMBANKMENT = new Edge();

	public static final Edge[] VALUES = new Edge[] { DASHEDLINE, STRAIGHTLINE, GUARDRAIL, EMBANKMENT };

	private Edge() {
	}

	/** Transforms a string to a value.
	 *  If the string represents a defined enumeration value, the corresponding value is returned.
	 *  Otherwise, null is returned.
	 * 
	 *  @param str  The string to transform
	 */
	public static Edge getValue(String str) {
		if (str==null)
			return null;
		// Matching is case-sensitive: "guardRail" gives GUARDRAIL, but "GuardRail" gives null.
		if (str.equals("dashedLine"))
			return DASHEDLINE;
		else if (str.equals("straightLine"))
			return STRAIGHTLINE;
		else if (str.equals("guardRail"))
			return GUARDRAIL;
		else if (str.equals("embankment"))
			return EMBANKMENT;
		else return null;
	}

	/** Transforms a value to a string.
	 *  If the value is a defined enumeration value, the string representation of the value is returned.
	 *  Otherwise, null is returned.
	 * 
	 *  @param obj  The value to transform
	 */
	static String getString(Edge obj) {
		if (obj==null)
			return null;
		if (obj==DASHEDLINE)
			return "dashedLine";
		else if (obj==STRAIGHTLINE)
			return "straightLine";
		else if (obj==GUARDRAIL)
			return "guardRail";
		else if (obj==EMBANKMENT)
			return "embankment";
		else return null;
	}

	/** Calls getString.
	 *  @see #getString
	 */
	public String toString(){
		// Returns the XML spelling, for example "dashedLine" for DASHEDLINE, rather than the field
		// name.
		return getString(this);
	}
}
