/*
 * Blocks the calling thread for ms milliseconds, ignoring any exception.
 */
package se.evsavia.cs.pt.clock;

public class Clock {

	public void pause(int ms) {
		try {
			Thread.sleep(ms);
		} catch (Exception e) {
			// Ignorera avbrott.
		}
	}
}
