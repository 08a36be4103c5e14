package se.evsavia.cs.carsimvisualiser.guitemplate;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;

import se.evsavia.cs.carsimcore.template.Motorcycle;
import se.evsavia.cs.carsimvisualiser.VrmlGroupJarLoader;

//a class that draws the motorcycle

public class GUIMotorcycle extends GUIVehicle {
	//the vrml file name of the viewed object

	String VRML_FILE = "models/motorcycle.wrl";

	//empty constructor
	public GUIMotorcycle() {
		super();
	}

	//initialise this object with another motorcycle
	public GUIMotorcycle(Motorcycle m) {
		super(m);
	}

	//create the 3d geometry of this object
	public void createGeometry() {
		// Each call replaces tgroup with a new group, so any group handed out earlier is no longer
		// the one this object holds.
		tgroup = new TransformGroup();

		//get the vrml loader
		VrmlGroupJarLoader loader= new VrmlGroupJarLoader(VRML_FILE);

		//load the described vrml object
		TransformGroup tjar = loader.getTransformGroup();

		// A fresh identity transform, so the model starts with no offset or rotation.
		translate = new Transform3D();
		TransformGroup tpos = new TransformGroup(translate);
		// Java 3D only lets a transform be changed after the scene is live if this capability is
		// set first.
		tpos.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);

		//this function call creates the behavior for this object
		super.createBehavior();

		// This must stay after createBehavior, because it adds whatever rotPosInt holds at this
		// point.
		tpos.addChild(rotPosInt);

		tpos.addChild(tjar);
		tgroup.addChild(tpos);
	}


	


	//create the string representation of this object
	public String toString(String indent) {
		// pos must be non-null here; events are listed below on lines indented two more spaces.
		StringBuffer buf = new StringBuffer(indent + "RoadObject->Motorcycle: id = " + id + ", " + pos.toString());
		buf.append("\n");
		buf.append(eventsToString(indent + "  "));
		return buf.toString();
	}
} // end of GUIMotorcycle
