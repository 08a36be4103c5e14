/*
 * Holds when the static point lies on one of the trajectory's first eight steps, caching the first
 * such step; otherwise one violation and no time.
 */
package se.evsavia.cs.carsimplanner2;

public class StaticCollide extends TimePointConstraint {
	public StaticPoint p;

	StaticCollide(Trajectory t1, StaticPoint p) {
		this.t1 = t1;
		this.p = p;
	}
	
	int max() {
		return 1;
	}

	int nViolated() {
		int i = p.findCollisionIndex(t1);
		if (i > -1) {
			cacheTimeIndex(i);
			return 0;
		} else {
			invalidateTime();
			return 1;
		}
	}

	Trajectory[] involved() {
		return new Trajectory[] { t1 };
	}
}
