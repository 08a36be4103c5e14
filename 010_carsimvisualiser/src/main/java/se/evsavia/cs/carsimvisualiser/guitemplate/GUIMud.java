package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.Mud;
import se.evsavia.cs.carsimcore.template.SurfaceObject;

//a class that draws the mud

public class GUIMud extends GUISurfaceObject {

	//empty constructor
	public GUIMud() {
		super();
		
	}

	//initialise this object with another mud
	public GUIMud(Mud m) {
		// The cast through Object compiles for any argument, but it fails at run time unless m is
		// also a SurfaceObject.
		super((SurfaceObject) (Object) m);
		
	}

	//mud has no 3d geometry
	public void createGeometry() {
	}		


	//create the string representation of this object
	public String toString(String indent) {
		// pos must be non-null here.
		StringBuffer buf = new StringBuffer(indent + "RoadObject->Mud: id = " + id + ", " + pos.toString());
		return buf.toString();
	}
} // end of GUIMud
