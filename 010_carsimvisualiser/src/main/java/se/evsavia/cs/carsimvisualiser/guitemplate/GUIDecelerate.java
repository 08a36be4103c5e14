/*
 * Wraps a core Decelerate event, copying its position, linked collision and speed. The compass
 * direction is left UNKNOWN.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.Decelerate;

public class GUIDecelerate extends GUIEvent
{
  /**
   * Speed copied from the core event; 0 after the no-argument constructor.
   */
  int speed;

  public GUIDecelerate()
  {
    speed = 0;
  }

  public GUIDecelerate( Decelerate d, GUITemplate t )
  {
    GUIPosition pos = new GUIPosition( d.getPosition() );

    setPosition( pos );
    setCollisionReference( d, t );
    setSpeed( d.getSpeed() );

    initDirection = GUICompassDirection.UNKNOWN;
  }

  public void setSpeed( int speed )
  {
    this.speed = speed;
  }

  public int getSpeed()
  {
    return speed;
  }

  public String toString(String indent)
  {
    // Position, direction and speed come first, and the collision id is added only when one is
    // linked.
    StringBuffer sb = new StringBuffer( indent + "Decelerate: " +
	position.toString() + ", " +
        initDirection.toString() + ", " +
        "speed = " + speed );

    if (collision != null) 
    {
      sb.append( ", " + "collision = " + collision.getId() );
    }

    return sb.toString();
  }
}
