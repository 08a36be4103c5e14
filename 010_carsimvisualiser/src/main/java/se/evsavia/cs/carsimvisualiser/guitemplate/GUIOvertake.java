package se.evsavia.cs.carsimvisualiser.guitemplate;

import java.util.Iterator;

import se.evsavia.cs.carsimcore.template.Overtake;

//class that represents an overtake event

public class GUIOvertake extends GUIEvent {
	GUIVehicle vehicle; //link to the overtaking vehicle

	//empty constructor
	public GUIOvertake() {
		super();
	}

	//overtake initialisation
	public GUIOvertake(Overtake o, GUITemplate map) {
		super();
		setPosition(new GUIPosition(o.getPosition()));
		setCollisionReference(o, map);
		//set vehicle reference
		Iterator iter = map.getObjectIterator();
		GUIRoadObject rob;
		while(iter.hasNext()) {
			// This is a linear search that stops at the first match. If no dynamic object has the
			// vehicle's id, vehicle stays null and toString cannot run.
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
		// The initial compass direction of an overtake event is always UNKNOWN.
		initDirection = GUICompassDirection.UNKNOWN;
	}

	//set the reference vehicle
	public void setVehicleReference(GUIVehicle v) {
		vehicle = v;
	}

	//get the vehicle reference
	public GUIVehicle getVehicleReference() {
		return vehicle;
	}

	//create the string representation of this object
	public String toString(String indent) {
		// vehicle must be set; the collision part is optional and appears only when collision is
		// non-null.
		StringBuffer ret = new StringBuffer(
			indent + "Overtake: " + position.toString() + 
			", " + initDirection.toString() + ", vehicle = " + vehicle.getId());
		if(collision != null) {
			ret.append(
				", collision = " + collision.getId());
		}
		return ret.toString();
	} 

} // end of GUIOvertake
