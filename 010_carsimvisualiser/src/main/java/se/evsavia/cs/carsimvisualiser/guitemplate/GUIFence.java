/*
 * Represents a fence in the 3D scene. Its geometry comes from the inherited three-argument
 * createGeometry with fixed values, and toString shows the id and position.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.Fence;
import se.evsavia.cs.carsimcore.template.HorizontalObstacle;

public class GUIFence extends GUIHorizontalObstacle
{

    public GUIFence()
    {

    }

    public GUIFence(Fence fence)
    {
        // A cast through Object compiles whatever Fence's declared type is; at runtime it throws
        // ClassCastException unless the object is a HorizontalObstacle.
        super((HorizontalObstacle) (Object) fence);

    }

    public void createGeometry()
    {
        createGeometry(5, 1.5f, 0.15f);
    }

    public String toString(String p)
    {
        StringBuffer buf = new StringBuffer(p +
                                            "RoadObject->Fence: id = " + id +
                                            ", " + pos.toString());

        return buf.toString();
    }
}
