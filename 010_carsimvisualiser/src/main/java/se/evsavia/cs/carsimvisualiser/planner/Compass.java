/*
 * Static lookups that turn one of the four compass directions a quarter turn left or right, or a
 * half turn; the private constructor prevents instances.
 */
package se.evsavia.cs.carsimvisualiser.planner;

import se.evsavia.cs.carsimcore.template2.CompassDirection;

/** Provides functions to determine which of the four standard compass directions
 * are to the left/right of, or opposite to, a given compass direction.
 */
class Compass {
  private Compass() {}

  /**
   * Any value other than NORTH, SOUTH or EAST, including null, falls to the last branch and gets
   * the WEST answer, so getLeft(null) returns SOUTH.
   */
  static CompassDirection getLeft(CompassDirection dir) {
    if (dir==CompassDirection.NORTH)
      return CompassDirection.WEST;
    if (dir==CompassDirection.SOUTH)
      return CompassDirection.EAST;
    if (dir==CompassDirection.EAST)
      return CompassDirection.NORTH;
    else
      return CompassDirection.SOUTH;
  }

  static CompassDirection getRight(CompassDirection dir) {
    if (dir==CompassDirection.NORTH)
      return CompassDirection.EAST;
    if (dir==CompassDirection.SOUTH)
      return CompassDirection.WEST;
    if (dir==CompassDirection.EAST)
      return CompassDirection.SOUTH;
    else
      return CompassDirection.NORTH;
  }

  static CompassDirection getOpposite(CompassDirection dir) {
    if (dir==CompassDirection.NORTH)
      return CompassDirection.SOUTH;
    if (dir==CompassDirection.SOUTH)
      return CompassDirection.NORTH;
    if (dir==CompassDirection.EAST)
      return CompassDirection.WEST;
    else
      return CompassDirection.EAST;
  }

}
