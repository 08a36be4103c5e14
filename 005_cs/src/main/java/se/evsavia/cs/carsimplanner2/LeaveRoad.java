/*
 * Reports zero violations once any of the trajectory's first eight points leaves the lane strip,
 * caching that step; otherwise it reports one violation and no time.
 */
package se.evsavia.cs.carsimplanner2;

import se.evsavia.cs.carsimcore.template2.CompassDirection;

/**
   Constraint forcing a car to leave the road before the simulation
   ends.
**/
class LeaveRoad extends TimePointConstraint {
	LeaveRoad(Trajectory t1) {
		this.t1 = t1;
	}
	
	int max() {
		return 1;
	}

	int nViolated() {
		for (int i = 0; i < 8; i++){
			if(t1.pts[i].dir == CompassDirection.NORTH || t1.pts[i].dir == CompassDirection.SOUTH){
				// North/south points are off road once x leaves -1..0, e.g. x = 1; east/west
				// points test y against the same bounds.
				if(t1.pts[i].x < -1 || t1.pts[i].x > 0) {
					cacheTimeIndex(i);
					return 0;
				}
			}
			else if (t1.pts[i].dir == CompassDirection.EAST || t1.pts[i].dir == CompassDirection.WEST){
				if((t1.pts[i].y < -1 || t1.pts[i].y > 0)) {
					cacheTimeIndex(i);
					return 0;
				}		
			}
		}
		invalidateTime();
		return 1;
	}

	Trajectory[] involved() {
		return new Trajectory[] { t1 };
	}
}
