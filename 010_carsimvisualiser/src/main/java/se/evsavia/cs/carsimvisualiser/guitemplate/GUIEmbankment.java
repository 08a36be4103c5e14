/*
 * Represents an embankment in the 3D scene: it loads a VRML model through the jar loader and wraps
 * it in a writable transform group built from the inherited translate field. It sets up no
 * animation.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import javax.media.j3d.TransformGroup;

import se.evsavia.cs.carsimcore.template.Embankment;
import se.evsavia.cs.carsimvisualiser.VrmlGroupJarLoader;

public class GUIEmbankment extends GUIHorizontalObstacle {

    public GUIEmbankment()
    {

    }

    public GUIEmbankment(Embankment embankment)
    {
        super(embankment);

    }
	
	public void createGeometry()
	{
		tgroup = new TransformGroup();
		VrmlGroupJarLoader m = new VrmlGroupJarLoader("models/embankment.wrl");
		TransformGroup tg2 = m.getTransformGroup();
		// Runs before tg3 is built, so any transform the inherited translate() leaves in the
		// translate field is the one applied to the model.
		super.translate();
		TransformGroup tg3 = new TransformGroup(translate);
		tg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tg3.addChild(tg2);
		tgroup.addChild(tg3);
    }

    /**
     * Unlike dynamic objects, this prints no events.
     */
    public String toString(String p)
    {
        StringBuffer buf = new StringBuffer(p +
                                            "RoadObject->Embankment: id = " + id +
                                            ", " + pos.toString());

        return buf.toString();
    }
 	
}
