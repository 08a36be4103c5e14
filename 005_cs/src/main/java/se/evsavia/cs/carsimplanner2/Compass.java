/*
 * Maps a compass direction to the direction on its left, on its right or opposite it, and tests
 * one direction against a reference direction.
 */
package se.evsavia.cs.carsimplanner2;

import se.evsavia.cs.carsimcore.template2.CompassDirection;

class Compass {
	/**
	 * For example, left of NORTH is EAST and left of EAST is SOUTH. Any other input, including
	 * null, reaches the last branch and yields NORTH.
	 */
	static CompassDirection getLeft(CompassDirection dir) {
		if (dir == CompassDirection.NORTH) {
			return CompassDirection.EAST;
		} else if (dir == CompassDirection.SOUTH) {
			return CompassDirection.WEST;
		} else if (dir == CompassDirection.EAST) {
			return CompassDirection.SOUTH;
		} else {
			return CompassDirection.NORTH;
		}
	}
	/**
	 * getRight is the reverse of getLeft, so getRight(EAST) is NORTH while getLeft(NORTH) is EAST.
	 */
	static CompassDirection getRight(CompassDirection dir) {
		if (dir == CompassDirection.NORTH) {
			return CompassDirection.WEST;
		} else if (dir == CompassDirection.SOUTH) {
			return CompassDirection.EAST;
		} else if (dir == CompassDirection.EAST) {
			return CompassDirection.NORTH;
		} else {
			return CompassDirection.SOUTH;
		}
	}
	/**
	 * Any other input, including null, yields EAST.
	 */
	static CompassDirection getOpposite(CompassDirection dir) {
		if (dir == CompassDirection.NORTH) {
			return CompassDirection.SOUTH;
		} else if (dir == CompassDirection.SOUTH) {
			return CompassDirection.NORTH;
		} else if (dir == CompassDirection.EAST) {
			return CompassDirection.WEST;
		} else {
			return CompassDirection.EAST;
		}
	}
	static boolean isOppositeTo(CompassDirection dir, CompassDirection reference) {
		return dir == getOpposite(reference);
	}
	/**
	 * isLeftTo(EAST, NORTH) is true because getLeft(NORTH) returns EAST.
	 */
	static boolean isLeftTo(CompassDirection dir, CompassDirection reference) {
		return dir == getLeft(reference);
	}
	static boolean isRightTo(CompassDirection dir, CompassDirection reference) {
		return dir == getRight(reference);
	}
}
