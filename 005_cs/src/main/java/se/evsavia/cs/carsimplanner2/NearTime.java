package se.evsavia.cs.carsimplanner2;

import java.util.Arrays;
import java.util.HashSet;

/**
   Constraint saying that the time index of two points (not
   neccessarily on two different trajectories) must be the same, +/- 1
**/
class NearTime extends Constraint {
	private static final int MAX_DIFF = 1;
	
	TimePointConstraint c1, c2;
	
	NearTime(TimePointConstraint c1, TimePointConstraint c2) {
		this.c1 = c1;
		this.c2 = c2;
	}
		
	int max() {
		return 1;
	}

	/**
	 * An index of -1 means no time point was found, which counts as violated. Indices 3 and 4 give
	 * diff -1 and pass; 3 and 5 fail.
	 */
	int nViolated() {
		if (c1.getCachedTimeIndex() == -1 || c2.getCachedTimeIndex() == -1) {
			return 1;
		}
		int diff = c1.getCachedTimeIndex() - c2.getCachedTimeIndex();
		return (diff >= -MAX_DIFF && diff <= MAX_DIFF) ? 0 : 1;		
	}

	Trajectory[] involved() {
		Trajectory[] tmp1 = c1.involved();
		Trajectory[] tmp2 = c2.involved();
		HashSet tmp = new HashSet();
		tmp.addAll(Arrays.asList(tmp1));
		tmp.addAll(Arrays.asList(tmp2));
		return (Trajectory[])tmp.toArray(tmp1);
	}
}
