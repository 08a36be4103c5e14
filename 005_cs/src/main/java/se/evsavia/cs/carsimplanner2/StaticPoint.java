/*
 * A map point that registered trajectories must pass through; findCollisionIndex gives the first
 * of a trajectory's eight steps lying exactly on it, or -1. move mutates p in place while the
 * planner searches deeper, restoring it afterwards.
 */
package se.evsavia.cs.carsimplanner2;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;

public class StaticPoint {
	public Point p;
	private ArrayList trajectories;
	private boolean modified;

	StaticPoint(Point p) {
		trajectories = new ArrayList();
		this.p = p;
		modified = false;
	}
	
	void addTrajectory(Trajectory t1) {
		trajectories.add(t1);
	}

	// Tries four fixed positions and continues the search from each one
	// that every trajectory still passes through.
	void move(int depth, Plan plan) {
		// modified blocks re-entry: a nested search that reaches move on this point returns at
		// once. With no trajectories nothing is tried.
		if (modified || trajectories.isEmpty()) return;
		int oldx = p.x, oldy = p.y;
		modified = true;
		// Candidates are (1,-2), (1,1), (-2,-2) and (-2,1), in that order.
		p.x = 1; p.y = -2; 
		boolean allBetter = true;
		Iterator tIt = trajectories.iterator();
		while (tIt.hasNext()) {
			Trajectory t1 = (Trajectory)tIt.next();
			if (findCollisionIndex(t1) == -1) {
				allBetter = false; 
				break;
			}
		}
		if (allBetter) plan.search(depth + 1);
		p.x = 1; p.y = 1;
		allBetter = true;
		tIt = trajectories.iterator();
		while (tIt.hasNext()) {
			Trajectory t1 = (Trajectory)tIt.next();
			if (findCollisionIndex(t1) == -1) {
				allBetter = false; 
				break;
			}
		}
		if (allBetter) plan.search(depth + 1);
		p.x = -2; p.y = -2;
		allBetter = true;
		tIt = trajectories.iterator();
		while (tIt.hasNext()) {
			Trajectory t1 = (Trajectory)tIt.next();
			if (findCollisionIndex(t1) == -1) {
				allBetter = false; 
				break;
			}
		}
		if (allBetter) plan.search(depth + 1);
		p.x = -2; p.y = 1;
		allBetter = true;
		tIt = trajectories.iterator();
		while (tIt.hasNext()) {
			Trajectory t1 = (Trajectory)tIt.next();
			if (findCollisionIndex(t1) == -1) {
				allBetter = false; 
				break;
			}
		}
		if (allBetter) plan.search(depth + 1);
		// Restoring the flag and coordinates leaves the point as found for the caller's other
		// branches.
		modified = false;
		p.x = oldx; p.y = oldy;
	}
	
	int findCollisionIndex(Trajectory t1) {
		for (int i = 0; i < 8; i++) {
			if (t1.pts[i].x == p.x && t1.pts[i].y == p.y) return i;
		}
		return -1;
	}

}
