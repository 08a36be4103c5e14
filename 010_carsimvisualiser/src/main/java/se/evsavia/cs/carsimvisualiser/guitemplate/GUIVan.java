package se.evsavia.cs.carsimvisualiser.guitemplate;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;

import se.evsavia.cs.carsimcore.template.Van;
import se.evsavia.cs.carsimvisualiser.VrmlGroupJarLoader;

public class GUIVan extends GUIVehicle {
	
	/**
	 * Path inside the jar, resolved by VrmlGroupJarLoader.
	 */
	String VRML_FILE = "models/van.wrl";
	
	public GUIVan() {
		super();
	}
	
	public GUIVan(Van v) {
		super(v);
	}
	
	
	/**
	 * Gets vrml file from jar archive and attaches it together with the
	 * associated behaviors.
	 */
	public void createGeometry() {
		tgroup = new TransformGroup();  // No transformations onto car group tgroup
		TransformGroup vanGroup;
		
		// Creating leaf of tree graph downstream tgroup. 
		VrmlGroupJarLoader loader = new VrmlGroupJarLoader(VRML_FILE);
		vanGroup = loader.getTransformGroup(); 
		
		// tg: has included transform3D
		translate = new Transform3D();
		// translate starts as identity, so the van sits at the origin until it is rewritten.
		TransformGroup tg = new TransformGroup(translate);
		// Lets the transform change after the scene is live.
		tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		
		
		// These parts of the behaviors are found in GUIDynamicObject
		super.createBehavior(); //Creates rotPosInt
		// createBehavior above sets rotPosInt, so it must run first.
		tg.addChild(rotPosInt);
		// Model and interpolator share tg, so rewriting tg's transform moves the model.
		tg.addChild(vanGroup);
		tgroup.addChild(tg);
	}
	
	
	public String toString(String indent) {
		StringBuffer res = new StringBuffer(indent + "RoadObject->Van: id = " + id + ", " + pos.toString());
		res.append("\n");
		res.append(eventsToString(indent + "  "));
		return res.toString();
	}
}
