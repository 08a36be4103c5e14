package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.RoadCondition;

//class that describes the condition of the road 

public class GUIRoadCondition {
	//static allocations of the road conditions
	public static GUIRoadCondition DRY  = new GUIRoadCondition();
	/**
	 * These public, non-final fields act as constants compared by identity, so reassigning one
	 * changes what toString recognises.
	 */
	public static GUIRoadCondition ICY  = new GUIRoadCondition();
	public static GUIRoadCondition MUDDY  = new GUIRoadCondition();
	public static GUIRoadCondition SNOWY  = new GUIRoadCondition();
	public static GUIRoadCondition WET  = new GUIRoadCondition();

	//dry weather is the default condition
	public static GUIRoadCondition DEFAULT = GUIRoadCondition.DRY;

	//empty constructor
	public GUIRoadCondition() {

	}

	//road condition initialisation (the argument is not used)
	public GUIRoadCondition(RoadCondition r) {

	}

	//create the string representation of this object
	public String toString(String indent) {
		StringBuffer buf = new StringBuffer(indent + "RoadCondition = ");
		// The match is by reference. An instance made by either constructor prints only
		// "RoadCondition = ".
		if(this == DRY) {
			buf.append("DRY");
		} else if (this == ICY) {
			buf.append("ICY");
		} else if (this == MUDDY) {
			buf.append("MUDDY");
		} else if (this == SNOWY) {
			buf.append("SNOWY");
		} else if (this == WET) {
			buf.append("WET");
		}
		return buf.toString();
	}

	public String toString() {
		return toString("");
	}
} // end of GUIRoadCondition
