/*
 * Wraps a core DrivingForward event, copying its position and linking its collision through the
 * template. The compass direction is left UNKNOWN.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.DrivingForward;

public class GUIDrivingForward extends GUIEvent
{
  public GUIDrivingForward()
  {
  }

  public GUIDrivingForward( DrivingForward d, GUITemplate t )
  {
    GUIPosition pos = new GUIPosition( d.getPosition() );

    setPosition( pos );
    setCollisionReference( d, t );

    initDirection = GUICompassDirection.UNKNOWN;
  }

  public String toString(String indent)
  {
    StringBuffer sb = new StringBuffer( indent + "DrivingForward: " +
	position.toString() + ", " +
        initDirection.toString() );

    // The collision id is added only when the event is linked to a collision.
    if (collision != null) 
    {
      sb.append( ", " + "collision = " + collision.getId() );
    }

    return sb.toString();
  }
}
