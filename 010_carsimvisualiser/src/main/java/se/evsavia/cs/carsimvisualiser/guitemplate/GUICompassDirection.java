/*
 * Names a compass heading with five shared constants. Instances are told apart by reference only,
 * and toString prints the matching name.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.CompassDirection;

public class GUICompassDirection
{
  /**
   * Comparison is by reference, so only these five instances print a name; any other instance
   * prints just the "CompassDirection = " prefix.
   */
  public static final GUICompassDirection NORTH = new GUICompassDirection();
  public static final GUICompassDirection SOUTH = new GUICompassDirection();
  public static final GUICompassDirection EAST = new GUICompassDirection();
  public static final GUICompassDirection WEST = new GUICompassDirection();
  public static final GUICompassDirection UNKNOWN = new GUICompassDirection();

  public GUICompassDirection()
  {
  }

  public GUICompassDirection( CompassDirection d )
  {
  }

  /**
   * Tries the constants in order and appends the first that is this same object.
   */
  public String toString(String indent)
  {
    StringBuffer sb = new StringBuffer( "CompassDirection = " );

    if (this == NORTH)
    {
      sb.append( "NORTH" );
    }
    else if (this == SOUTH)
    {
      sb.append( "SOUTH" );
    }
    else if (this == EAST)
    {
      sb.append( "EAST" );
    }
    else if (this == WEST)
    {
      sb.append( "WEST" );
    }
    else if (this == UNKNOWN )
    {
      sb.append( "UNKNOWN" );
    }

    return sb.toString();
  }

  public String toString()
  {
    return toString( "" );
  }

}
