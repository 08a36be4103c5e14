package se.evsavia.cs.carsimplanner2;

import java.util.Arrays;
import java.util.HashSet;

/**
   Constraint saying that the time index of two points (not neccessarily
   on two different trajectories) must be the same
**/
class SameTime extends Constraint {
	TimePointConstraint c1, c2;
	
	SameTime(TimePointConstraint c1, TimePointConstraint c2) {
		this.c1 = c1;
		this.c2 = c2;
	}
	
	int max() {
		return 1;
	}

	/**
	 * Satisfied only when both indices are defined and equal; two undefined indices (-1 and -1)
	 * still count as a violation.
	 */
	int nViolated() {
		if(c1.getCachedTimeIndex() != -1 && c2.getCachedTimeIndex() != -1){
			if(c1.getCachedTimeIndex() == c2.getCachedTimeIndex()){
				return 0;
			}			
		}
		return 1;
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
