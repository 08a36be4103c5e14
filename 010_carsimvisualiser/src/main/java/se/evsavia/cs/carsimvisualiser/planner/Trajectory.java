package se.evsavia.cs.carsimvisualiser.planner;

import javax.vecmath.Vector2f;

/**
 * Holds a rectilinear trajectory for an object.
 */
public class Trajectory {
	/**
	 * The maximum number of trajectory points.
	 */
	private final static int MAX_TRAJECTPOINTS = 250;
	/**
	 * The point that define the trajectory.
	 */
	private TrajectoryPoint[] pointArray = new TrajectoryPoint[MAX_TRAJECTPOINTS];
	/**
	 * The number of TrajectoryPoints in the trajectory.
	 */
	private int amount = 0;

	/**
	 * Constructor.
	 */
	public Trajectory() {}

	/**
	 * Adds a new TrajectoryPoint to this trajectory.
	 */
	public void add(TrajectoryPoint tp) {
		// Points beyond 250 are dropped silently.
		if (amount < MAX_TRAJECTPOINTS) {
			pointArray[amount] = tp;
			amount++;
		}
	}

	/**
	 * Removes the last TrajectoryPoint of this trajectory.
	 */
	public void delete() {
		// Only the count is lowered. The old reference stays in the array until add overwrites it.
		if (amount > 0) {
			amount--;
		}
	}

  
	/**
	 * Returns the stored trajectory point with index i. (0 <= i < getAmount())
	 */
	public TrajectoryPoint get(int i) {
		// An out-of-range index returns a new default point instead of throwing, so changes to it
		// are not stored. Calling get(getAmount()-1) on an empty trajectory relies on this.
		if (i >= 0 && i < amount) 
			return pointArray[i];
		return new TrajectoryPoint();
	}

	/**
	 * Returns the amount of TrajectoryPoints stored in this trajectory.
	 */
	public int getAmount() {
		return amount;
	}


	/**
	 * Converts a vector to its signed angle to the (1, 0) vector.
	 */
	public static float calcAngle(Vector2f v){
		float angle = v.angle(new Vector2f(1.0f, 0.0f));
		// This reduces to v.y < 0, which gives a positive angle. (0, -1) gives π/2 and (0, 1)
		// gives -π/2.
		if (v.x >= 0.0f && v.y < 0.0f || v.x < 0.0f && v.y < 0.0f){
			return angle;
		} else {
			return -angle;
		}
	}

	/**
	 * Returns the signed angle of the first segment, or 0 with fewer than two points.
	 */
	public float getInitAngle(){
		// the direction needs the first two points
		if (amount > 1){
		  	return calcAngle(new Vector2f(pointArray[1].x - pointArray[0].x,
						      pointArray[1].y - pointArray[0].y));
		}
		
		return 0.0f;
	}
	
	/**
	 * Return a String representation of this Trajectory.
	 */
	public String toString() {
		String str = "";
		for (int i = 0; i < amount; i++) {
			String ts = i + ": " + pointArray[i] + "\n";
			str += ts;
		}
		return str;
	}

}
