/*
 * Mutable row and column pair used as a grid position by the maze code.
 */
package se.evsavia.cs.pt.maze;

final class Cell {

	int row, col;

	Cell(int row, int col) { this.row = row; this.col = col; }

}
