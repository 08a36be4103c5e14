/*
 * Counts one violation if, for any step i from 1 to 7, the segments from step i-1 to step i of the
 * two trajectories cross.
 */
package se.evsavia.cs.carsimplanner2;

/**
   Constraints saying that two trajectories should not collide
**/
class NoCollide extends Constraint {
	Trajectory t1, t2;

	NoCollide(Trajectory t1, Trajectory t2) {
		this.t1 = t1;
		this.t2 = t2;
	}
	
	int max() {
		return 1;
	}

	int nViolated() {
		for (int i = 1; i < 8; i++) {
			if (Trajectory.segmentsCross(t1.pts[i-1], t1.pts[i], t2.pts[i-1], t2.pts[i])) return 1;
		}
		return 0;
	}

	Trajectory[] involved() {
		return new Trajectory[] { t1, t2 };
	}
}
