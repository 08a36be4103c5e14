/*
 * Static helpers for console and file streams; the file variants return null instead of throwing
 * when the file cannot be opened.
 */
package se.evsavia.cs.pt.io;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Scanner;

public class IO {
	
	private static Scanner sharedScanner;
	
	private IO() { }
        
	/**
	 * Built on the first call and reused, so buffered input stays in one scanner.
	 */
	public static Scanner keyboardScanner() {
		if (sharedScanner == null) {
			sharedScanner = new Scanner(System.in);
		}
		return sharedScanner;
	}
	
	public static Scanner fileScanner(String filename) {
		try {
			return new Scanner(new File(filename));
		} catch (IOException ex) {
			return null;
		}
	}
	
	public static PrintStream consoleWriter() {
		return System.out;
	}

	public static PrintStream fileWriter(String filename) {
		try {
			return new PrintStream(new File(filename));
		} catch (IOException ex) {
			return null;
		}
	}	
}
