/*
 * Builds the scene node for a car and prints its state. The car model and the inherited behaviour
 * node rotPosInt sit under a writable identity transform group, and toString adds the speed and
 * the car's events.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;

import se.evsavia.cs.carsimcore.template.Car;
import se.evsavia.cs.carsimvisualiser.VrmlGroupJarLoader;

public class GUICar extends GUIVehicle
{
  public GUICar()
  {
  }

  public GUICar( Car car )
  {
    super( car );
  }

  public  void createGeometry()
  {
    tgroup = new TransformGroup();
    TransformGroup car = 
		new VrmlGroupJarLoader( "models/car.wrl" ).getTransformGroup();

    // Identity transform: placement comes from the behaviour node, not from this group's start
    // value.
    translate = new Transform3D();
    TransformGroup tg = new TransformGroup(translate);
    tg.setCapability( TransformGroup.ALLOW_TRANSFORM_WRITE );
    tg.addChild(car);

    // Must run before rotPosInt is added as a child below.
    super.createBehavior();

    tg.addChild( rotPosInt );

    tgroup.addChild(tg);
  }

  public String toString( String indent )
  {
    StringBuffer sb  = new StringBuffer( indent );
    sb.append("RoadObject->Car: id = " + id + ", " + pos.toString() +
	", speed = " + speed);

    // Event lines start on a new line, indented two spaces more than the car line.
    sb.append("\n");
    sb.append( eventsToString( indent + "  " ));

    return sb.toString();
  } 
}
