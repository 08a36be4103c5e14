package se.evsavia.cs.nlp.opinions;

import java.util.ArrayList;
import java.util.PriorityQueue;

/**
 * k-best Viterbi search over label sequences. Labels are indices 0..L-1; index L stands for the
 * position before the first token. A first-order lattice has one state per label; a second-order
 * one a state per (previous label, label). Each state keeps its k best partial paths, built by a
 * lazy merge of its predecessors' lists.
 */
class Viterbi {

	/** Partial paths taken from the merge queues. */
	static long countPops;
	/** Popped partial paths that end up on none of the returned paths. */
	static long countRedundantPops;

	private static class Entry {
		final double score;
		final Entry back;
		final int label;
		boolean used;

		Entry(double score, Entry back, int label) {
			this.score = score;
			this.back = back;
			this.label = label;
		}
	}

	private static class Cand implements Comparable<Cand> {
		final int pred, rank;
		final double score;

		Cand(int pred, int rank, double score) {
			this.pred = pred;
			this.rank = rank;
			this.score = score;
		}

		@Override
		public int compareTo(Cand o) {
			int c = Double.compare(o.score, score);
			if (c != 0) return c;
			c = Integer.compare(pred, o.pred);
			return c != 0 ? c : Integer.compare(rank, o.rank);
		}
	}

	/**
	 * The k best label sequences, best first: paths[j] holds label indices, scores[j] its score.
	 * emis[i][c] scores label c at token i; big[p][c] the step p to c; tri[pp][p][c] (null in a
	 * first-order search) the step from pp, p to c. Returns the number found.
	 */
	static int kbest(double[][] emis, double[][] big, double[][][] tri, int L, int k, int[][] paths, double[] scores) {
		int n = emis.length;
		if (n == 0) {
			paths[0] = new int[0];
			scores[0] = 0;
			return 1;
		}
		boolean second = tri != null;
		int L1 = L + 1;
		int nStates = second ? L1 * L : L;
		long pops = 0;
		// lists[s] at the previous position; the start is one state with an empty path.
		ArrayList<Entry>[] prev = null;
		for (int i = 0; i < n; i++) {
			@SuppressWarnings("unchecked")
			ArrayList<Entry>[] cur = new ArrayList[nStates];
			for (int s = 0; s < nStates; s++) {
				int c = second ? s % L : s;
				int p = second ? s / L : -1;
				if (second && (i == 0) != (p == L)) continue;
				PriorityQueue<Cand> q = new PriorityQueue<Cand>();
				ArrayList<Entry> out = new ArrayList<Entry>();
				if (i == 0) {
					double sc = emis[0][c] + big[L][c] + (second ? tri[L][L][c] : 0);
					out.add(new Entry(sc, null, c));
					pops++;
					cur[s] = out;
					continue;
				}
				// predecessors: first order every label; second order the states (pp, p)
				for (int ps = 0; ps < nStates; ps++) {
					if (prev[ps] == null) continue;
					if (second && ps % L != p) continue;
					q.add(new Cand(ps, 0, prev[ps].get(0).score + step(emis, big, tri, L, i, ps, c)));
				}
				while (out.size() < k && !q.isEmpty()) {
					Cand cd = q.poll();
					pops++;
					ArrayList<Entry> pl = prev[cd.pred];
					out.add(new Entry(cd.score, pl.get(cd.rank), c));
					if (cd.rank + 1 < pl.size()) {
						q.add(new Cand(cd.pred, cd.rank + 1, pl.get(cd.rank + 1).score + step(emis, big, tri, L, i, cd.pred, c)));
					}
				}
				cur[s] = out;
			}
			prev = cur;
		}
		// final merge over the last position's states
		PriorityQueue<Cand> q = new PriorityQueue<Cand>();
		for (int s = 0; s < nStates; s++) if (prev[s] != null) q.add(new Cand(s, 0, prev[s].get(0).score));
		int found = 0;
		long used = 0;
		while (found < k && !q.isEmpty()) {
			Cand cd = q.poll();
			Entry e = prev[cd.pred].get(cd.rank);
			if (cd.rank + 1 < prev[cd.pred].size()) q.add(new Cand(cd.pred, cd.rank + 1, prev[cd.pred].get(cd.rank + 1).score));
			int[] path = new int[n];
			for (int i = n - 1; i >= 0; i--, e = e.back) {
				path[i] = e.label;
				if (!e.used) used++;
				e.used = true;
			}
			paths[found] = path;
			scores[found] = cd.score;
			found++;
		}
		countPops += pops;
		countRedundantPops += pops - used;
		return found;
	}

	private static double step(double[][] emis, double[][] big, double[][][] tri, int L, int i, int ps, int c) {
		if (tri == null) return emis[i][c] + big[ps][c];
		int p = ps % L, pp = ps / L;
		return emis[i][c] + big[p][c] + tri[pp][p][c];
	}
}
