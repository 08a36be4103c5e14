package se.evsavia.cs.carsimcore.template;

/**
 * Enumeration with only LEFT and RIGHT, so == comparison is valid.
 */
public class Direction {
    private Direction() {};
    
    public static final Direction LEFT = new Direction();
    public static final Direction RIGHT = new Direction();
    public static final Direction[] VALUES = new Direction[] {
         LEFT,  RIGHT,
     };
    
    /**
     * Case-sensitive. Unknown text and null give null.
     */
    public static Direction getValue(String str) {
        if(str == null)
            return null;
	if(str.equals("left"))
            return LEFT;
	if(str.equals("right"))
            return RIGHT;
        return null;
    }
    
    static String getString(Direction val) {
	if(val == null)
            return null;
	if(val == LEFT)
            return "left";
	if(val == RIGHT)
            return "right";
        return null;
    }
    
    public String toString() {
        return getString(this);
    }
}
