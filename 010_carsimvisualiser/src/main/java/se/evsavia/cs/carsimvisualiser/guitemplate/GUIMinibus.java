/*
 * Represents a minibus in the 3D scene: it loads the minibus VRML model and puts it, together with
 * the path interpolator from createBehavior, under a writable transform group. toString prints the
 * id, position and events.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;

import se.evsavia.cs.carsimcore.template.Minibus;
import se.evsavia.cs.carsimvisualiser.VrmlGroupJarLoader;

public class GUIMinibus extends GUIVehicle {

	public GUIMinibus() {

	}

	public GUIMinibus(Minibus minibus) {
		super(minibus);
	}

	public void createGeometry() {
		tgroup = new TransformGroup();
		VrmlGroupJarLoader m = new VrmlGroupJarLoader("models/minibus.wrl");

		TransformGroup tg2 = m.getTransformGroup();

		// Identity transform, so no start-heading rotation is applied here.
		translate = new Transform3D();
		TransformGroup tg3 = new TransformGroup(translate);

		tg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);

		// Must come before rotPosInt is added, because this call assigns it.
		super.createBehavior();
		tg3.addChild(rotPosInt);

		tg3.addChild(tg2);
		tgroup.addChild(tg3);

	}

	public String toString(String p) {

		StringBuffer buf = new StringBuffer(p + "RoadObject->MiniBus: id = "
				+ id + ", " + pos.toString());

		buf.append("\n");
		buf.append(eventsToString(p + "  "));

		return buf.toString();
	}

}
