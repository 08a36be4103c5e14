/*
 * Holds at the first of eight steps where Trajectory.before(t1's point, t2's point) is true,
 * caching that step; otherwise it reports one violation and clears the index.
 */
package se.evsavia.cs.carsimplanner2;

public class Pass extends TimePointConstraint {
	// t2 is passed by t1
	public Trajectory t2;

	Pass(Trajectory t1, Trajectory t2) {
		this.t1 = t1;
		this.t2 = t2;
	}
	
	int max() {
		return 1;
	}

	int nViolated() {
		for (int i = 0; i < 8; i++) {
			if (Trajectory.before(t1.pts[i],t2.pts[i])) {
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
