/*
 * Converts a core road attribute record into GUI form, copying the name and mapping the road type
 * and separation edge onto the shared GUI constants, with STREET and DASHEDLINE as fallbacks, then
 * prints them as an indented block.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.Edge;
import se.evsavia.cs.carsimcore.template.RoadAttrs;
import se.evsavia.cs.carsimcore.template.RoadType;

//class that describes various road attributes

public class GUIRoadAttrs {
	String roadName;
	GUIRoadType roadType;
	GUIEdge separation;

	//empty constructor
	public GUIRoadAttrs() {
		// These are new instances, not the shared constants, so GUIRoadType.toString matches none
		// of them and prints just "RoadType = "; roadName stays null here.
		roadType = new GUIRoadType();
		separation = new GUIEdge();
	}

	//attribute information initialisation
	public GUIRoadAttrs(RoadAttrs r) {
		setRoadName(r.getRoadName());
		RoadType t = r.getRoadType();
		// Matching is by reference, so any other value, null included, falls through to STREET.
		if(t == RoadType.GRAVEL) {
			setRoadType(GUIRoadType.GRAVEL);
		} else if (t == RoadType.HIGHWAY) {
			setRoadType(GUIRoadType.HIGHWAY);
		} else if (t == RoadType.STREET) {
			setRoadType(GUIRoadType.STREET);
		} else if (t == RoadType.UNDERCONSTRUCTION) {
			setRoadType(GUIRoadType.UNDERCONSTRUCTION);
		} else { //set to street by default
			setRoadType(GUIRoadType.STREET);
		}
		Edge e = r.getSeparation();
		// Any unmatched edge, null included, becomes DASHEDLINE.
		if(e == Edge.DASHEDLINE) {
			setSeparation(GUIEdge.DASHEDLINE);
		} else if (e == Edge.EMBANKMENT) {
			setSeparation(GUIEdge.EMBANKMENT);
		} else if (e == Edge.GUARDRAIL) {
			setSeparation(GUIEdge.GUARDRAIL);
		} else if (e == Edge.STRAIGHTLINE) {
			setSeparation(GUIEdge.STRAIGHTLINE);
		} else { //set dashed line by default
			setSeparation(GUIEdge.DASHEDLINE);
		}
	}

	//set various parameters
	public void setRoadName(String n) {
		roadName = n;
	}

	public String getRoadName() {
		return roadName;
	}

	public void setRoadType(GUIRoadType t) {
		roadType = t;
	}

	public GUIRoadType getRoadType() {
		return roadType;
	}

	public void setSeparation(GUIEdge e) {
		separation = e;
	}

	public GUIEdge getSeparation() {
		return separation;
	}

	//create the string representation of this object
	public String toString(String indent) {
		// With indent "" the name line is followed by the type and separation lines, each indented
		// two spaces.
		StringBuffer buf = new StringBuffer(indent + "RoadType: name = " + roadName);
		buf.append("\n");
		buf.append(roadType.toString(indent + "  "));
		buf.append("\n");
		buf.append(separation.toString(indent + "  "));
		return buf.toString();
	}

	public String toString() {
		return toString("");
	}
} // end of GUIRoadAttrs
