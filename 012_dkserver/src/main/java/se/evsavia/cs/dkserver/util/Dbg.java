/*
 * Echoes each message to the console and passes it to every listener registered with
 * addLogListener; println adds a newline for listeners, print passes the text unchanged.
 */
package se.evsavia.cs.dkserver.util;

import java.util.Vector;

 /**
  * Print system
  */
public class Dbg{
	
	private static final boolean LOG_TO_CONSOLE = true;
	private static Vector<DebugListener> subscribers = new Vector<DebugListener>();
	
	public static void println(String s){
		if(LOG_TO_CONSOLE) System.out.println(s);
		for(DebugListener l : subscribers){
			l.newLogEntry(s + "\n");
		}
	}
		
	public static void print(String s){
		if(LOG_TO_CONSOLE) System.out.print("" + s);
		for(DebugListener l : subscribers){
			l.newLogEntry(s);
		}	
	}
	
	/**
	 * Subscribe to logs
	 * 
	 * @param newSubscriber
	 */
	public static void addLogListener(DebugListener newSubscriber){
		// A listener added twice receives each entry twice.
		subscribers.add(newSubscriber);
	}
}
