/*
 * Builds and solves grid mazes stored as int arrays, with 1 for wall and 0 for open. generate
 * carves passages with a randomized depth-first walk that moves two cells at a time, then opens
 * one cell in the top row and one in the bottom row. solve searches from an open top-row cell to
 * the bottom row and marks the path with 2.
 */
package se.evsavia.cs.pt.maze;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Stack;

public class MazeGenerator {

	private MazeGenerator() { }

	private static final int[] rowDeltas = { -1, 0, 0, 1 };
	private static final int[] colDeltas = { 0, -1, 1, 0 };

	/**
	 * A cell qualifies only if it lies inside the grid and none of its four neighbours is open;
	 * neighbours outside the grid count as walls.
	 */
	private static boolean canCarve(int[][] maze, Cell cell) {
		if ((cell.row < 0) || (cell.row >= maze.length)
				|| (cell.col < 0) || (cell.col >= maze[0].length)
			)
			return false;
		for (int i = 0; i < 4; i++) {
			int r = cell.row + rowDeltas[i];
			int c = cell.col + colDeltas[i];
			if ((r < 0) || (r >= maze.length) || (c < 0)
					|| (c >= maze[0].length)
					|| (maze[r][c] == 1)
				)
				continue;
			return false;
		}
		return true;
	}

	public static int[][] generate(int height, int width) {
		if ((height < 5) || (width < 5)) throw new MazeSizeException();
		// Even sides are raised by one, so a 10 by 6 request becomes 11 by 7.
		if (height % 2 == 0) height++;
		if (width % 2 == 0) width++;
		int[][] maze = new int[height][width];
		for (int r = 0; r < height; r++)
			for (int c = 0; c < width; c++)
				maze[r][c] = 1;
		Stack<Cell> stack = new Stack<Cell>();
		int total = height * width;
		int count = 1;
		Random rand = new Random();
		// The start row is 1 + 2k for k below height/2 - 1; for height 11 that gives 1, 3, 5 or 7.
		Cell current = new Cell(
				1 + 2 * rand.nextInt(height / 2 - 1),
				1 + 2 * rand.nextInt(width / 2 - 1));
		maze[current.row][current.col] = 0;
		// Only odd-coordinate cells are carved and counted, so count stays below total and the
		// walk ends through the empty-stack break.
		while (count < total) {
			List<Cell> possible = new ArrayList<Cell>();
			for (int i = 0; i < 4; i++) {
				Cell pos = new Cell(
						current.row + 2 * rowDeltas[i],
						current.col + 2 * colDeltas[i]);
				if (canCarve(maze, pos)) possible.add(pos);
			}
			if (possible.size() > 0) {
				Cell chosen = possible.get(rand.nextInt(possible.size()));
				maze[chosen.row][chosen.col] = 0;
				maze[(current.row + chosen.row) / 2][(current.col + chosen.col) / 2] = 0;
				stack.push(current); current = chosen; count++;
			}
			else {
				if (stack.empty()) break;
				current = stack.pop();
			}
		}
		maze[0][1 + 2 * rand.nextInt(width / 2 - 1)] = 0;
		maze[height - 1][1 + 2 * rand.nextInt(width / 2 - 1)] = 0;
		return maze;
	}

	public static void solve(int[][] maze) {
		int i = 0;
		while (maze[0][i] == 1) i++;
		solve(maze, 0, i);
	}

	// Depth-first search: 2 marks a queued cell, 3 the current path, 4 a dead end.
	public static void solve(int[][] maze, int startRow, int startCol) {
		int height = maze.length;
		int width = maze[0].length;
		for (int r = 0; r < height; r++)
			for (int c = 0; c < width; c++)
				if (maze[r][c] != 1) maze[r][c] = 0;
		Cell start = new Cell(startRow, startCol);
		Stack<Cell> stack = new Stack<Cell>();
		stack.push(start);
		while (!stack.empty()) {
			Cell current = stack.pop();
			if (current.row == height - 1) {
				maze[current.row][current.col] = 3;
				break;
			}
			maze[current.row][current.col] = 3;
			// The cell stays on the stack under its neighbours, so it is popped again after they
			// are explored, finds no 0 neighbours and becomes a dead end.
			stack.push(current);
			boolean found = false;
			for (int i = 0; i < 4; i++) {
				Cell pos = new Cell(
						current.row + rowDeltas[i],
						current.col + colDeltas[i]);
				if ((pos.row < 0) || (pos.row >= height)
						|| (pos.col < 0) || (pos.col >= width)
						|| (maze[pos.row][pos.col] != 0)
					) continue;
				maze[pos.row][pos.col] = 2;
				stack.push(pos); found = true;
			}
			if (!found) {
				maze[current.row][current.col] = 4;
				stack.pop();
			}
		}
		// Cells still marked 3 form the path from the start to the bottom row and become 2; queued
		// and dead-end cells return to 0.
		for (int r = 0; r < height; r++)
			for (int c = 0; c < width; c++)
				if (maze[r][c] > 1) {
					if (maze[r][c] == 3) maze[r][c] = 2;
					else maze[r][c] = 0;
				}
	}
}
