/*
 * A constraint on one trajectory that holds when its heading changes, to dir or either way if
 * null; the first turned index is cached, and otherwise one violation is reported.
 */
package se.evsavia.cs.carsimplanner2;

import se.evsavia.cs.carsimcore.template2.LeftRightDirection;

class Turn extends TimePointConstraint {
	LeftRightDirection dir;	
	Turn(Trajectory t1) {
		this.t1=t1;
	}
	Turn(LeftRightDirection dir,Trajectory t1) {
		this.dir=dir;
		this.t1=t1;
	}
	int max() {return 1;}
	int nViolated() {
		for (int idx=0; idx<Trajectory.N_POINTS-1;idx++)
			if (Trajectory.turns(t1.pts[idx],t1.pts[idx+1],dir)) {cacheTimeIndex(idx+1);return 0;}
		invalidateTime();
		return 1;
	}
	Trajectory []involved()	{return new Trajectory[] {t1};}
}
