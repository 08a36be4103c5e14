package se.evsavia.cs.carsimvisualiser.guitemplate;

import javax.media.j3d.TransformGroup;

import se.evsavia.cs.carsimcore.template.Pole;
import se.evsavia.cs.carsimvisualiser.VrmlGroupJarLoader;

//a class that draws the pole

public class GUIPole extends GUIVerticalObstacle {
	String VRML_FILE = "models/pole.wrl";
	
	public GUIPole() {
		super();		
	}

	//initialise this object with another pole
	public GUIPole(Pole o) {
		super(o);	
	}

	//create the 3d geometry of this object
	public void createGeometry() {
		tgroup = new TransformGroup();

		// The model path is written inline here.
		VrmlGroupJarLoader loader= new VrmlGroupJarLoader("models/pole.wrl");

		//load the described vrml object
		TransformGroup tjar = loader.getTransformGroup();

		// This must run before tpos is built, because tpos copies translate as it is at that
		// moment.
		super.translate();
		
		TransformGroup tpos = new TransformGroup(translate);
		tpos.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		
		// Unlike the moving objects, no rotPosInt behaviour is added, only the model.
		tpos.addChild(tjar);
		tgroup.addChild(tpos);
	 }		
	
	//create the string representation of this object
	public String toString(String indent) {
		StringBuffer buf = new StringBuffer(indent + "RoadObject->Pole: id = " + id + ", " + pos.toString());
		return buf.toString();
	} 
} // end of GUIPole
