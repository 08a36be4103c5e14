/*
 * Builds the scene node for a deer as a plain box shape, not a loaded model. The box hangs with
 * the inherited behaviour node rotPosInt under a writable identity transform group, and toString
 * lists the deer followed by its events.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import com.sun.j3d.utils.geometry.Box;

import javax.media.j3d.Appearance;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;

import se.evsavia.cs.carsimcore.template.Deer;

public class GUIDeer extends GUIAnimal
{

  public GUIDeer()
  {
  }

  public GUIDeer( Deer d )
  {
    super( d );
  }

  public void createGeometry()
  {
    tgroup = new TransformGroup();

    TransformGroup g = new TransformGroup();
    // Box sizes are half-extents, so this is a 4 by 2 by 2 box with a default appearance.
    g.addChild( new Box( 2.0f, 1.0f, 1.0f, new Appearance() ));

    translate = new Transform3D();

    TransformGroup tg = new TransformGroup(translate);
    tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);

    // Sets up rotPosInt, which is read only after this call.
    super.createBehavior();

    tg.addChild( rotPosInt );

    tg.addChild(g);

    tgroup.addChild(tg);
  }

  public String toString(String indent)
  {
    StringBuffer sb  = new StringBuffer( indent + "RoadObject->" +
        "Deer: id = " + id + ", " + pos.toString() );

    sb.append("\n");
    // Events follow on new lines indented two more spaces.
    sb.append( eventsToString( indent + "  " ));

    return sb.toString();
  } 
}
