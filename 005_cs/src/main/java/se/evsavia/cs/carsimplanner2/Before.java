/*
 * Checks that one time-point constraint happens no later than another, using the time indexes each
 * last cached. Both constraints must have run nViolated beforehand.
 */
package se.evsavia.cs.carsimplanner2;

import java.util.Arrays;
import java.util.HashSet;

class Before extends Constraint {
	TimePointConstraint c1;
	TimePointConstraint c2;
	Before(TimePointConstraint c1, TimePointConstraint c2) {
		this.c1 = c1;
		this.c2 = c2;
	}
	int max() {
		return 1;
	}
	int nViolated() {
		// A cached index of -1 on either side counts as violated. Equal indexes satisfy the
		// constraint.
		if (c1.getCachedTimeIndex() == -1 || c2.getCachedTimeIndex() == -1 || c1.getCachedTimeIndex() > c2.getCachedTimeIndex()) {
			return 1;
		} else {
			return 0;
		}
	}
	Trajectory[] involved() {
		Trajectory[] trs1 = c1.involved();
		Trajectory[] trs2 = c2.involved();
		HashSet<Trajectory> trs_temp = new HashSet<Trajectory>();
		trs_temp.addAll(Arrays.asList(trs1));
		trs_temp.addAll(Arrays.asList(trs2));
		// The set drops any trajectory the two sides share, and trs1 sets the Trajectory array
		// type.
		return trs_temp.toArray(trs1);
	}
}
