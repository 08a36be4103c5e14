package se.evsavia.cs.carsimvisualiser.guitemplate;

import com.sun.j3d.utils.geometry.Box;

import javax.media.j3d.Appearance;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;

import se.evsavia.cs.carsimcore.template.Truck;

public class GUITruck extends GUIVehicle {

	public GUITruck() {
		super();
	}
	
	public GUITruck (Truck t) {
		super(t);
	}
	
	/**
	 * Creates the geoemtry (3D) of the truck.
	 */
	public void createGeometry() {
		tgroup = new TransformGroup();  // No transformations onto car group tgroup
		TransformGroup truckGroup = new TransformGroup();
		
		// Half-extents again: 8 by 4 by 4 units, two shorter than the train.
		Box truckRep = new Box (4f, 2f, 2f, new Appearance()); // Box approximation of Truck
		truckGroup.addChild(truckRep);
		
		translate = new Transform3D();
		TransformGroup tg = new TransformGroup(translate);
		// Needed so the position can be updated while the scene is live.
		tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		
		// These parts of the behavior are found in GUIDynamicObject
		super.createBehavior(); // Creates rotPosInt
		// Must follow createBehavior, which sets rotPosInt.
		tg.addChild(rotPosInt);
		tg.addChild(truckGroup);
		tgroup.addChild(tg);
	}
	
	
	public String toString (String indent) {
		// Events follow on their own lines, indented two spaces deeper.
		StringBuffer res = new StringBuffer(indent + "RoadObject->Truck: id = " + id + ", " + pos.toString());
		res.append("\n");
		res.append(eventsToString(indent + "  "));
		return res.toString();
	}
}
