/*
 * GUI form of a water surface object; it adds nothing to the 3D scene and prints as one line.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.SurfaceObject;
import se.evsavia.cs.carsimcore.template.Water;

public class GUIWater extends GUISurfaceObject {

	public GUIWater() {
		super();
	}
	
	public GUIWater(Water w) {
		// Throws ClassCastException at run time if w is not a SurfaceObject.
		super((SurfaceObject) (Object) w);
	}
	
	/**
	 * Implementation of this class specific geoemetry.
	 */
	public void createGeometry() {
		// Creates no geometry
	}
	
	public String toString(String indent) {
		StringBuffer res = new StringBuffer(indent + "RoadObject->Water: id = " + id + ", " + pos.toString());
		return res.toString();
	}
}
