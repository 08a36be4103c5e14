package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.RoadType;

//class that describes the type of the road 

public class GUIRoadType {
	//static allocations of road types
	public static GUIRoadType GRAVEL = new GUIRoadType();
	/**
	 * These public, non-final fields act as constants compared by identity, so reassigning one
	 * changes what toString recognises.
	 */
	public static GUIRoadType HIGHWAY = new GUIRoadType();
	public static GUIRoadType STREET = new GUIRoadType();
	public static GUIRoadType UNDERCONSTRUCTION = new GUIRoadType();
	
	//empty constructor
	public GUIRoadType() {

	}

	//road type initialisation (the argument is not used)
	public GUIRoadType(RoadType r) {

	}

	//create the string representation of this object
	public String toString(String indent) {
		StringBuffer buf = new StringBuffer(indent + "RoadType = ");
		// The match is by reference. An instance made by either constructor prints only "RoadType
		// = ".
		if(this == GRAVEL) {
			buf.append("GRAVEL");
		} else if (this == HIGHWAY) {
			buf.append("HIGHWAY");
		} else if (this == STREET) {
			buf.append("STREET");
		} else if (this == UNDERCONSTRUCTION) {
			buf.append("UNDERCONSTRUCTION");
		} 
		return buf.toString();
	}

	public String toString() {
		return toString("");
	}
} // end of GUIRoadType
