/*
 * Represents an ice patch as a surface object; it prints its id and position.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.Ice;
import se.evsavia.cs.carsimcore.template.SurfaceObject;

public class GUIIce extends GUISurfaceObject {

    public GUIIce()
    {

    }

    public GUIIce(Ice ice)
    {
        // The cast through Object always compiles; at runtime it succeeds only if the object is a
        // SurfaceObject.
        super((SurfaceObject) (Object) ice);

    }

    public void createGeometry()
    {
        // Empty body, so this method creates no scene nodes for ice.
        ;
    }

    public String toString(String p)
    {
        StringBuffer buf = new StringBuffer(p +
                                            "RoadObject->Ice: id = " + id +
                                            ", " + pos.toString());

        return buf.toString();
    }
}
