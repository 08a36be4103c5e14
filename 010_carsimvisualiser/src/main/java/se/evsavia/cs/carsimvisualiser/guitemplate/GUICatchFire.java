/*
 * Wraps a core CatchFire event for the visualiser, copying its position, linking its collision
 * through the template and leaving the compass direction UNKNOWN.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.CatchFire;

public class GUICatchFire extends GUIEvent 
{
  public GUICatchFire()
  {
  }

  public GUICatchFire( CatchFire cf, GUITemplate t )
  {
    GUIPosition pos = new GUIPosition( cf.getPosition() );

    setPosition( pos );
    setCollisionReference( cf, t );

    initDirection = GUICompassDirection.UNKNOWN;
  }

  public String toString(String indent)
  {
    StringBuffer sb = new StringBuffer( indent + "CatchFire: " +
	position.toString() + ", " +
        initDirection.toString() );

    // The collision id is printed only when one was linked.
    if (collision != null) 
    {
      sb.append( ", " + collision.getId() );
    }

    return sb.toString();
  }
}
