package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.HollowObject;
import se.evsavia.cs.carsimcore.template.Pool;

//a class that draws the pool

public class GUIPool extends GUIHollowObject {

	//empty constructor
	public GUIPool() {
		super();
		
	}

	//initialise this object with another pool
	public GUIPool(Pool p) {
		// The cast through Object compiles for any argument, but it fails at run time unless p is
		// also a HollowObject.
		super((HollowObject) (Object) p);
		
	}
	
	//a pool has no 3d geometry
	public void createGeometry() {
	}	
	
	//create the string representation of this object
	public String toString(String indent) {
		// The empty createGeometry above means no shape is built, whatever the superclass would
		// build.
		StringBuffer buf = new StringBuffer(indent + "RoadObject->Pool: id = " + id + ", " + pos.toString());
		return buf.toString();
	}	
	
	
} // end of GUIPool
