package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.HollowObject;
import se.evsavia.cs.carsimcore.template.Pit;

//a class that draws the pit

public class GUIPit extends GUIHollowObject {
	
	//empty constructor
	public GUIPit() {
		super();
		
	}

	//initialise this object with another pit
	public GUIPit(Pit p) {
		// The cast through Object compiles for any argument, but it fails at run time unless p is
		// also a HollowObject.
		super((HollowObject) (Object) p);
		
	}
	
	//a pit has no 3d geometry
	public void createGeometry() {
	}	

	//create the string representation of this object
	public String toString(String indent) {
		// The empty createGeometry above means no shape is built, whatever the superclass would
		// build.
		StringBuffer buf = new StringBuffer(indent + "RoadObject->Pit: id = " + id + ", " + pos.toString());
		return buf.toString();
	}
} // end of GUIPit
