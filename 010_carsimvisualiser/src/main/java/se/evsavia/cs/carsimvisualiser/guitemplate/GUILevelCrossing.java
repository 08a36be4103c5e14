/*
 * Represents a level crossing as a moving object built through GUIMovingObject; its own code only
 * prints the id and position.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.LevelCrossing;
import se.evsavia.cs.carsimcore.template.MovingObject;

public class GUILevelCrossing extends GUIMovingObject {

    public GUILevelCrossing()
    {

    }

    public GUILevelCrossing(LevelCrossing levelcrossing)
    {
        // The cast through Object always compiles; at runtime it succeeds only if the object is a
        // MovingObject.
        super((MovingObject) (Object) levelcrossing);

    }


    public String toString(String p)
    {
        StringBuffer buf = new StringBuffer(p +
                                            "RoadObject->LevelCrossing: id = " + id +
                                            ", " + pos.toString());
        return buf.toString();
    }
}
