package se.evsavia.cs.carsimvisualiser.guitemplate;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;

import se.evsavia.cs.carsimcore.template.Tractor;
import se.evsavia.cs.carsimvisualiser.VrmlGroupJarLoader;

public class GUITractor extends GUIVehicle {
   /** 
     * Constructor for a GUITractor.
     * 
     */
    public GUITractor()  {

    } 

   /** 
     * Constructor for a GUITractor attached to the
     * parsed Tractor object.
     * 
     */
    public GUITractor(Tractor object) {
	super(object);
 
    } 

    /**
     * Generates the geometry for this object. The
     * resulting geometry will be placed in a TransformGroup, available
     * through a GUIRoadObject's getGeometry() method.
     */
    public void createGeometry(){
        this.tgroup = new TransformGroup();
        VrmlGroupJarLoader l = new VrmlGroupJarLoader("models/tractor.wrl");
        TransformGroup tractor = l.getTransformGroup();

        // Starts as the identity. The group is writable so its placement can change while the
        // vehicle plays back.
        this.translate = new Transform3D();
        TransformGroup tg = new TransformGroup(this.translate);
        tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        // Runs before rotPosInt is added to the group below.
        super.createBehavior();
        tg.addChild(this.rotPosInt);
        // The behaviour and the tractor model share one group, so they move under the same
        // transform.
        tg.addChild(tractor);
        tgroup.addChild(tg);

    }

    /**
     * Position line first, then this vehicle's events, indented one more level.
     */
    public String toString(String indent){
        StringBuffer sb = new StringBuffer(
            indent+"RoadObject->Tractor: id = "+this.id
	    +", "+pos.toString());
	sb.append("\n");
	sb.append(this.eventsToString(indent+"  "));
	
        return sb.toString();
    }



}
