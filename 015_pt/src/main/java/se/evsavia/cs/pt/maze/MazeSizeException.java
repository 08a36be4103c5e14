/*
 * Unchecked error thrown by generate when either side is below 5.
 */
package se.evsavia.cs.pt.maze;

final class MazeSizeException extends RuntimeException {

	public MazeSizeException() { super("The sides of the maze must be at least 5..."); }

}
