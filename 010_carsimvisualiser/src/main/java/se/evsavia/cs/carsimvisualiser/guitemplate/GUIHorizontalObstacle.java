/*
 * Bridges a core horizontal obstacle to GUIObstacle and is the parent of the fence, hedge,
 * embankment and fallen-tree classes; it prints its id and position.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.HorizontalObstacle;
import se.evsavia.cs.carsimcore.template.Obstacle;

public class GUIHorizontalObstacle extends GUIObstacle {

    public GUIHorizontalObstacle()
    {

    }

    public GUIHorizontalObstacle(HorizontalObstacle horizontalObstacle)
    {
        // The cast through Object always compiles; at runtime it succeeds only if the object is an
        // Obstacle.
        super((Obstacle) (Object) horizontalObstacle);

    }


    public String toString(String p)
    {
        StringBuffer buf = new StringBuffer(p +
                                            "RoadObject->HorizontalObstacle: id = " + id +
                                            ", " + pos.toString());

        return buf.toString();
    }
	
}
