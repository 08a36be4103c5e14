package se.evsavia.cs.carsimvisualiser.guitemplate;

import java.util.Iterator;

//class that represents an override event,
//an event triggered by an override

public class GUIOverride extends GUIEvent {

	//the vehicle that did the override event
	GUIVehicle vehicle;

	//empty constructor
	public GUIOverride() {
		super();
	}

	//override info initialisation
	public GUIOverride(se.evsavia.cs.carsimcore.template.Override o, GUITemplate map) {
		super();
		setPosition(new GUIPosition(o.getPosition()));
		setCollisionReference(o, map);
		//set vehicle reference
		Iterator iter = map.getObjectIterator();
		GUIRoadObject rob;
		// This is a linear search that stops at the first match. If no dynamic object has the
		// vehicle's id, vehicle stays null and toString cannot run.
		while(iter.hasNext()) {
			rob = (GUIRoadObject)iter.next();
			if(rob instanceof GUIDynamicObject) {
				if(rob.getId() == o.getVehicle().getId()) {
					// A dynamic object with a matching id must be a GUIVehicle, or this cast
					// fails.
					setVehicleReference((GUIVehicle)rob);
					break;
				}
			}
		}
		// The initial compass direction of an override event is always UNKNOWN.
		initDirection = GUICompassDirection.UNKNOWN;
	}

	//set vehicle reference
	public void setVehicleReference(GUIVehicle v) {
		vehicle = v;
	}

	//get vehicle reference
	public GUIVehicle getVehicleReference() {
		return vehicle;
	}

	//create the string representation of this object
	public String toString(String indent) {
		// vehicle must be set; the collision part is optional and appears only when collision is
		// non-null.
		StringBuffer ret = new StringBuffer(
			indent + "Override: " + position.toString() + 
			", " + initDirection.toString() + ", vehicle = " + vehicle.getId());
		if(collision != null) {
			ret.append(
				", collision = " + collision.getId());
		}
		return ret.toString();
	} 
}
