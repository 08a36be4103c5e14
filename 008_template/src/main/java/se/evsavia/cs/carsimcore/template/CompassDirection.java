/*
 * Fixed set of four compass directions held as singleton instances, so callers compare them with
 * ==, and converted to and from the lowercase strings stored in the document.
 */
package se.evsavia.cs.carsimcore.template;

public class CompassDirection {
    private CompassDirection() {};
    
    public static final CompassDirection NORTH = new CompassDirection();
    public static final CompassDirection SOUTH = new CompassDirection();
    public static final CompassDirection EAST = new CompassDirection();
    public static final CompassDirection WEST = new CompassDirection();
    public static final CompassDirection[] VALUES = new CompassDirection[] {
         NORTH,  SOUTH,  EAST,  WEST,
     };
    
    /**
     * Matching is exact and case sensitive: "north" gives NORTH, while "North", null or any other
     * text gives null.
     */
    public static CompassDirection getValue(String str) {
        if(str == null)
            return null;
	if(str.equals("north"))
            return NORTH;
	if(str.equals("south"))
            return SOUTH;
	if(str.equals("east"))
            return EAST;
	if(str.equals("west"))
            return WEST;
        return null;
    }
    
    /**
     * Inverse of getValue; toString uses it, so NORTH prints as north.
     */
    static String getString(CompassDirection val) {
	if(val == null)
            return null;
	if(val == NORTH)
            return "north";
	if(val == SOUTH)
            return "south";
	if(val == EAST)
            return "east";
	if(val == WEST)
            return "west";
        return null;
    }
    
    public String toString() {
        return getString(this);
    }
}
