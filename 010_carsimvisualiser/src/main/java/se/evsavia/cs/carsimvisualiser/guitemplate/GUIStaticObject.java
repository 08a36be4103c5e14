/*
 * Base for road objects that stay in place. It holds an orientation, which defaults to EAST, and
 * builds a Transform3D in translate() that moves a model to the object's position. Subclasses such
 * as GUIStopSign call translate() and then read the translate field in createGeometry.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import javax.media.j3d.Transform3D;
import javax.vecmath.Vector3f;

import se.evsavia.cs.carsimcore.template.StaticObject;

public class GUIStaticObject extends  GUIRoadObject
{
    private GUICompassDirection orientation = GUICompassDirection.EAST;
    Transform3D translate;
    public GUIStaticObject() 
    {
    }
    public GUIStaticObject(StaticObject object) 
    {
        super(object);
    }
    public void setOrientation(GUICompassDirection orientation)
    {
    this.orientation = orientation;
    }
    public GUICompassDirection getOrientation()
    {
    return this.orientation;
    }

/**
 * Each call replaces translate. A position of (12, 30) gives the vector (12, 0, 30), so the model
 * sits at height 0.
 */
protected void translate(){
  float posx = pos.getX();
  float posy = pos.getY();
  
  translate = new Transform3D();
  Transform3D temp = new Transform3D();
  
  // The template's y coordinate maps to the scene's z axis.
  translate.set(new Vector3f(posx, 0.0f, posy));
 }
    public String toString(String indent)
    {
        StringBuffer sb = new StringBuffer(
                indent+"RoadObject->StaticObject: id = "+this.id
                +", "+pos.toString()+", orientation = "+orientation);
        
        return sb.toString();
    }

}
