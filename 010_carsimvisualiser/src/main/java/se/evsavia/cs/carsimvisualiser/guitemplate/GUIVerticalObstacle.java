/*
 * Base for GUI vertical obstacles, which wraps a core VerticalObstacle as an obstacle and prints a
 * one-line text form.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.Obstacle;
import se.evsavia.cs.carsimcore.template.VerticalObstacle;

public class GUIVerticalObstacle extends GUIObstacle {

	public GUIVerticalObstacle() {
		super();
	}
	
	public GUIVerticalObstacle (VerticalObstacle vo) {
		// Throws ClassCastException at run time if vo is not an Obstacle.
		super((Obstacle) (Object) vo);
	}
	
	
	public String toString(String indent) {
		StringBuffer res = new StringBuffer(indent + "RoadObject->VerticalObstacle: id = " + id + ", " + pos.toString());
		return res.toString();
	}
}
