package se.evsavia.cs.carsimanimation3d.animation;

/**
   Top-level structure describing a three-dimensional animation.  An
   animation is described in terms of one or more objects in motion.
*/
public class AnimationDeclaration {

    public String sky;
    public String backdrop;
    public String ground;

    /**
       Describes a three-dimensional animation object.  The animation
       object can be described either by a trajectory or by a class
       name.
    */
    public static class AnimationObjectDeclaration {
	public String label;
	/**
	 * Label offset from the object, by default 5 units up.
	 */
	public float labeldx = 0;
	public float labeldy = 5;
	public float labeldz = 0;
	/**
	 * Needs at least one point, and the first one is the start position.
	 */
	public Trajectory3d trajectory;
	/**
	 * Looked up in the configuration. If it is absent, the configuration's default object is used.
	 */
	public String modelName;
	public String className;
	public boolean trackable;
    }


    /**
       The objects in motion of this animation.
    */
    public AnimationObjectDeclaration[] objectDecls;

    public int duration; // total time in seconds.



    /**
       Describes a three-dimensional trajectory in terms of a number
       of key frames and attributes at those key frames.  The
       attributes that can be included are explained below.  The key
       frames are ordered by time.
    */
    public static class Trajectory3d {
	/**
	 * With two or more points, alphas must rise from 0 at the first point to 1 at the last.
	 */
	public TrajectoryPoint[] points;
    }

    /**
       Describes the trajectory at one key frame.
    */
    public static class TrajectoryPoint {
	public float x;
	public float y;
	public float z;
	public float heading; // 0 = north, pi/2 = east, pi = south, -pi/2 = west
	public float pitch;   // -pi/2 = look straight down, pi/2 = look straight up
	public float bank;    // -pi to pi roll in radians
	public float xscale = 1;
	public float yscale = 1;
	public float zscale = 1;
	public float alpha;   // time in {0,...,1}.

	@Override
	public String toString() {
	    // Prints only alpha, heading, x and z.
	    return "(" + alpha + ", " + heading + ", (" + x + ", " + z + "))";
	}
    }

}
