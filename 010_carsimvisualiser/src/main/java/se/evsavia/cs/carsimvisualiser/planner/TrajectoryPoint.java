package se.evsavia.cs.carsimvisualiser.planner;

/**
 * Class representing a point of the trajectory including position, overturn rotation and progress
 *
 */
public class TrajectoryPoint {
	public float x;					// x coordinate
	public float y;					// y coordinate
	public float overturnXAngle;	// The angle for x rotation
	public float overturnYAngle;	// The angle for y rotation
	public float percentage;		// the percentage (progress)
	/**
	 * -1 is the no-collision value set by every constructor except the copy.
	 */
	public int collisionIndex;		// not -1 means collison with an object by index
	public boolean critical;		// critical means overturn points

	/**
	 * Overturn angles are left at the field default of 0.
	 */
	public TrajectoryPoint(){
		this.x = 0;
		this.y = 0;
		this.percentage = 0;
		this.collisionIndex = -1;
		this.critical = false;
	}
	public TrajectoryPoint(float x, float y, float percentage) {
		this.x = x;
		this.y = y;
		this.overturnXAngle = 0;
		this.overturnYAngle = 0;
		this.percentage = percentage;
		this.collisionIndex = -1;
		this.critical = false;
	}
	public TrajectoryPoint(float x, float y, float percentage,
			boolean critical) {
		this.x = x;
		this.y = y;
		this.overturnXAngle = 0;
		this.overturnYAngle = 0;
		this.percentage = percentage;
		this.critical = critical;
		this.collisionIndex = -1;
	}
	public TrajectoryPoint(float x, float y, float overturnXAngle, float overturnYAngle, float percentage,
			boolean critical) {
		this.x = x;
		this.y = y;
		this.overturnXAngle = overturnXAngle;
		this.overturnYAngle = overturnYAngle;
		this.percentage = percentage;
		this.critical = critical;
		this.collisionIndex = -1;
	}
	/**
	 * Copies every field, including collisionIndex and critical.
	 */
	public TrajectoryPoint(TrajectoryPoint other) {
		this.x = other.x;
		this.y = other.y;
		this.overturnXAngle = other.overturnXAngle;
		this.overturnYAngle = other.overturnYAngle;
		this.percentage = other.percentage;
		this.collisionIndex = other.collisionIndex;
		this.critical = other.critical;
	}
	
	@Override
	public String toString() {
		String s = new String("(x = " + x + ", y = " + y + ", x-angle = "
				+ overturnXAngle + ", y-angle = " + overturnYAngle + ", perc = " + percentage + ", coll = " + collisionIndex + ")");
		if (critical) {
			// The leading "* " marks overturn points in printed trajectories.
			return "* " + s;
		}
		return s;
	}
}
