/*
 * Keeps the time step a subclass's nViolated found, -1 for none; constraints relating two time
 * points read it afterwards.
 */
package se.evsavia.cs.carsimplanner2;

public abstract class TimePointConstraint extends Constraint {
	public Trajectory t1;
	private int cachedTimeIndex;

	protected void invalidateTime() {
		cachedTimeIndex = -1;
	}

	protected void cacheTimeIndex(int i) {
		cachedTimeIndex = i;
	}

	public int getCachedTimeIndex() {
		return cachedTimeIndex;
	}
}
