/*
 * Builds the 3D scene node for a wall by loading the VRML model named in VRML_FILE from the jar
 * and hanging it under a transform group whose transform can be rewritten later; toString gives a
 * one-line text form.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import javax.media.j3d.TransformGroup;

import se.evsavia.cs.carsimcore.template.Wall;
import se.evsavia.cs.carsimvisualiser.VrmlGroupJarLoader;

public class GUIWall extends GUIHorizontalObstacle {

	/**
	 * Read when createGeometry runs, so changing it before that call selects another model.
	 */
	String VRML_FILE = "models/wall.wrl";
	
	public GUIWall() {
		super();
	}
	
	public GUIWall(Wall w) {
		super(w);
	}
	
	
	/**
	 * Creates geometry and transform of this GUIWall.
	 */
	public void createGeometry () {
	    tgroup = new TransformGroup();  // No transformations onto car group tgroup
	    TransformGroup wallGroup;
	    
	    // Add a tg to transform the wallGroup
	    VrmlGroupJarLoader loader = new VrmlGroupJarLoader(VRML_FILE);
	    wallGroup = loader.getTransformGroup();
	    super.translate();
	    TransformGroup tg = new TransformGroup(translate);
	    tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
	    tg.addChild(wallGroup);
	    tgroup.addChild(tg);
	}
	
	public String toString(String indent) {
		StringBuffer res = new StringBuffer(indent + "RoadObject->Wall: id = " + id + ", " + pos.toString());
		return res.toString();
	}
}
