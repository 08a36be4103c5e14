/*
 * Wraps a parsed Stop as a GUIEvent. The constructor copies the stop's position, links it to a
 * collision found through the template and leaves the initial direction unknown.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.Stop;

public class GUIStop extends  GUIEvent {
    /** 
     * Constructor for a GUIStop.
     * 
     */
    public GUIStop() {
        
    }
    
    /** 
     * Constructor for a GUIStop attached to the
     * parsed Stop object.
     * 
     */
    public GUIStop(Stop stop, GUITemplate template) {
        this.setPosition(new GUIPosition(stop.getPosition()));
        this.setCollisionReference(stop, template);
        this.initDirection = GUICompassDirection.UNKNOWN;
    }

    public String toString(String indent){
	StringBuffer sb = new StringBuffer(indent+"Stop: "
					   +this.position.toString()+", "
					   +this.initDirection.toString());
	// The collision id is appended only when a collision is attached.
	if(collision != null) {
	    sb.append( ", collision = "+this.collision.getId());
	}
	return sb.toString();
    }

 }
