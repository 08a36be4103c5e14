/*
 * Intermediate static road object for surface objects such as snow. It adds no state and changes
 * only the label that toString prints.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.SurfaceObject;

public class GUISurfaceObject extends  GUIStaticObject
{
    public GUISurfaceObject() 
    {
    }
    public GUISurfaceObject(SurfaceObject object) 
    {
        super(object);
    }
    public String toString(String indent)
    {
        StringBuffer sb = new StringBuffer(
                indent+"RoadObject->SurfaceObject: id = "+this.id
                +", "+pos.toString());
        
        return sb.toString();
    }

}
