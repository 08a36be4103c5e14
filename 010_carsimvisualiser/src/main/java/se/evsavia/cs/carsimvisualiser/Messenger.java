/*
 * Prints each message on its own line to standard output.
 */
package se.evsavia.cs.carsimvisualiser;

public class Messenger {

	public static boolean toSystem = true;

	public static void message(String s) {

		System.out.println(s);
	}
}
