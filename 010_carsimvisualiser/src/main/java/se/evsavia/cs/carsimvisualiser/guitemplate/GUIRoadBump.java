package se.evsavia.cs.carsimvisualiser.guitemplate;

import javax.media.j3d.TransformGroup;

import se.evsavia.cs.carsimcore.template.RoadBump;
import se.evsavia.cs.carsimvisualiser.VrmlGroupJarLoader;

//a class that draws the road bump

public class GUIRoadBump extends GUIHorizontalObstacle {
	public GUIRoadBump() {
		super();		
	}

	//initialise this object with another roadBump
	public GUIRoadBump(RoadBump rb) {
		super(rb);	
	}
	
	//create the 3d geometry of this object
	public void createGeometry() {
		tgroup = new TransformGroup();

		VrmlGroupJarLoader loader= new VrmlGroupJarLoader("models/roadbump.wrl");

		//load the described vrml object
		TransformGroup tjar = loader.getTransformGroup();

		super.translate();
		
		TransformGroup tpos = new TransformGroup(translate);
		tpos.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		
		tpos.addChild(tjar);
		tgroup.addChild(tpos);
	 }	
	
	//create the string representation of this object
	public String toString(String indent) {
		StringBuffer buf = new StringBuffer(indent + "RoadObject->RoadBump: id = " + id + ", " + pos.toString());
		return buf.toString();
	}	
	
} // end of GUIRoadBump
