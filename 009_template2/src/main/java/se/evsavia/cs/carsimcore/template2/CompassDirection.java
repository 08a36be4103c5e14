/*
 * Fixed set of four direction constants with two-way conversion to the lowercase strings north,
 * south, east and west. The constructor is private, so these four instances are the only ones, and
 * == comparison is enough to tell them apart.
 */
package se.evsavia.cs.carsimcore.template2;

//  Utility class for representing an atomic type
//  modelled as ('north' 'south' 'east' 'west')
public class CompassDirection {

	public static final CompassDirection NORTH = new CompassDirection();
	public static final CompassDirection SOUTH = new CompassDirection();
	public static final CompassDirection EAST = new CompassDirection();
	public static final CompassDirection WEST = new CompassDirection();

	public static final CompassDirection[] VALUES = new CompassDirection[] { NORTH, SOUTH, EAST, WEST };

	private CompassDirection() {
	}

	public static CompassDirection getValue (String val) {
		if (val == null)
			return null;
		// Matching is exact and case-sensitive, so "North" or " north" falls through to null, just
		// like an unknown word.
		if (val.equals("north")) return CompassDirection.NORTH;
		if (val.equals("south")) return CompassDirection.SOUTH;
		if (val.equals("east")) return CompassDirection.EAST;
		if (val.equals("west")) return CompassDirection.WEST;
		return null;
	}

	static String getString (CompassDirection val) {
		if (val == null) return null;
		// Identity checks work because no instance can exist besides the four constants.
		if (val == CompassDirection.NORTH) return "north";
		if (val == CompassDirection.SOUTH) return "south";
		if (val == CompassDirection.EAST) return "east";
		if (val == CompassDirection.WEST) return "west";
		return null;
	}

	public String toString() {
		return getString(this);
	}

}
