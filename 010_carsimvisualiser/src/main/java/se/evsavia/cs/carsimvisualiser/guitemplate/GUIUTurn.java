/*
 * Converts a core UTurn event into a GUI event holding its position and collision link, with no
 * direction of its own, and prints it as a single indented line.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.UTurn;

public class GUIUTurn extends GUIEvent {
	
	public GUIUTurn() {
		super();
	}
	
	public GUIUTurn (UTurn u, GUITemplate temp) {
		super();
		setPosition(new GUIPosition(u.getPosition()));
		setCollisionReference(u,temp);
		initDirection = GUICompassDirection.UNKNOWN;
	}
	
	
	public String toString(String indent) {
		StringBuffer res = new StringBuffer(indent + "UTurn: " + position.toString() + ", " + initDirection.toString());
		if (collision != null) {
			res.append(", collision = " + collision.getId());
		}
		return res.toString();
	}
}
