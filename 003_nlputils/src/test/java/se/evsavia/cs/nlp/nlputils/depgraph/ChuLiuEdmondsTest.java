/*
 * Checks ChuLiuEdmonds.findNMaxSums, which returns the n best head assignments as score and heads
 * pairs. One hand-worked case with a two-word cycle is followed by 30 random five-word graphs. For
 * these, brute force tries every candidate head of every word, keeps only the assignments that
 * form a tree, and sorts their totals in descending order. scores[i][k] is the score of word i+1
 * taking heads[i][k] as its head, and 0 is the root.
 */
package se.evsavia.cs.nlp.nlputils.depgraph;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

import se.evsavia.cs.nlp.nlputils.core.Pair;

/** Maximum spanning trees, checked against all head assignments that form a tree. */
class ChuLiuEdmondsTest {

	@Test
	void breaksTheCycleOfTheBestHeads() {
		// Each word's best head is the other word; the best tree enters the cycle from the root.
		double[][] scores = { { 1, 10 }, { 2, 10 } };
		int[][] heads = { { 0, 2 }, { 0, 1 } };
		// Only three assignments are trees: [2, 0] = 10 + 2 = 12, [0, 1] = 1 + 10 = 11 and [0, 0]
		// = 1 + 2 = 3. The cycle [2, 1] is excluded.
		List<Pair<Double, int[]>> best = ChuLiuEdmonds.findNMaxSums(scores, heads, 3);
		assertEquals(3, best.size());
		assertEquals(12.0, best.get(0).left, 1e-9);
		assertArrayEquals(new int[] { 2, 0 }, best.get(0).right);
		assertEquals(11.0, best.get(1).left, 1e-9);
		assertArrayEquals(new int[] { 0, 1 }, best.get(1).right);
		assertEquals(3.0, best.get(2).left, 1e-9);
	}

	@Test
	void findsTheNBestTreesOfRandomGraphs() {
		Random r = new Random(1);
		for (int round = 0; round < 30; round++) {
			int n = 5;
			double[][] scores = new double[n][n];
			int[][] heads = new int[n][n];
			for (int i = 0; i < n; i++) {
				for (int k = 0; k < n; k++) {
					// Candidate heads: every position but the word itself.
					heads[i][k] = k < i + 1 ? k : k + 1;
					scores[i][k] = r.nextInt(100);
				}
			}
			ArrayList<Double> all = new ArrayList<Double>();
			int[] h = new int[n];
			// This tries all 5^5 = 3125 assignments.
			enumerate(scores, heads, h, 0, all);
			Collections.sort(all, Collections.reverseOrder());
			List<Pair<Double, int[]>> best = ChuLiuEdmonds.findNMaxSums(scores, heads, 4);
			assertEquals(4, best.size());
			for (int j = 0; j < 4; j++) {
				// Only the scores are compared, so ties between different trees do not break the
				// test.
				assertEquals(all.get(j), best.get(j).left, 1e-9);
				assertTrue(isTree(best.get(j).right));
				// The reported score must equal the recomputed total of the returned heads.
				assertEquals(best.get(j).left, total(scores, heads, best.get(j).right), 1e-9);
			}
		}
	}

	private static void enumerate(double[][] scores, int[][] heads, int[] h, int i, List<Double> out) {
		if (i == h.length) {
			if (isTree(h)) {
				out.add(total(scores, heads, h));
			}
			return;
		}
		for (int k = 0; k < heads[i].length; k++) {
			h[i] = heads[i][k];
			enumerate(scores, heads, h, i + 1, out);
		}
	}

	private static double total(double[][] scores, int[][] heads, int[] h) {
		double t = 0;
		for (int i = 0; i < h.length; i++) {
			for (int k = 0; k < heads[i].length; k++) {
				// This adds the score of the candidate that matches the chosen head.
				if (heads[i][k] == h[i]) {
					t += scores[i][k];
				}
			}
		}
		return t;
	}

	/**
	 * From each word, heads are followed toward the root. The head of word u is h[u-1]. More than
	 * h.length steps without reaching 0 means a cycle.
	 */
	private static boolean isTree(int[] h) {
		for (int i = 1; i <= h.length; i++) {
			int u = i;
			for (int steps = 0; u != 0; steps++) {
				if (steps > h.length) {
					return false;
				}
				u = h[u - 1];
			}
		}
		return true;
	}
}
