/*
 * Represents a hedge in the 3D scene. Its geometry comes from the inherited three-argument
 * createGeometry with fixed values that differ from the fence's in the second and third arguments.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.Hedge;
import se.evsavia.cs.carsimcore.template.HorizontalObstacle;

public class GUIHedge extends GUIHorizontalObstacle {

    public GUIHedge()
    {

    }

    public GUIHedge(Hedge hedge)
    {
        // The cast through Object always compiles and fails at runtime unless the Hedge is also a
        // HorizontalObstacle.
        super((HorizontalObstacle) (Object) hedge);

    }

	public void createGeometry()
	{
        createGeometry(5, 1f, 0.6f);
    }

    public String toString(String p)
    {
        StringBuffer buf = new StringBuffer(p +
                                            "RoadObject->Hedge: id = " + id +
                                            ", " + pos.toString());

        
        return buf.toString();
    }
	
}
