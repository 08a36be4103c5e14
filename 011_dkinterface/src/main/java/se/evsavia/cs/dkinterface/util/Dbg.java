/*
 * Static debug log that writes each message to standard output while LOG_TO_CONSOLE is set and
 * forwards it to every registered DebugListener. println appends a newline for both outputs; print
 * passes the text unchanged. Listeners are added but never removed, and they are called on
 * whichever thread logs.
 */
package se.evsavia.cs.dkinterface.util;

import java.util.Vector;

public class Dbg {
	
	/****************************************************************/
	/*                          CONSTANTS                           */
	/****************************************************************/
	
	private static final boolean LOG_TO_CONSOLE = true;
	
	/****************************************************************/
	/*                          MEMBERS                             */
	/****************************************************************/
	
	private static Vector<DebugListener> subscribers = new Vector<DebugListener>();
	
	/****************************************************************/
	/*                        PUBLIC METHODS                        */
	/****************************************************************/
	
	public static void println(String msg)
	{
		if(LOG_TO_CONSOLE)
			System.out.println(msg);
		for(DebugListener l: subscribers)
			l.newLogEntry(msg + "\n");
	}
	
	public static void print(String msg)
	{
		if(LOG_TO_CONSOLE)
			System.out.print("" + msg);
		for(DebugListener l: subscribers)
			l.newLogEntry(msg);
	}
	
	public static void addLogListener(DebugListener l)
	{
		subscribers.add(l);
	}
}
