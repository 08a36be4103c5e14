/*
 * Turns a sentence and its labeling into a sparse feature vector, and finds high-scoring labelings
 * for a model. The search precomputes an emission score for each token and label, and a weight for
 * each bigram and trigram transition, by scoring small vectors. It then hands these tables to
 * Viterbi.kbest and maps the label indices back through labelRange. argmax, maxLoss and findNBest
 * all go through this search and then encode the labelings they chose, so each result comes with
 * its feature vector.
 */
package se.evsavia.cs.nlp.opinions;

import java.util.ArrayList;

import se.evsavia.cs.nlp.nlputils.ml_long.Classifier;
import se.evsavia.cs.nlp.nlputils.ml_long.Model;
import se.evsavia.cs.nlp.nlputils.ml_long.ProblemDefinition;
import se.evsavia.cs.nlp.nlputils.ml_long.SparseVector;

/**
 * Sequence labelling as a structured problem. The representation of a labelled sentence holds,
 * per token, each template's observation key joined with the token's label code, and the label
 * bigram (with code 1 before the first token), plus the label trigram in a second-order model.
 * Outputs are searched by Viterbi over the label range. Cost type 1 counts wrong tokens, cost
 * type 0 is 1 for any wrong sequence.
 */
public class SeqLabelingDefinition extends ProblemDefinition<Sentence, Labeling> {
	private static final long serialVersionUID = 0L;

	private final FeatureTemplateSet fts;
	private final boolean secondOrder;
	private final int[] labelRange;
	private final ArrayList<String> labelDecoder;
	private final int costType;

	public SeqLabelingDefinition(FeatureTemplateSet fts, boolean secondOrder, int[] labelRange,
			ArrayList<String> labelDecoder, int costType) {
		if (costType != 0 && costType != 1) throw new IllegalArgumentException("Unknown cost type: " + costType);
		// join puts the label above the low nbits bits, so labels must fit in the 64 - nbits bits
		// left; e.g. nbits 60 leaves 4 bits, and more than 16 labels are refused. From 31 free
		// bits on, the int shift would overflow, so the check is skipped.
		if (64 - fts.nbits < 31 && labelDecoder.size() > (1 << (64 - fts.nbits)))
			throw new IllegalArgumentException("Too many labels for " + fts.nbits + " feature bits: " + labelDecoder.size());
		this.fts = fts;
		this.secondOrder = secondOrder;
		this.labelRange = labelRange;
		this.labelDecoder = labelDecoder;
		this.costType = costType;
	}

	/**
	 * The label goes above the observation key, and extract and key mask keys to nbits bits, so
	 * the two parts do not overlap.
	 */
	private long join(long obs, int label) {
		return ((long) label << fts.nbits) | obs;
	}

	/**
	 * Template id -1 here and -2 in trigram differ from the ids of file templates, which extract
	 * mixes as t+1, from 1 up.
	 */
	private long bigram(int p, int c) {
		return join(fts.key(-1, p), c);
	}

	private long trigram(int pp, int p, int c) {
		return join(fts.key(-2, pp, p), c);
	}

	@Override
	public void encode(Sentence x, Labeling y, SparseVector out) {
		out.clear();
		long[] obs = new long[fts.size()];
		for (int i = 0; i < y.labels.length; i++) {
			int c = y.labels[i];
			// Before the first token the previous labels are code 1, the same OUTSIDE code that
			// search uses for label index L.
			int p = i > 0 ? y.labels[i - 1] : FeatureTemplateSet.OUTSIDE;
			int pp = i > 1 ? y.labels[i - 2] : FeatureTemplateSet.OUTSIDE;
			fts.extract(x.features, i, obs);
			for (long o : obs) out.put(join(o, c), 1.0);
			out.put(bigram(p, c), 1.0);
			if (secondOrder) out.put(trigram(pp, p, c), 1.0);
		}
		out.sortIndices();
	}

	/**
	 * Scores a vector holding only this key, reusing tmp, to read one transition weight without
	 * building a full representation.
	 */
	private double weight(Model m, SparseVector tmp, long key) {
		tmp.clear();
		tmp.put(key, 1.0);
		return m.score(tmp);
	}

	/**
	 * k-best search; with gold given, the cost of each wrong token is added to its score
	 * (cost type 1).
	 */
	private int search(Sentence x, Model m, Labeling gold, int k, Object[] out, double[] scores) {
		int n = x.features.length;
		int L = labelRange.length;
		SparseVector tmp = new SparseVector();
		double[][] emis = new double[n][L];
		long[] obs = new long[fts.size()];
		for (int i = 0; i < n; i++) {
			fts.extract(x.features, i, obs);
			for (int c = 0; c < L; c++) {
				tmp.clear();
				for (long o : obs) tmp.put(join(o, labelRange[c]), 1.0);
				emis[i][c] = m.score(tmp);
				// Adding 1 for each label that differs from gold makes the best path the one with
				// the highest score plus Hamming cost, which maxLoss uses for cost type 1.
				if (gold != null && gold.labels[i] != labelRange[c]) emis[i][c] += 1;
			}
		}
		// Row L of big, and index L in tri, stand for the position before the first token,
		// matching Viterbi's start state.
		double[][] big = new double[L + 1][L];
		double[][][] tri = secondOrder ? new double[L + 1][L + 1][L] : null;
		for (int p = 0; p <= L; p++) {
			int pc = p == L ? FeatureTemplateSet.OUTSIDE : labelRange[p];
			for (int c = 0; c < L; c++) {
				big[p][c] = weight(m, tmp, bigram(pc, labelRange[c]));
				if (secondOrder) for (int pp = 0; pp <= L; pp++) {
					int ppc = pp == L ? FeatureTemplateSet.OUTSIDE : labelRange[pp];
					tri[pp][p][c] = weight(m, tmp, trigram(ppc, pc, labelRange[c]));
				}
			}
		}
		int[][] paths = new int[k][];
		int found = Viterbi.kbest(emis, big, tri, L, k, paths, scores);
		for (int j = 0; j < found; j++) {
			int[] lab = new int[n];
			for (int i = 0; i < n; i++) lab[i] = labelRange[paths[j][i]];
			out[j] = new Labeling(lab);
		}
		return found;
	}

	@Override
	public Labeling argmax(Sentence x, Model m, SparseVector out, double[] res) {
		Labeling[] y = new Labeling[1];
		double[] s = new double[1];
		search(x, m, null, 1, y, s);
		encode(x, y[0], out);
		if (res != null) res[0] = s[0];
		return y[0];
	}

	@Override
	public Labeling maxLoss(Sentence x, Labeling gold, Model m, SparseVector out, double[] res) {
		Labeling yhat;
		if (costType == 1) {
			Labeling[] y = new Labeling[1];
			search(x, m, gold, 1, y, new double[1]);
			yhat = y[0];
		} else {
			// 0/1 cost: the best sequence, unless it is the gold one and the runner-up plus 1 beats it
			Labeling[] y = new Labeling[2];
			double[] s = new double[2];
			int found = search(x, m, null, 2, y, s);
			yhat = y[0];
			if (y[0].equals(gold) && found > 1 && s[1] + 1 > s[0]) yhat = y[1];
		}
		SparseVector goldRep = new SparseVector();
		encode(x, gold, goldRep);
		encode(x, yhat, out);
		setLoss(res, yhat.equals(gold), m.score(out), m.score(goldRep), cost(x, gold, yhat));
		return yhat;
	}

	@Override
	public int findNBest(Sentence x, Model m, int n, Object[] out, SparseVector[] reps, double[] scores) {
		int found = search(x, m, null, n, out, scores);
		// Only slots that already hold a vector get a representation.
		for (int j = 0; j < found; j++) if (reps[j] != null) encode(x, (Labeling) out[j], reps[j]);
		return found;
	}

	@Override
	public double cost(Sentence x, Labeling gold, Labeling guess) {
		// Example: gold [2,3,3] and guess [2,4,3] cost 1 under either type; guess [4,4,4] costs 1
		// under type 0 and 3 under type 1.
		if (costType == 0) return gold.equals(guess) ? 0 : 1;
		int wrong = 0;
		for (int i = 0; i < gold.labels.length; i++) if (gold.labels[i] != guess.labels[i]) wrong++;
		return wrong;
	}

	@Override
	public Classifier<Sentence, Labeling> createClassifier(Model m) {
		return new LinearClassifier<Sentence, Labeling>(this, m);
	}
}
