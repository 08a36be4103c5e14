package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.Direction;
import se.evsavia.cs.carsimcore.template.Overturn;

//class that represents an overturn event

public class GUIOverturn extends GUIEvent {
	GUIDirection direction; //direction of the overturn

	//empty constructor
	public GUIOverturn() {
		super();
	}

	//overturn information initialisation
	public GUIOverturn(Overturn o, GUITemplate map) {
		super();
		setPosition(new GUIPosition(o.getPosition()));
		setCollisionReference(o, map);
		//set direction
		Direction d = o.getDirection();
		// LEFT and RIGHT map directly. Any other value, including null, becomes LEFT.
		if(d == Direction.LEFT) {
			setDirection(GUIDirection.LEFT);
		} else if (d == Direction.RIGHT) {
			setDirection(GUIDirection.RIGHT);
		} else {
			setDirection(GUIDirection.LEFT); //default
		}
		// The initial compass direction of an overturn event is always UNKNOWN.
		initDirection = GUICompassDirection.UNKNOWN;
	}

	//set the overturn direction
	public void setDirection(GUIDirection d) {
		direction = d;
	}

	//get the overturn direction
	public GUIDirection getDirection() {
		return direction;
	}

	//create the string representation of this object
	public String toString(String indent) {
		// The overturn direction is not part of this string.
		StringBuffer ret = new StringBuffer(
			indent + "Overturn: " + position.toString() + 
			", " + initDirection.toString());
		if(collision != null) {
			ret.append(
				", collision = " + collision.getId());
		}
		return ret.toString();
	} 

} // end of GUIOverturn
