package se.evsavia.cs.carsimvisualiser.guitemplate;

import com.sun.j3d.utils.geometry.Box;

import javax.media.j3d.Appearance;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;

import se.evsavia.cs.carsimcore.template.Train;

/**
 * A moving object drawn as a box, with events listed under it when printed.
 */
public class GUITrain extends GUIDynamicObject {
	
	public GUITrain() {
		super();
	}
	
	public GUITrain (Train t) {
		super(t);
	}
	
	
	/**
	 * Creates the geometry of this train in Java3D
	 */
	public void createGeometry() {
		tgroup = new TransformGroup();  // No transformations onto car group tgroup
		TransformGroup trainGroup = new TransformGroup();
		
		// Box sizes are half-extents, so the train is 10 by 4 by 4 units.
		Box trainRep = new Box (5f, 2f, 2f, new Appearance()); // Box approximation of Train
		trainGroup.addChild(trainRep);
		
		translate = new Transform3D();
		TransformGroup tg = new TransformGroup(translate);
		// Lets the transform be rewritten after the scene graph is live.
		tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		
		// These parts of the behavios are found in GUIDynamicObject
		super.createBehavior();
		// rotPosInt is set by createBehavior just above, so that call must come first.
		tg.addChild(rotPosInt);
		tg.addChild(trainGroup);
		tgroup.addChild(tg);
	}
	
	
	
	public String toString(String indent) {
		StringBuffer res = new StringBuffer(indent + "RoadObject->Train: id = " + id + ", " + pos.toString());
		res.append("\n");
		res.append(eventsToString(indent + "  "));
		return res.toString();
	}
}
