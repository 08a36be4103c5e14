/*
 * Receiver for log text from Dbg; println entries arrive with a trailing newline, print entries
 * without one.
 */
package se.evsavia.cs.dkinterface.util;

public interface DebugListener {
	
	/****************************************************************/
	/*                       PUBLIC INTERFACE                       */
	/****************************************************************/

	public void newLogEntry(String s);
}
