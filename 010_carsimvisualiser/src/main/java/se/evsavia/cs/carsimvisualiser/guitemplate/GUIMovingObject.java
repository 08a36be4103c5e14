package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.DynamicObject;
import se.evsavia.cs.carsimcore.template.MovingObject;

//a class that draws the moving object

public class GUIMovingObject extends GUIDynamicObject {
	//empty constructor

	public GUIMovingObject() {
		super();
	}

	//initialise this object with another moving object
	public GUIMovingObject(MovingObject m) {
		// The cast through Object compiles for any argument, but it fails at run time unless m is
		// also a DynamicObject.
		super((DynamicObject) (Object) m);
	}
	

	//create the string representation of this object
	public String toString(String indent) {
		// Only the id and position are printed, with no events.
		StringBuffer buf = new StringBuffer(indent + "RoadObject->MovingObject: id = " + id + ", " + pos.toString());
		return buf.toString();
	}
} // end of GUIMovingObject
