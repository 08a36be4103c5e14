/*
 * Holds a grid position with a heading, which can be copied and compared either fully or by
 * position alone.
 */
package se.evsavia.cs.carsimplanner2;

import se.evsavia.cs.carsimcore.template2.CompassDirection;

public class DirPoint {
	public int x;
	public int y;
	public CompassDirection dir;
	public DirPoint() {
		
	}
	public DirPoint(int x, int y, CompassDirection dir) {
		this.x = x;
		this.y = y;
		this.dir = dir;
	}
	public DirPoint copy() {
		DirPoint dp = new DirPoint();
		dp.x = this.x;
		dp.y = this.y;
		dp.dir = this.dir;
		return dp;
	}
	public String toString() {
		return "(" + x + ", " + y + ", " + dir + ")";
	}
	/**
	 * All of x, y and dir must match here. Only x and y matter in samePointAs, so (1, 2, NORTH)
	 * and (1, 2, EAST) differ here but match there.
	 */
	public boolean equals(Object o) {
		if (o instanceof DirPoint) {
			DirPoint dp = (DirPoint) o;
			return x == dp.x && y == dp.y && dir == dp.dir;
		}
		return false;
	}
	public boolean samePointAs(DirPoint dp) {
		return x == dp.x && y == dp.y;
	}
}
