/*
 * Represents a liftable bridge as a moving object built through GUIMovingObject; its own code only
 * prints the id and position.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.LiftableBridge;
import se.evsavia.cs.carsimcore.template.MovingObject;

public class GUILiftableBridge extends GUIMovingObject {

    public GUILiftableBridge()
    {
    }

    public GUILiftableBridge(LiftableBridge liftablebridge)
    {
        // The cast through Object always compiles; at runtime it succeeds only if the object is a
        // MovingObject.
        super((MovingObject) (Object) liftablebridge);

    }


    public String toString(String p)
    {
        StringBuffer buf = new StringBuffer(p +
                                            "RoadObject->LiftableBridge: id = " + id +
                                            ", " + pos.toString());
        return buf.toString();
    }

}
