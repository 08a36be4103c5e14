/*
 * Met when the two trajectories' segments cross during the same step, caching that step's end
 * index. Otherwise the time is invalidated.
 */
package se.evsavia.cs.carsimplanner2;

public class Collide extends TimePointConstraint {
	public Trajectory t2;
	Collide(Trajectory t1, Trajectory t2) {
		this.t1 = t1;
		this.t2 = t2;
	}
	int max() {
		return 1;
	}
	int nViolated() {
		// Only segments with the same index are compared.
		for (int i = 1; i < 8; i++) {
			if (Trajectory.segmentsCross(t1.pts[i-1], t1.pts[i], t2.pts[i-1], t2.pts[i])) {
				cacheTimeIndex(i);
				return 0;
			}
		}
		invalidateTime();
		return 1;
	}
	Trajectory[] involved() {
		return new Trajectory[] { t1, t2 };
	}
}
