/*
 * Checks MazeGenerator on a 6 × 9 request. The result has 7 rows of 9 cells, and the top and
 * bottom rows each have exactly one cell that is not 1. After solve, a depth-first flood fill from
 * the top opening, going only through cells marked 2 and in four directions, must reach row 6. A 4
 * × 9 request must throw MazeSizeException.
 */
package se.evsavia.cs.pt.maze;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.jupiter.api.Test;

class MazeGeneratorTest {

	/**
	 * Counts the cells of a row that are not 1.
	 */
	private static int openings(int[] row) {
		int n = 0;
		for (int v : row) if (v != 1) n++;
		return n;
	}

	@Test
	void generatesAndSolves() {
		int[][] m = MazeGenerator.generate(6, 9);
		assertEquals(7, m.length);
		assertEquals(9, m[0].length);
		assertEquals(1, openings(m[0]));
		assertEquals(1, openings(m[6]));

		MazeGenerator.solve(m);
		// The cells marked 2 form one path from the top opening to the bottom opening.
		int start = 0;
		while (m[0][start] != 2) start++;
		boolean[][] seen = new boolean[7][9];
		Deque<int[]> todo = new ArrayDeque<>();
		todo.push(new int[] { 0, start });
		seen[0][start] = true;
		boolean reachedBottom = false;
		int[][] steps = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };
		// The fill uses a stack, and seen stops any cell from being pushed twice.
		while (!todo.isEmpty()) {
			int[] c = todo.pop();
			if (c[0] == 6) reachedBottom = true;
			for (int[] d : steps) {
				int r = c[0] + d[0], k = c[1] + d[1];
				if (r >= 0 && r < 7 && k >= 0 && k < 9 && !seen[r][k] && m[r][k] == 2) {
					seen[r][k] = true;
					todo.push(new int[] { r, k });
				}
			}
		}
		assertTrue(reachedBottom);

		assertThrows(MazeSizeException.class, () -> MazeGenerator.generate(4, 9));
	}
}
