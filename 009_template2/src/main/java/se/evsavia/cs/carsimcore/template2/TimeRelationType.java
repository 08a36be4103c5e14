/*
 * Type-safe enumeration of four time relations, converting each constant to and from the string
 * kept in a TimeRelation type attribute.
 */
package se.evsavia.cs.carsimcore.template2;

public class TimeRelationType {
	/**
	 * The private constructor keeps the four constants as the only instances, so identity
	 * comparison works.
	 */
	private TimeRelationType() { }
	
	public static final TimeRelationType BEFORE = new TimeRelationType();
	public static final TimeRelationType STRICTLY_BEFORE = new TimeRelationType();
	public static final TimeRelationType SAME_TIME = new TimeRelationType();
	public static final TimeRelationType DURING = new TimeRelationType();
	
	public static final TimeRelationType[] VALUES = {
		BEFORE,
		STRICTLY_BEFORE,
		SAME_TIME,
		DURING
	};
	
	/**
	 * Null or unrecognised strings, including different letter case, yield null.
	 */
	public static TimeRelationType getValue(String string) {
		if (string == null) return null;
		if (string.equals("before")) return BEFORE;
		if (string.equals("strictly_before")) return STRICTLY_BEFORE;
		if (string.equals("same_time")) return SAME_TIME;
		if (string.equals("during")) return DURING;
		return null;
	}
	
	/**
	 * Null or a value outside the four constants gives null.
	 */
	static String getString(TimeRelationType enm) {
		if (enm == null) return null;
		if (enm == BEFORE) return "before";
		if (enm == STRICTLY_BEFORE) return "strictly_before";
		if (enm == SAME_TIME) return "same_time";
		if (enm == DURING) return "during";
		else return null;
	}
	
	public String toString() {
		return getString(this);
	}
}
