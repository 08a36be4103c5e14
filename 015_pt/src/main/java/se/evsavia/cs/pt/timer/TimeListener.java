package se.evsavia.cs.pt.timer;

/**
 * Called by a Timer once per time step.
 */
public interface TimeListener {
	public void tick();
}
