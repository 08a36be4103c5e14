/*
 * Represents an elk in the 3D scene. createGeometry nests a plain box under a writable transform
 * group together with the path interpolator from the inherited createBehavior, and toString lists
 * the id, position and events.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import com.sun.j3d.utils.geometry.Box;

import javax.media.j3d.Appearance;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;

import se.evsavia.cs.carsimcore.template.Elk;

public class GUIElk extends GUIAnimal
{

    public GUIElk()
    {

    }

    public GUIElk(Elk elk)
    {
        super(elk);

    }
	
    public void createGeometry()
    {

        tgroup = new TransformGroup();
		TransformGroup tg2 = new TransformGroup();
		Appearance app = new Appearance();
 		// Box takes half-extents, so this box is 4 by 2 by 2 units, with a default Appearance.
 		Box b = new Box(2, 1, 1, app);
		
		tg2.addChild(b);
		// A fresh identity transform, so no start-heading rotation from translate() is applied to
		// the elk.
		translate = new Transform3D();
		TransformGroup tg3 = new TransformGroup(translate);
		tg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		// Must run before the next line, because this call is what assigns rotPosInt.
		super.createBehavior();
		tg3.addChild(rotPosInt);
	    tg3.addChild(tg2);
		tgroup.addChild(tg3);
	
		}

    public String toString(String p)
    {
        StringBuffer buf = new StringBuffer(p +
                                            "RoadObject->Elk: id = " + id +
                                            ", " + pos.toString());

        buf.append("\n");
        buf.append(eventsToString(p + "  "));

        return buf.toString();
    }

}
