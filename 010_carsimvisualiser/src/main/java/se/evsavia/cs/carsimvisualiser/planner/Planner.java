package se.evsavia.cs.carsimvisualiser.planner;

/**
 * Planners are used for planning different aspects of an animation.
 */
interface Planner {
	/**
	 * Every Planner typically have it's own plan-method.
	 */
	void plan();

	/**
	 * Returns true if errors were detected. This can only be true after executing plan().
	 */
	boolean errors();
}
