/*
 * Builds the 3D scene node for a building obstacle. The building model is loaded from the jar,
 * placed by the inherited translation and turned a fixed quarter turn about the vertical axis.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Vector2f;

import se.evsavia.cs.carsimcore.template.Building;
import se.evsavia.cs.carsimvisualiser.VrmlGroupJarLoader;

public class GUIBuilding extends GUIHorizontalObstacle
{
  public GUIBuilding()
  {
  }

  public GUIBuilding( Building b )
  {
    super( b );
  }

  public void createGeometry()
  {
    tgroup = new TransformGroup();
    TransformGroup building =
      new VrmlGroupJarLoader("models/building.wrl").getTransformGroup();

    // Fills the inherited translate transform, which the rotation is multiplied onto below.
    super.translate();

    Transform3D rot = new Transform3D();

    Vector2f north = new Vector2f(0.0f,1.0f);
    Vector2f myDir = new Vector2f(1.0f,0.0f); // Always along positive x-axis
    float rotation = 0.0f;

    // The angle between (0,1) and (1,0) is always pi/2 radians, so rotY gets -pi/2.
    rotation = north.angle(myDir);

    rot.rotY(-rotation);

    // translate = translate * rot, so the model is first turned in its own frame and then moved
    // into place.
    translate.mul(rot);

    TransformGroup tg = new TransformGroup(translate);
    tg.setCapability( TransformGroup.ALLOW_TRANSFORM_WRITE );
    tg.addChild(building);

    tgroup.addChild(tg);
  }

  public String toString( String indent )
  {
    StringBuffer sb   = new StringBuffer( indent );
    sb.append("RoadObject->Building: id = " + id + ", " + pos.toString() );

    return sb.toString();
  } 
}
