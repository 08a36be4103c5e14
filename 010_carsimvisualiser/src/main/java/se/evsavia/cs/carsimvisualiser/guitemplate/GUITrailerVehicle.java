package se.evsavia.cs.carsimvisualiser.guitemplate;

import com.sun.j3d.utils.geometry.Box;

import javax.media.j3d.Appearance;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;

import se.evsavia.cs.carsimcore.template.TrailerVehicle;

public class GUITrailerVehicle extends GUIVehicle {
   /** 
     * Constructor for a GUITrailerVehicle.
     * 
     */
    public GUITrailerVehicle()  {

    } 

   /** 
     * Constructor for a GUITrailerVehicle attached to the
     * parsed TrailerVehicle object.
     * 
     */
    public GUITrailerVehicle(TrailerVehicle object)  {
	super(object);

    } 

    /**
     * Generates the geometry for this object. The
     * resulting geometry will be placed in a TransformGroup, available
     * through a GUIRoadObject's getGeometry() method.
     * This method is called from GUITemplate.
     */
    public void createGeometry(){
        tgroup = new TransformGroup();
	
	TransformGroup trailer = new TransformGroup();
	// Box half-extents 5, 2 and 2 give a body 10 long, 4 high and 4 wide, with a default
	// appearance.
	trailer.addChild(new Box(5.0f, 2.0f, 2.0f, new Appearance()));

	
        // Starts as the identity. The group is writable so its placement can change during
        // playback.
        translate = new Transform3D();
        TransformGroup tg = new TransformGroup(translate);
        tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        // Runs before rotPosInt is added to the group below, alongside the box.
        super.createBehavior();
        tg.addChild(rotPosInt);
        tg.addChild(trailer);
        tgroup.addChild(tg);
     }

     public String toString(String indent){
         StringBuffer sb = new StringBuffer(
            indent+"RoadObject->TrailerVehicle: id = "+this.id
	    +", "+pos.toString());
	sb.append("\n");
	sb.append(this.eventsToString(indent+"  "));

        return sb.toString();
     }

}
