/*
 * Base for GUI vehicles: a dynamic object with a speed field and a one-line text form.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.DynamicObject;
import se.evsavia.cs.carsimcore.template.Vehicle;

public class GUIVehicle extends GUIDynamicObject {
	
	protected int speed;
	
	public GUIVehicle() {
		super();
	}
	
	public GUIVehicle (Vehicle v) {
		// Casting through Object always compiles, but a v that is not a DynamicObject throws
		// ClassCastException.
		super((DynamicObject) (Object) v);
	}
	
	
	public String toString (String indent) {
		StringBuffer res = new StringBuffer(indent + "RoadObject->Vehicle: id = " + id + ", " + pos.toString());
		return res.toString();
	}
}
