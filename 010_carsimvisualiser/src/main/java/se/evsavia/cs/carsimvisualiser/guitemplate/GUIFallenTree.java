/*
 * Represents a fallen tree in the 3D scene: it loads the VRML model named by VRML_FILE and wraps
 * it in a writable transform group built from the inherited translate field. toString shows the id
 * and position only.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import javax.media.j3d.TransformGroup;

import se.evsavia.cs.carsimcore.template.FallenTree;
import se.evsavia.cs.carsimvisualiser.VrmlGroupJarLoader;

public class GUIFallenTree extends GUIHorizontalObstacle
{

    public GUIFallenTree()
    {

    }

    public GUIFallenTree(FallenTree fallentree)
    {
        super(fallentree);

    }

	/**
	 * An instance field, not a static constant; createGeometry reads it for the model path.
	 */
	String VRML_FILE = "models/fallentree.wrl";

	
	public void createGeometry()
	{
        tgroup = new TransformGroup();
		VrmlGroupJarLoader m = new VrmlGroupJarLoader(VRML_FILE);
	
		TransformGroup tg2 = m.getTransformGroup();
		
		// Runs before tg3 is built, so any transform this leaves in the translate field is applied
		// to the tree.
		super.translate();

		TransformGroup tg3 = new TransformGroup(translate);
		
		tg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);

        tg3.addChild(tg2);
        tgroup.addChild(tg3);
    }
	
    public String toString(String p)
    {
        StringBuffer buf = new StringBuffer(p +
                                            "RoadObject->FallenTree: id = " + id +
                                            ", " + pos.toString());

        return buf.toString();
    }
	
}
