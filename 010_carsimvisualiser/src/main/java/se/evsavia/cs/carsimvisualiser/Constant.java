/*
 * Holds the integer codes shared across the visualiser, plus helpers that turn some of them into
 * readable text. Collision data stores kinds, parts and overturns as these codes, and
 * AccidentInfo's debug printout lists several of them as legends. The one mutable field,
 * CURRENT_TEMPLATE, chooses which scene-building and playback branches AccidentUniverse takes.
 */
package se.evsavia.cs.carsimvisualiser;

/** The Constant class contains the constants used by the carsimvisualiser.
 */
public class Constant {
	// Template constants
	public static final int USE_OLD_TEMPLATE = 0; // carsimvisualiser templates
	public static final int USE_NEW_TEMPLATE = 1; // GUI templates
	/**
	 * Not final, so it can be changed at run time. AccidentUniverse reads it again in
	 * createGeometry, createAll, play, pause, resume and stop, so it should stay fixed once
	 * createAll has built the scene.
	 */
	public static int CURRENT_TEMPLATE = Constant.USE_NEW_TEMPLATE; 
    
    // Object kinds
    public static final int STATIC_OBJECT = 0;
    public static final int DYNAMIC_OBJECT = 1;
    
    // Road geometry and action kinds
    public static final int STRAIGHTROAD = 0;
    /**
     * Road geometries (0 to 3) and actions (4 and up) share one numbering. The same int therefore
     * means different things depending on the field it sits in.
     */
    public static final int CROSSROAD = 1;
    public static final int ROADSLEFT = 2;
    public static final int ROADSRIGHT = 3;
    public static final int TURNLEFT = 4;
    public static final int TURNRIGHT = 5;
    public static final int DEPASS = 6;
    public static final int STOP = 7;
    public static final int CHANGELANE_LEFT = 8;
    public static final int CHANGELANE_RIGHT = 9;
    public static final int LEAVEROAD = 10;
    public static final int LEAVEROAD_LEFT = 11;
    public static final int LEAVEROAD_RIGHT = 12;
    public static final int OVERTURN = 13;
    public static final int OVERTURN_LEFT = 14;
    public static final int OVERTURN_RIGHT = 15;
	/**
	 * CollisionInfo uses this as its default overturn value for both the actor and the victim.
	 */
	public static final int NO_OVERTURN = 16;
    
	// Orientations
    public static final int NORTH = 1;
    public static final int EAST = 2;
    public static final int SOUTH = 3;
    public static final int WEST = 4;
    
    // Traffic signal states
    public static final int RED = 0;
    public static final int GREEN = 1;
    public static final int ORANGE = 2;
    public static final int INACTIVE = 3;
    
    // Parts of an object involved in a collision
	public static final int FRONT = 0; // <code>FRONT</code> tells that an object has struck the 
								     // front of another object.
	public static final int REAR = 1;// <code>REAR</code> tells that an object has struck the back of
  						     // another object.
    public static final int LEFTSIDE = 2; // <code>LEFTSIDE</code> tells that an object has struck 
										 // the left side of another object.
	public static final int RIGHTSIDE = 3;// <code>RIGHTSIDE</code> tells that an object has struck 
										// right side of another object.
	public static final int UNKNOWN_PART = 4;
	
	// Scenario constants
	public static final int SCENARIO_I = 0;
	public static final int SCENARIO_II = 1;
	public static final int SCENARIO_III = 2;
	public static final int SCENARIO_IV = 3;
	public static final int SCENARIO_V = 4;
	public static final int SCENARIO_VI = 5;
	/**
	 * Lies outside the 0 to 5 range, so scenarioToString returns its fallback text for it.
	 */
	public static final int UNKNOWN_SCENARIO = 999; 

	public static String scenarioToString(int scenario) {
		if(scenario == Constant.SCENARIO_I) {
			return "scenario_I (turn left)";
		}else if(scenario == Constant.SCENARIO_II) {
			return "scenario_II (turn right)";
		}else if(scenario == Constant.SCENARIO_III) {
			return "scenario_III (depass)";
		}else if(scenario == Constant.SCENARIO_IV) {
			return "scenario_IV (change lane left)";
		}else if(scenario == Constant.SCENARIO_V) {
			return "scenario_V (change lane right)";
		}else if(scenario == Constant.SCENARIO_VI) {
			return "scenario_VI (straight)";
		}else {
			return "unknown_scenario";
		}
	}
	
	/**
	 * Each result begins with a space so it can be appended directly after a name. For example,
	 * kind 5 gives " turning right". Kind 0 counts as driving forward, while 1 to 3 and
	 * NO_OVERTURN (16) give " unknown_action".
	 */
	public static String kindToString(int kind) {
		if(kind == 0) { // driving forward
			return " driving forward";
		}else if(kind == Constant.TURNLEFT) {
			return " turning left";
		}else if(kind == Constant.TURNRIGHT) {
			return " turning right";
		}else if(kind == Constant.DEPASS) {
			return " depassing";
		}else if(kind == Constant.STOP) {
			return " stopping";
		}else if(kind == Constant.CHANGELANE_LEFT) {
			return " changing lane to the left";
		}else if(kind == Constant.CHANGELANE_RIGHT) {
			return " changing lane to the right";
		}else if(kind == Constant.LEAVEROAD) {
			return " leaving road";
		}else if(kind == Constant.LEAVEROAD_LEFT) {
			return " leaving road to the left";
		}else if(kind == Constant.LEAVEROAD_RIGHT) {
			return " leaving road to the right";
		}else if(kind == Constant.OVERTURN) {
			return " overturn";
		}else if(kind == Constant.OVERTURN_LEFT) {
			return " overturn to the left side";
		}else if(kind == Constant.OVERTURN_RIGHT) {
			return " overturn to the right side";
		}else {
			return " unknown_action";
		}
	}
	
	/**
	 * Any value outside 0 to 3, including UNKNOWN_PART, returns "unknown part".
	 */
	public static String partToString(int part) {
		if(part == Constant.FRONT) {
			return "front";
		}else if(part == Constant.REAR) {
			return "rear";
		}else if(part == Constant.LEFTSIDE) {
			return "left side";
		}else if(part == Constant.RIGHTSIDE) {
			return "right side";
		}else {
			return "unknown part";
		}
	}
	
	public static String orientationToString(int orientation) {
		if(orientation == Constant.NORTH) {
			return "north";
		}else if(orientation == Constant.EAST) {
			return "east";
		}else if(orientation == Constant.SOUTH) {
			return "south";
		}else if(orientation == Constant.WEST) {
			return "west";
		}else {
			return "unknown orientation";
		}
	}


}
