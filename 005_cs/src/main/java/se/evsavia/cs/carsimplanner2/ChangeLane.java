/*
 * Met when the trajectory moves sideways between consecutive points in dir. The one-argument
 * constructor leaves dir null.
 */
package se.evsavia.cs.carsimplanner2;

import se.evsavia.cs.carsimcore.template2.LeftRightDirection;

class ChangeLane extends TimePointConstraint {
	LeftRightDirection dir;
	ChangeLane(Trajectory t1) {
		this.t1 = t1;
	}
	ChangeLane(LeftRightDirection dir, Trajectory t1) {
		this.dir = dir;
		this.t1 = t1;
	}
	int max() {
		return 1;
	}
	int nViolated() {
		// Steps run from 0→1 through 6→7, and the cached index is the step's end point.
		for (int i = 0; i < 7; i++) {
			if (Trajectory.movesSideways(t1.pts[i], t1.pts[i+1], dir)) {
				cacheTimeIndex(i+1);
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
