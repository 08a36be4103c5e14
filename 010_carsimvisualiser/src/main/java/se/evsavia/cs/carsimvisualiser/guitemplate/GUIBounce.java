/*
 * Wraps a core Bounce event for the visualiser. The constructor copies the event's position into a
 * GUIPosition, links its collision through the template and leaves the compass direction UNKNOWN.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.Bounce;

public class GUIBounce extends GUIEvent 
{
  public GUIBounce()
  {
    initDirection = GUICompassDirection.UNKNOWN;
  }

  public GUIBounce( Bounce b, GUITemplate t )
  {
    GUIPosition pos = new GUIPosition( b.getPosition() );
    setPosition( pos );
    setCollisionReference( b, t );

    initDirection = GUICompassDirection.UNKNOWN;
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer( "Bounce: " +
	position.toString() + ", " +
        initDirection.toString() );

    // The collision id is added only when the event is linked to a collision.
    if (collision != null) 
    {
      sb.append( ", " + collision.getId() );
    }

    return sb.toString();
  }
}
