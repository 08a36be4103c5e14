/*
 * Static switchable logger that writes messages to System.err by default, or to another stream or
 * a file. While enabled, the print methods that take text add the prefix, and when pausing is on
 * they wait for a line from Keyboard after each message.
 */
package se.evsavia.cs.pt.debug;

import java.io.File;
import java.io.PrintStream;

import se.evsavia.cs.pt.io.Keyboard;

public class Debug {
	private static boolean enabled = true;
	private static boolean pause = false;
	private static String prefix = "";
	private static PrintStream out = System.err;
	private static PrintStream fileOut = null;
	
	// This class should not be instantiated...
	private Debug() {}
	
	public static void on() {
		enabled = true;
	}
	
	public static void off() {
		enabled = false;
	}
	
	public static void setPrefix(String txt) {
		prefix = txt;
	}
	
	public static void usePausing(boolean pause) {
		Debug.pause = pause;
	}
	
	private static void pauseIfRequested() {
		if (pause)
			Keyboard.nextLine();
	}
	
	public static void printf(String fmt, Object... opts) {
		if (enabled) {
			out.printf(prefix+fmt, opts);
			pauseIfRequested();
		}
	}
	
	public static void print(String txt) {
		if (enabled) {
			out.print(prefix+txt);
			pauseIfRequested();
		}
	}
	
	public static void println(String txt) {
		if (enabled) {
			out.println(prefix+txt);
			pauseIfRequested();
		}
	}

	/**
	 * Writes a bare line break, with no prefix and no pause.
	 */
	public static void println() {
		if (enabled)
			out.println();
	}
	
	public static void printTo(PrintStream out) {
		Debug.out = out;
	}
	
	public static void printTo(String fileName) {
		try {
			// Closes a file opened by an earlier call before opening the next one; on failure,
			// output falls back to System.err.
			if (fileOut != null)
				fileOut.close();
			out = fileOut = new PrintStream(new File(fileName));
		} catch (Exception e) {
			System.err.println("Kunde inte öppna filen " + fileName);
			out = System.err;
		}
	}
}
