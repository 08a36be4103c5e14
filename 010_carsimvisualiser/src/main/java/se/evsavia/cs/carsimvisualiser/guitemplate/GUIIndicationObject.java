/*
 * Represents an indication object as a static road object built through GUIStaticObject; it prints
 * its id and position.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.IndicationObject;
import se.evsavia.cs.carsimcore.template.StaticObject;

public class GUIIndicationObject extends GUIStaticObject {

    public GUIIndicationObject()
    {

    }

    public GUIIndicationObject(IndicationObject indobject)
    {
        // The cast through Object always compiles; at runtime it succeeds only if the object is a
        // StaticObject.
        super((StaticObject) (Object) indobject);
    
    }


    public String toString(String p)
    {
        StringBuffer buf = new StringBuffer(p +
                                            "RoadObject->IndicationObject: id = " + id +
                                            ", " + pos.toString());

        return buf.toString();
    }
}
