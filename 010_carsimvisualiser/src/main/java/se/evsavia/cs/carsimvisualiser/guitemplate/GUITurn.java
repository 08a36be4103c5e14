/*
 * Turns a core Turn event into its GUI form by copying its position, its collision link and its
 * left or right direction, and prints it as an indented line followed by the direction on a deeper
 * line.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.Direction;
import se.evsavia.cs.carsimcore.template.Turn;

public class GUITurn extends GUIEvent {
	GUIDirection direction; // Should left and right be considered initDirections?
	
	public GUITurn () {
		super();
	}
	
	public GUITurn (Turn t, GUITemplate temp) {
		super();
		setPosition(new GUIPosition(t.getPosition()));
		this.setCollisionReference(t,temp);
		
		// Any direction other than LEFT or RIGHT, including null, ends up as LEFT.
		Direction buf = t.getDirection();
		if (buf == Direction.LEFT) {
			this.setDirection(GUIDirection.LEFT);
		} else if (buf == Direction.RIGHT) {
			this.setDirection(GUIDirection.RIGHT);
		} else { // Should not happen.
			this.setDirection(GUIDirection.LEFT);
		}
		
		// Like above mentioned. Have to be this way to prevent null-pointer exception.
		this.initDirection = GUICompassDirection.UNKNOWN;
	}
	
	public void setDirection(GUIDirection d) {
		direction = d;
	}
	
	public GUIDirection getDirection() {
		return direction;
	}
	
	public String toString(String indent) {
		StringBuffer res = new StringBuffer(indent + "Turn: " + position.toString() + ", " + initDirection.toString());
		if (collision != null) {
			res.append(", collision = " + collision.getId());
		}
		res.append("\n");
		// direction is only set by the Turn constructor or by setDirection, so one of them must
		// run before this call.
		res.append(direction.toString(indent + "  "));
		return res.toString();
	}
}
