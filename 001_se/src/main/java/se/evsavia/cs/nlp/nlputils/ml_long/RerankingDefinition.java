/*
 * Scores each candidate's vector with the model and answers with a candidate index. argmax takes
 * the top score, maxLoss the top score plus cost, and findNBest sorts all indices by score. encode
 * copies the chosen vector.
 */
package se.evsavia.cs.nlp.nlputils.ml_long;

/**
 * Reranking: the output is the index of the chosen candidate, represented by that candidate's
 * vector; cost(gold, guess) = costs[guess] - costs[gold].
 */
public class RerankingDefinition extends ProblemDefinition<EncodedCandidateSet, Integer> {
	private static final long serialVersionUID = 0L;

	@Override
	public void encode(EncodedCandidateSet x, Integer y, SparseVector out) {
		out.clear();
		out.addTail(x.reps[y]);
	}

	@Override
	public Integer argmax(EncodedCandidateSet x, Model m, SparseVector out, double[] res) {
		int best = -1;
		double bs = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < x.reps.length; i++) {
			double s = m.score(x.reps[i]);
			// The best == -1 test lets the first candidate win even with a NaN or
			// negative-infinity score; ties keep the lower index.
			if (best == -1 || s > bs) {
				best = i;
				bs = s;
			}
		}
		encode(x, best, out);
		if (res != null) res[0] = bs;
		return best;
	}

	@Override
	public Integer maxLoss(EncodedCandidateSet x, Integer gold, Model m, SparseVector out, double[] res) {
		int best = -1;
		double bs = Double.NEGATIVE_INFINITY, bscore = 0;
		for (int i = 0; i < x.reps.length; i++) {
			double s = m.score(x.reps[i]);
			// Example: costs {0, 0.5}, gold 0, scores {1.0, 0.8}. Candidate 1 gets 0.8 + 0.5 = 1.3
			// > 1.0 and wins, with loss 0.8 - 1.0 + 0.5 = 0.3.
			double sc = s + cost(x, gold, i);
			if (best == -1 || sc > bs) {
				best = i;
				bs = sc;
				// bscore keeps the raw score without cost, since setLoss needs score(yhat) apart.
				bscore = s;
			}
		}
		encode(x, best, out);
		setLoss(res, best == gold, bscore, m.score(x.reps[gold]), cost(x, gold, best));
		return best;
	}

	@Override
	public int findNBest(EncodedCandidateSet x, Model m, int n, Object[] out, SparseVector[] reps, double[] scores) {
		Integer[] order = new Integer[x.reps.length];
		final double[] s = new double[x.reps.length];
		for (int i = 0; i < order.length; i++) {
			order[i] = i;
			s[i] = m.score(x.reps[i]);
		}
		// Arrays.sort on objects is stable, so equal scores keep lower indices first.
		java.util.Arrays.sort(order, (a, b) -> Double.compare(s[b], s[a]));
		int k = Math.min(n, order.length);
		for (int i = 0; i < k; i++) {
			out[i] = order[i];
			scores[i] = s[order[i]];
			encode(x, order[i], reps[i]);
		}
		return k;
	}

	@Override
	public double cost(EncodedCandidateSet x, Integer gold, Integer guess) {
		// Negative when the guess costs less than the gold candidate.
		return x.costs[guess] - x.costs[gold];
	}

	@Override
	public Classifier<EncodedCandidateSet, Integer> createClassifier(Model m) {
		return new LinearClassifier<EncodedCandidateSet, Integer>(this, m);
	}
}
