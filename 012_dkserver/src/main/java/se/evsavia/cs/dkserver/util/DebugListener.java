package se.evsavia.cs.dkserver.util;

/**
 * Interface used to subscribe to events from Dbg
 */
public interface DebugListener {
	
	/**
	 * Entries from println end with "\n" and entries from print do not.
	 */
	public void newLogEntry(String logEntry);
	
}
