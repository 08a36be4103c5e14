/*
 * Represents a hollow static road object, built through the GUIStaticObject constructor; its own
 * code only labels the printed id and position.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.HollowObject;
import se.evsavia.cs.carsimcore.template.StaticObject;

public class GUIHollowObject extends GUIStaticObject {

    public GUIHollowObject()
    {

    }

    public GUIHollowObject(HollowObject hollowObject)
    {
        // The cast through Object always compiles; at runtime it succeeds only if the object is a
        // StaticObject.
        super((StaticObject) (Object) hollowObject);

    }


    public String toString(String p)
    {
        StringBuffer buf = new StringBuffer(p +
                                            "RoadObject->HollowObject: id = " + id +
                                            ", " + pos.toString());

        return buf.toString();
    }
}
