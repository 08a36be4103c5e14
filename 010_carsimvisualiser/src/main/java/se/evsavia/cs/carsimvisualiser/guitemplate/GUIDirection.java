/*
 * Names a lane-change side with three shared constants. They are compared by reference in
 * toString, which prints the indent and the matching name.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.Direction;

public class GUIDirection
{
  /**
   * Only these three instances print a name; any other instance prints just the indent and the
   * "Direction = " prefix.
   */
  public static final GUIDirection LEFT = new GUIDirection();
  public static final GUIDirection RIGHT = new GUIDirection();
  public static final GUIDirection UNKNOWN = new GUIDirection();

  public GUIDirection()
  {
  }

  public GUIDirection( Direction d )
  {
  }


  /**
   * Checks LEFT, RIGHT and UNKNOWN in order by reference.
   */
  public String toString(String indent)
  {
    StringBuffer sb = new StringBuffer( indent + "Direction = " );

    if (this == LEFT)
    {
      sb.append( "LEFT" );
    }
    else if (this == RIGHT)
    {
      sb.append( "RIGHT" );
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
