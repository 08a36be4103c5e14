/*
 * Builds the scene node for a caravan trailer. The loaded model and the inherited behaviour node
 * rotPosInt sit under a writable identity transform group, and toString lists the caravan followed
 * by its events.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;

import se.evsavia.cs.carsimcore.template.Caravan;
import se.evsavia.cs.carsimvisualiser.VrmlGroupJarLoader;

public class GUICaravan extends GUITrailer
{
  public GUICaravan()
  {
  }

  public GUICaravan( Caravan c )
  {
    super( c );
  }

  public  void createGeometry()
  {
    tgroup = new TransformGroup();
    TransformGroup caravan =
	new VrmlGroupJarLoader( "caravan.wrl" ).getTransformGroup();

    translate = new Transform3D();
    TransformGroup tg = new TransformGroup(translate);
    tg.setCapability( TransformGroup.ALLOW_TRANSFORM_WRITE );
    
    // Sets up rotPosInt, which is added as a child only after this call.
    super.createBehavior();

    tg.addChild( rotPosInt );

    tg.addChild(caravan);

    tgroup.addChild(tg);
  }

  public String toString( String indent )
  {
    StringBuffer sb  = new StringBuffer( indent );
    sb.append( "RoadObject->Caravan: id = " + id + ", " + pos.toString());      

    // Events follow on their own lines with two extra spaces of indent.
    sb.append("\n");
    sb.append( eventsToString( indent + "  " ));

    return sb.toString();
  } 
}
