package se.evsavia.cs.nlp.nlputils.depgraph;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

import se.evsavia.cs.nlp.nlputils.core.Pair;

/**
 * Maximum spanning trees of a dependency graph (Chu-Liu/Edmonds), rooted at position 0. The n
 * best trees are found by splitting the space of trees around each tree found (Lawler): every
 * further tree differs from the ones before in the first edge that is not fixed.
 */
public class ChuLiuEdmonds {

	private static class Solution {
		int[] forced;
		ArrayList<int[]> excluded;
		int[] parent;
		double total;
	}

	/**
	 * Finds up to n spanning trees with the highest sums of edge scores, best first. Dependent i
	 * (position i+1) may take head heads[i][k] (0 = the root) with the score scores[i][k]. Each
	 * tree is given as its total and the head position of each dependent i at index i.
	 */
	public static List<Pair<Double, int[]>> findNMaxSums(double[][] scores, int[][] heads, int n) {
		int len = scores.length + 1;
		double[][] w = new double[len][len];
		for (double[] row : w) {
			Arrays.fill(row, Double.NEGATIVE_INFINITY);
		}
		for (int i = 0; i < scores.length; i++) {
			for (int k = 0; k < heads[i].length; k++) {
				int h = heads[i][k];
				if (h != i + 1 && scores[i][k] > w[h][i + 1]) {
					w[h][i + 1] = scores[i][k];
				}
			}
		}
		PriorityQueue<Solution> queue = new PriorityQueue<Solution>(11, new Comparator<Solution>() {
			public int compare(Solution s1, Solution s2) {
				return Double.compare(s2.total, s1.total);
			}
		});
		int[] noneForced = new int[len];
		Arrays.fill(noneForced, -1);
		Solution first = solve(w, noneForced, new ArrayList<int[]>());
		if (first != null) {
			queue.add(first);
		}
		List<Pair<Double, int[]>> out = new ArrayList<Pair<Double, int[]>>();
		while (out.size() < n && !queue.isEmpty()) {
			Solution s = queue.poll();
			out.add(new Pair<Double, int[]>(s.total, Arrays.copyOfRange(s.parent, 1, len)));
			// Subspace j keeps the edges of the free dependents before the j-th and excludes its
			// own edge.
			int[] forced = s.forced.clone();
			for (int d = 1; d < len; d++) {
				if (s.forced[d] != -1) {
					continue;
				}
				ArrayList<int[]> excluded = new ArrayList<int[]>(s.excluded);
				excluded.add(new int[] { s.parent[d], d });
				Solution t = solve(w, forced.clone(), excluded);
				if (t != null) {
					queue.add(t);
				}
				forced[d] = s.parent[d];
			}
		}
		return out;
	}

	private static Solution solve(double[][] w, int[] forced, ArrayList<int[]> excluded) {
		int len = w.length;
		double[][] v = new double[len][];
		for (int h = 0; h < len; h++) {
			v[h] = w[h].clone();
		}
		for (int d = 1; d < len; d++) {
			if (forced[d] != -1) {
				for (int h = 0; h < len; h++) {
					if (h != forced[d]) {
						v[h][d] = Double.NEGATIVE_INFINITY;
					}
				}
			}
		}
		for (int[] e : excluded) {
			v[e[0]][e[1]] = Double.NEGATIVE_INFINITY;
		}
		int[] parent = maxTree(v);
		if (parent == null) {
			return null;
		}
		Solution s = new Solution();
		s.forced = forced;
		s.excluded = excluded;
		s.parent = parent;
		for (int d = 1; d < len; d++) {
			s.total += w[parent[d]][d];
		}
		return s;
	}

	/**
	 * The maximum spanning tree rooted at node 0 of the graph with edge scores w[head][dependent]
	 * (negative infinity = no edge), as the parent of each node (-1 for the root), or null if no
	 * tree spans the graph.
	 */
	private static int[] maxTree(double[][] w) {
		int len = w.length;
		int[] best = new int[len];
		best[0] = -1;
		for (int d = 1; d < len; d++) {
			best[d] = -1;
			double max = Double.NEGATIVE_INFINITY;
			for (int h = 0; h < len; h++) {
				if (h != d && w[h][d] > max) {
					max = w[h][d];
					best[d] = h;
				}
			}
			if (best[d] == -1) {
				return null;
			}
		}
		boolean[] inCycle = findCycle(best);
		if (inCycle == null) {
			return best;
		}
		// Contracts the cycle into one node c, the last of the smaller graph; the root stays 0.
		int[] map = new int[len];
		int[] back = new int[len];
		int c = 0;
		for (int u = 0; u < len; u++) {
			if (!inCycle[u]) {
				back[c] = u;
				map[u] = c++;
			}
		}
		for (int u = 0; u < len; u++) {
			if (inCycle[u]) {
				map[u] = c;
			}
		}
		double[][] w2 = new double[c + 1][c + 1];
		for (double[] row : w2) {
			Arrays.fill(row, Double.NEGATIVE_INFINITY);
		}
		int[] enterAt = new int[c + 1];
		int[] leaveFrom = new int[c + 1];
		for (int u = 0; u < len; u++) {
			for (int d = 1; d < len; d++) {
				if (u == d || w[u][d] == Double.NEGATIVE_INFINITY || (inCycle[u] && inCycle[d])) {
					continue;
				}
				if (inCycle[d]) {
					// Entering the cycle at d breaks the cycle edge into d.
					double s = w[u][d] - w[best[d]][d];
					if (s > w2[map[u]][c]) {
						w2[map[u]][c] = s;
						enterAt[map[u]] = d;
					}
				} else if (inCycle[u]) {
					if (w[u][d] > w2[c][map[d]]) {
						w2[c][map[d]] = w[u][d];
						leaveFrom[map[d]] = u;
					}
				} else {
					w2[map[u]][map[d]] = w[u][d];
				}
			}
		}
		int[] p2 = maxTree(w2);
		if (p2 == null) {
			return null;
		}
		int[] parent = new int[len];
		parent[0] = -1;
		for (int d = 1; d < len; d++) {
			if (inCycle[d]) {
				parent[d] = best[d];
			} else {
				int h = p2[map[d]];
				parent[d] = h == c ? leaveFrom[map[d]] : back[h];
			}
		}
		parent[enterAt[p2[c]]] = back[p2[c]];
		return parent;
	}

	/**
	 * Returns the nodes of one cycle among the parent links, or null if there is none.
	 */
	private static boolean[] findCycle(int[] parent) {
		int len = parent.length;
		int[] mark = new int[len];
		for (int start = 1; start < len; start++) {
			int u = start;
			while (u != -1 && mark[u] == 0) {
				mark[u] = start;
				u = parent[u];
			}
			if (u != -1 && mark[u] == start) {
				boolean[] inCycle = new boolean[len];
				int v = u;
				do {
					inCycle[v] = true;
					v = parent[v];
				} while (v != u);
				return inCycle;
			}
		}
		return null;
	}
}
