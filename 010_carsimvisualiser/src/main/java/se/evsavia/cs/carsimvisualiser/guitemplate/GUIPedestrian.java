package se.evsavia.cs.carsimvisualiser.guitemplate;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Vector2f;

import se.evsavia.cs.carsimcore.template.Pedestrian;
import se.evsavia.cs.carsimvisualiser.VrmlGroupJarLoader;

//a class that draws the pedestrian


public class GUIPedestrian extends GUIAnimate {

	public GUIPedestrian() {
		super();
	}

	//initialise this object with another pedestrian
	public GUIPedestrian(Pedestrian p) {
		super(p);
	}

	//create the 3d geometry of this object
	public void createGeometry() {
		tgroup = new TransformGroup();

		//get the vrml loader
		VrmlGroupJarLoader loader= new VrmlGroupJarLoader("models/pedestrian.wrl");

		//load the described vrml object
		TransformGroup tjar = loader.getTransformGroup();
		Transform3D tempTransform3D = new Transform3D();
		// The loaded model is scaled by 1.5 on every axis.
		tempTransform3D.setScale(1.5);
		tjar.setTransform(tempTransform3D);

		translate = new Transform3D();
	
		
		// Vector2f.angle gives the unsigned angle between the vectors. For (0,1) and (-1,0) this
		// is pi/2, so the model turns a quarter turn about the vertical axis.
		Vector2f v1 = new Vector2f(0, 1);
		Vector2f v2 = new Vector2f(-1, 0);
		float a = v1.angle(v2);
		tempTransform3D = new Transform3D();
		tempTransform3D.rotY(a);
		// translate is still the identity here, so afterwards it holds only this rotation.
		translate.mul(tempTransform3D);
		
		TransformGroup tpos = new TransformGroup(translate);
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
		StringBuffer buf = new StringBuffer(indent + "RoadObject->Pedestrian: id = " + id + ", " + pos.toString());
		buf.append("\n");
		buf.append(eventsToString(indent + "  "));
		return buf.toString();
	}
} // end of GUIPedestrian
