/*
 * An event for leaving the road: besides the base position and collision, it maps the core
 * left/right direction to the GUI constants and prints both. The core-based constructor fills
 * every field that toString dereferences without a null check.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.Direction;
import se.evsavia.cs.carsimcore.template.LeaveRoad;

public class GUILeaveRoad extends GUIEvent {

    GUIDirection direction;

    public GUILeaveRoad() {

    }

    public GUILeaveRoad(LeaveRoad leaveRoad, GUITemplate template) {

        setPosition(new GUIPosition(leaveRoad.getPosition()));
        setCollisionReference(leaveRoad, template);
        Direction d = leaveRoad.getDirection();

        // Matched by identity; any other core value, including null, becomes UNKNOWN.
        if (d == Direction.LEFT)
            setDirection(GUIDirection.LEFT);
        else if (d == Direction.RIGHT)
            setDirection(GUIDirection.RIGHT);
        else
            setDirection(GUIDirection.UNKNOWN);
            
		// Always UNKNOWN for this event; toString calls toString on it, so it must not be null.
		initDirection = GUICompassDirection.UNKNOWN;	
            
    }

    public void setDirection(GUIDirection direction) {
        this.direction = direction;
    }

    public GUIDirection getDirection() {
        return direction;
    }

    /**
     * Prints one line with the position, heading and optional collision id, then the direction on
     * the next line, indented two more spaces.
     */
    public String toString(String p) {
        StringBuffer buf = new StringBuffer(p + "LeaveRoad: " +
                                            position.toString() + ", " +
											initDirection.toString());
	
		if (collision != null)
		{
			buf.append (", collision = " + collision.getId());
		}
											
        buf.append("\n");
        buf.append(direction.toString(p + "  "));

        return buf.toString();
    }

}
