package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.Obstacle;
import se.evsavia.cs.carsimcore.template.StaticObject;

//a class that draws the obstacle

public class GUIObstacle extends GUIStaticObject {
		
	public GUIObstacle() {
		super();		
	}

	//initialise this object with another obstacle
	public GUIObstacle(Obstacle o) {
		// The cast through Object compiles for any argument, but it fails at run time unless o is
		// also a StaticObject.
		super((StaticObject) (Object) o);	
	}
	
	//create the 3d geometry of this object
	public void createGeometry() {
		// This uses the three-argument createGeometry with all sizes set to 2, instead of the
		// default of 1.
		createGeometry(2,2,2); 
	}

	//create the string representation of this object
	public String toString(String indent) {
		StringBuffer buf = new StringBuffer(indent + "RoadObject->Obstacle: id = " + id + ", " + pos.toString());
		return buf.toString();
	} 
} // end of GUIObstacle
