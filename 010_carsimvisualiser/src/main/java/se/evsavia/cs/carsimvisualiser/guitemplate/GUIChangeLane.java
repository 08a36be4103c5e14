/*
 * Wraps a core ChangeLane event. The constructor copies position and collision like other events
 * and maps the core lane direction onto the shared GUIDirection constants, which toString prints
 * on an indented line.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.ChangeLane;
import se.evsavia.cs.carsimcore.template.Direction;

public class GUIChangeLane extends GUIEvent
{
  /**
   * Holds one of the GUIDirection constants once the converting constructor has run; null after
   * the no-argument constructor.
   */
  GUIDirection direction;

  public GUIChangeLane()
  {
  }

  public GUIChangeLane( ChangeLane cl, GUITemplate t )
  {
    GUIPosition pos = new GUIPosition( cl.getPosition() );
    setPosition( pos );
    setCollisionReference( cl, t );

    Direction d = cl.getDirection();

    // Any core direction other than LEFT or RIGHT, null included, falls back to LEFT.
    if (d == Direction.LEFT )
    {
      setDirection( GUIDirection.LEFT );
    }
    else if (d == Direction.RIGHT )
    {
      setDirection( GUIDirection.RIGHT );
    }
    else
    {
      setDirection( GUIDirection.LEFT );
    }

    initDirection = GUICompassDirection.UNKNOWN;
  }

  public void setDirection( GUIDirection d )
  {
    direction = d;
  }

  public GUIDirection getDirection()
  {
    return direction;
  }

  public String toString(String indent)
  {
    StringBuffer sb = new StringBuffer( indent + "ChangeLane: " +
	position.toString() + ", " +
        initDirection.toString() );

    if (collision != null) 
    {
      sb.append( ", " + "collision = " + collision.getId() );
    }

    sb.append("\n");

    // Needs direction to be set, since toString is called on it.
    sb.append( direction.toString( indent + "  " ));

    return sb.toString();
  }
}
