/*
 * Builds the 3D scene node for a tree obstacle by loading a VRML model from the jar and placing it
 * under a transform group whose transform can be rewritten later; toString gives a one-line text
 * form.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import javax.media.j3d.TransformGroup;

import se.evsavia.cs.carsimcore.template.Tree;
import se.evsavia.cs.carsimvisualiser.VrmlGroupJarLoader;

public class GUITree extends GUIVerticalObstacle {

	public GUITree() {
		super();
	}
	
	public GUITree (Tree t) {
		super (t);
	}
	
	/**
	 * Creates the geometry of this tree in 3D
	 */
	public void createGeometry() {
	    tgroup = new TransformGroup();  // No transformations onto car group tgroup
	    TransformGroup treeGroup;
	    VrmlGroupJarLoader loader = new VrmlGroupJarLoader("models/tree.wrl");
	    treeGroup = loader.getTransformGroup();
	    // Runs before translate is read below, so tg is built from the transform this call sets.
	    super.translate();
	    TransformGroup tg = new TransformGroup(translate);
	    tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
	    tg.addChild(treeGroup);
	    tgroup.addChild(tg);
	}
	
	
	public String toString (String indent) {
		StringBuffer res = new StringBuffer(indent + "RoadObject->Tree: id = " + id + ", " + pos.toString());
		return res.toString();
	}
}
