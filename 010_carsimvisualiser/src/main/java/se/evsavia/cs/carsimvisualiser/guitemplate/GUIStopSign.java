package se.evsavia.cs.carsimvisualiser.guitemplate;

import javax.media.j3d.TransformGroup;

import se.evsavia.cs.carsimcore.template.StopSign;
import se.evsavia.cs.carsimvisualiser.VrmlGroupJarLoader;

public class GUIStopSign extends GUISign {
   /** 
     * Constructor for a GUIStopSign.
     * 
     */
    public GUIStopSign ()  {

    } 

   /** 
     * Constructor for a GUIStopSign attached to the
     * parsed StopSign object.
     * 
     */
    public GUIStopSign (StopSign object)  {
	super(object);
 
    } 

    /**
     * Generates the geometry for this Obstacle. The
     * resulting geometry will be placed in a TransformGroup, available
     * through a GUIObstacle's getGeometry() method.
     */
    public void createGeometry(){
    // A fresh group is made on every call, so calling again replaces the earlier geometry.
    tgroup  = new TransformGroup();
    VrmlGroupJarLoader l = new VrmlGroupJarLoader("models/stopsign.wrl");
    TransformGroup stopsign = l.getTransformGroup();
     // Must run first: the TransformGroup below is built from the translate field this sets.
     super.translate();
     TransformGroup tg = new TransformGroup(translate);
     // Write capability lets the placement be changed after the group is part of a live scene.
     tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
     tg.addChild(stopsign);
     tgroup.addChild(tg);
    }
   

     public String toString(String indent){
   	 StringBuffer sb = new StringBuffer(
            indent+"RoadObject->StopSign: id = "+this.id
	    +", "+pos.toString());

   	return sb.toString();
     }



}
