/*
 * Builds the scene node for a bus. The bus model and the inherited behaviour node rotPosInt hang
 * under one transform group that starts as the identity and stays writable while the scene is
 * live.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;

import se.evsavia.cs.carsimcore.template.Bus;
import se.evsavia.cs.carsimvisualiser.VrmlGroupJarLoader;

public class GUIBus extends GUIVehicle
{
  public GUIBus()
  {
  }

  public GUIBus( Bus bus )
  {
    super( bus );
  }

  public void createGeometry()
  {
    tgroup = new TransformGroup();
    TransformGroup car = 
		new VrmlGroupJarLoader( "models/bus.wrl" ).getTransformGroup();

    translate = new Transform3D();

    TransformGroup tg = new TransformGroup(translate);
    // Write access lets the transform be changed after the group is attached to a live scene.
    tg.setCapability( TransformGroup.ALLOW_TRANSFORM_WRITE );

    // rotPosInt is read only after this call, so createBehavior must run first.
    super.createBehavior();

    tg.addChild( rotPosInt );
    tg.addChild( car );

    tgroup.addChild(tg);
  }

  public String toString( String indent )
  {
    StringBuffer sb  = new StringBuffer( indent );
    sb.append("RoadObject->Bus: id = " + id + ", " + pos.toString() );

    return sb.toString();
  } 
}
