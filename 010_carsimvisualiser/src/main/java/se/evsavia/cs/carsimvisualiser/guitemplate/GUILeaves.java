/*
 * Represents fallen leaves as a surface object; it prints its id and position.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.Leaves;
import se.evsavia.cs.carsimcore.template.SurfaceObject;

public class GUILeaves extends GUISurfaceObject {

    public GUILeaves()
    {

    }

    public GUILeaves(Leaves leaves)
    {
        // The cast through Object always compiles; at runtime it succeeds only if the object is a
        // SurfaceObject.
        super((SurfaceObject) (Object) leaves);

    }

    public void createGeometry()
    {
        // Empty body, so this method creates no scene nodes for leaves.
        ;
    }

    public String toString(String p)
    {
        StringBuffer buf = new StringBuffer(p +
                                            "RoadObject->Leaves: id = " + id +
                                            ", " + pos.toString());
        
        return buf.toString();
    }
}
