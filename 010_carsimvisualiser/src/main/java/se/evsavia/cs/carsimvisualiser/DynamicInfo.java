/*
 * Holds an EventChain, start and end sign indices (both -1 at start), an initial direction
 * (UNKNOWN_DIRECTION at start), and start and end points that both begin at 20.
 */
package se.evsavia.cs.carsimvisualiser;

public class DynamicInfo {
	public EventChain ceb;
	public int startsignIndex = -1;
	public int endsignIndex = -1;
	public int initDirection;
	public float startPoint;
	public float endPoint;
	public static final int NORTH = 0;
	public static final int SOUTH = 1;
	public static final int EAST = 2;
	public static final int UNKNOWN_DIRECTION = -1;
	public static final int WEST = 3;
	public DynamicInfo() {
		this.ceb = new EventChain();
	    this.initDirection = DynamicInfo.UNKNOWN_DIRECTION;
	    this.startPoint = 20.0f;
	    this.endPoint = 20.0f;
	}
}
