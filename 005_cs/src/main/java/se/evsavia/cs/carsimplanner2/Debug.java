/*
 * Throws a RuntimeException carrying the message whenever the condition is false.
 */
package se.evsavia.cs.carsimplanner2;

class Debug {
	static void check(boolean cond, String msg) {
		if (!cond) {
			throw new RuntimeException("Check failed: " + msg);
		}
	}
}
