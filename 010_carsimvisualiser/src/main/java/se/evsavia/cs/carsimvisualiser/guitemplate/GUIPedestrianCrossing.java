package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.IndicationObject;
import se.evsavia.cs.carsimcore.template.PedestrianCrossing;

//a class that draws the pedestrian crossing

public class GUIPedestrianCrossing extends GUIIndicationObject {

	public GUIPedestrianCrossing() {
		super();
	}

	//initialise this object with another pedestrian crossing
	public GUIPedestrianCrossing(PedestrianCrossing p) {
		// The cast through Object compiles for any argument, but it fails at run time unless p is
		// also an IndicationObject.
		super((IndicationObject) (Object) p);
	}

	//create the string representation of this object
	public String toString(String indent) {
		// pos must be non-null here.
		StringBuffer buf = new StringBuffer(indent + "RoadObject->PedestrianCrossing: id = " + id + ", " + pos.toString());
		return buf.toString();
	}	
} // end of GUIPedestrianCrossing
