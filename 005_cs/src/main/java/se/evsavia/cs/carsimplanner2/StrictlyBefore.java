package se.evsavia.cs.carsimplanner2;

import java.util.Arrays;
import java.util.HashSet;

/**
   Constraint saying that the time index of one point must be strictly
   less than the time index of another. If either index is undefined,
   the constraint is violated.
**/
class StrictlyBefore extends Constraint {
	TimePointConstraint c1, c2;
	
	StrictlyBefore(TimePointConstraint c1, TimePointConstraint c2) {
		this.c1 = c1;
		this.c2 = c2;
	}
	
	int max() {
		return 1;
	}

	/**
	 * Indices 2 and 3 satisfy it; 3 and 3, or 3 and 2, violate it.
	 */
	int nViolated() {
		if(c1.getCachedTimeIndex() != -1 && c2.getCachedTimeIndex() != -1){
			if(c1.getCachedTimeIndex() < c2.getCachedTimeIndex()){
				return 0;
			}			
		}
		return 1;
	}

	/**
	 * A trajectory shared by c1 and c2 is returned once; toArray(tmp1) gives the array the
	 * Trajectory[] type the cast needs.
	 */
	Trajectory[] involved() {
		Trajectory[] tmp1 = c1.involved();
		Trajectory[] tmp2 = c2.involved();
		HashSet tmp = new HashSet();
		tmp.addAll(Arrays.asList(tmp1));
		tmp.addAll(Arrays.asList(tmp2));
		return (Trajectory[])tmp.toArray(tmp1);
	}
}
