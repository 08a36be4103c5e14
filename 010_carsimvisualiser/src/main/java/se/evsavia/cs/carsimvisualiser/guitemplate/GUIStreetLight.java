package se.evsavia.cs.carsimvisualiser.guitemplate;

import javax.media.j3d.TransformGroup;

import se.evsavia.cs.carsimcore.template.StreetLight;
import se.evsavia.cs.carsimvisualiser.VrmlGroupJarLoader;

public class GUIStreetLight extends GUIVerticalObstacle
{
    /** 
     * Constructor for a GUIStreetLight.
     * 
     */
    public GUIStreetLight()
    {

    } 

    /** 
     * Constructor for a GUIStreetLight attached to the
     * parsed StreetLight object.
     * 
     */
    public GUIStreetLight(StreetLight object)
    {
	super(object);
 
    } 

    /**
     * Generates the geometry for this Obstacle. The
     * resulting geometry will be placed in a TransformGroup, available
     * through a GUIObstacle's getGeometry() method.
     */
    public void createGeometry()
    {
        // A fresh group is made on every call, so calling again replaces the earlier geometry.
        tgroup  = new TransformGroup();
        VrmlGroupJarLoader l = new VrmlGroupJarLoader("models/streetlight.wrl");
        TransformGroup streetlight = l.getTransformGroup();
        // Must run before the TransformGroup below is built, because that group is made from the
        // translate field this sets.
        super.translate();
        TransformGroup tg = new TransformGroup(translate);
        // Write capability lets the placement be changed after the group is part of a live scene.
        tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        tg.addChild(streetlight);
        tgroup.addChild(tg);
    }


    public String toString(String indent)
    {
        StringBuffer sb = new StringBuffer(
                                           indent+"RoadObject->StreetLight: id = "+this.id
                                           +", "+pos.toString());

        return sb.toString();
    }
}
