/*
 * Reports the constraint as met when the trajectory's speed falls between two consecutive steps,
 * caching when that first happens.
 */
package se.evsavia.cs.carsimplanner2;

class Decelerate extends TimePointConstraint {
	Decelerate(Trajectory t1) {
		this.t1 = t1;
	}
	int max() {
		return 1;
	}
	int nViolated() {
		// Each i compares the step ending at i-1 with the step ending at i, reading pts[0] through
		// pts[7].
		for (int i = 2; i < 8; i++) {
			if (Trajectory.getSpeed(t1.pts[i-2], t1.pts[i-1]) > Trajectory.getSpeed(t1.pts[i-1], t1.pts[i])) {
				cacheTimeIndex(i);
				return 0;
			}
		}
		
		invalidateTime();
		return 1;
	}
	Trajectory[] involved() {
		return new Trajectory[] { t1 };
	}
}
