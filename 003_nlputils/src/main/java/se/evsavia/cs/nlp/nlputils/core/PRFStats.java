package se.evsavia.cs.nlp.nlputils.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * Precision, recall and F-measure of guessed spans against gold spans, in three forms:
 * exact (nCorrect), partial (propGuessed, propFound: the proportions of the spans covered)
 * and overlap (nOverlap: spans that overlap some span on the other side).
 *
 * With no guesses precision is 1, with nothing in gold recall is 1 (nothing was wrong), and F1
 * is 0 when both are 0, so the scores are never NaN.
 *
 * Built with keepPerItem, each added PRFStats (one per sentence, say) is kept for the
 * significance tests.
 */
public class PRFStats implements Serializable, Cloneable {

	private static final long serialVersionUID = 0L;

	public double nCorrect, nGuesses, nInGold, nOverlap, propFound, propGuessed;

	private int nAdded;
	private ArrayList<PRFStats> items;

	public PRFStats() {
		this(false);
	}

	public PRFStats(boolean keepPerItem) {
		if (keepPerItem)
			items = new ArrayList<PRFStats>();
	}

	// Adds the counts of s to this; the items kept are s's counts.
	public void add(PRFStats s) {
		nCorrect += s.nCorrect;
		nGuesses += s.nGuesses;
		nInGold += s.nInGold;
		nOverlap += s.nOverlap;
		propFound += s.propFound;
		propGuessed += s.propGuessed;
		nAdded++;
		if (items != null) {
			PRFStats c = new PRFStats();
			c.add(s);
			items.add(c);
		}
	}

	// The number of adds.
	public int size() {
		return nAdded;
	}

	public double getPrecision() {
		return ratio(nCorrect, nGuesses);
	}

	public double getRecall() {
		return ratio(nCorrect, nInGold);
	}

	public double getF1() {
		return f1(nCorrect, nCorrect, nGuesses, nInGold);
	}

	public double getPartialF1() {
		return f1(propGuessed, propFound, nGuesses, nInGold);
	}

	public double getOverlapF1() {
		return f1(nOverlap, nOverlap, nGuesses, nInGold);
	}

	private static double ratio(double x, double n) {
		return n == 0 ? 1.0 : x / n;
	}

	private static double f1(double inGuessed, double inGold, double nGuesses, double nInGold) {
		double p = ratio(inGuessed, nGuesses);
		double r = ratio(inGold, nInGold);
		return p + r == 0 ? 0.0 : 2 * p * r / (p + r);
	}

	public void print() {
		printLine("Exact", nCorrect, nCorrect);
		printLine("Partial", propGuessed, propFound);
		printLine("Overlap", nOverlap, nOverlap);
	}

	private void printLine(String name, double inGuessed, double inGold) {
		System.out.format("%s: P = %.4f, R = %.4f, F1 = %.4f\n", name, ratio(inGuessed, nGuesses),
				ratio(inGold, nInGold), f1(inGuessed, inGold, nGuesses, nInGold));
	}

	public void printRaw() {
		System.out.println("nCorrect = " + nCorrect + ", nGuesses = " + nGuesses + ", nInGold = " + nInGold
				+ ", nOverlap = " + nOverlap + ", propGuessed = " + propGuessed + ", propFound = " + propFound);
	}

	@Override
	public PRFStats clone() {
		try {
			PRFStats c = (PRFStats) super.clone();
			if (items != null)
				c.items = new ArrayList<PRFStats>(items);
			return c;
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String toString() {
		return "PRFStats[P = " + getPrecision() + ", R = " + getRecall() + ", F1 = " + getF1() + "]";
	}

	private static final int N_BOOTSTRAP = 1000;
	private static final int N_SHUFFLES = 10000;

	/**
	 * Confidence interval of the exact F1 by bootstrap resampling of the kept items (percentile
	 * method, N_BOOTSTRAP samples, fixed seed). conf is the confidence level as a fraction, e.g.
	 * "0.95". Prints the intervals of all three F1s and returns {low, high} of the exact one.
	 */
	public static double[] testSignificance1(PRFStats stats, String conf) {
		double level = parseLevel(conf);
		PRFStats[] it = itemsOf(stats);
		Random rand = new Random(0);
		double[][] f = new double[3][N_BOOTSTRAP];
		PRFStats s = new PRFStats();
		for (int b = 0; b < N_BOOTSTRAP; ++b) {
			s.clearCounts();
			for (int i = 0; i < it.length; ++i)
				s.add(it[rand.nextInt(it.length)]);
			f[0][b] = s.getF1();
			f[1][b] = s.getPartialF1();
			f[2][b] = s.getOverlapF1();
		}
		String[] names = { "Exact", "Partial", "Overlap" };
		double[] point = { stats.getF1(), stats.getPartialF1(), stats.getOverlapF1() };
		double[] out = null;
		for (int m = 0; m < 3; ++m) {
			Arrays.sort(f[m]);
			int lo = (int) Math.floor((1 - level) / 2 * (N_BOOTSTRAP - 1));
			int hi = (int) Math.ceil((1 + level) / 2 * (N_BOOTSTRAP - 1));
			System.out.format("%s F1 = %.4f, %s confidence interval [%.4f, %.4f]\n", names[m], point[m], conf,
					f[m][lo], f[m][hi]);
			if (m == 0)
				out = new double[] { f[m][lo], f[m][hi] };
		}
		return out;
	}

	/**
	 * Is the difference in F1 between s1 and s2 significant? A randomization test on the
	 * absolute difference of F1, N_SHUFFLES rounds with a fixed seed. conf is the confidence
	 * level as a fraction, e.g. "0.95": the difference is significant when p < 1 - conf.
	 * paired = true: the items of s1 and s2 are the same sentences in the same order (as
	 * IOBAnnotation -compareTo checks), and each round swaps each pair of items with probability
	 * 1/2; paired = false: the items are pooled and dealt out at random into two groups of the
	 * original sizes. Prints the result for all three F1s and returns p of the exact one.
	 */
	public static double testSignificance2(PRFStats s1, PRFStats s2, String conf, boolean paired) {
		double level = parseLevel(conf);
		PRFStats[] a = itemsOf(s1);
		PRFStats[] b = itemsOf(s2);
		if (paired && a.length != b.length)
			throw new IllegalArgumentException("paired test needs as many items on both sides: " + a.length
					+ " vs " + b.length);
		double[] observed = diffs(s1, s2);
		int[] nAtLeast = new int[3];
		Random rand = new Random(0);
		PRFStats[] pool = new PRFStats[a.length + b.length];
		System.arraycopy(a, 0, pool, 0, a.length);
		System.arraycopy(b, 0, pool, a.length, b.length);
		PRFStats x = new PRFStats(), y = new PRFStats();
		for (int r = 0; r < N_SHUFFLES; ++r) {
			x.clearCounts();
			y.clearCounts();
			if (paired) {
				for (int i = 0; i < a.length; ++i) {
					boolean swap = rand.nextBoolean();
					x.add(swap ? b[i] : a[i]);
					y.add(swap ? a[i] : b[i]);
				}
			} else {
				for (int i = pool.length - 1; i > 0; --i) {
					int j = rand.nextInt(i + 1);
					PRFStats t = pool[i];
					pool[i] = pool[j];
					pool[j] = t;
				}
				for (int i = 0; i < pool.length; ++i)
					(i < a.length ? x : y).add(pool[i]);
			}
			double[] d = diffs(x, y);
			for (int m = 0; m < 3; ++m)
				if (d[m] >= observed[m] - 1e-12)
					nAtLeast[m]++;
		}
		String[] names = { "Exact", "Partial", "Overlap" };
		double[] f1 = { s1.getF1(), s1.getPartialF1(), s1.getOverlapF1() };
		double[] f2 = { s2.getF1(), s2.getPartialF1(), s2.getOverlapF1() };
		double pExact = 0;
		for (int m = 0; m < 3; ++m) {
			double p = (nAtLeast[m] + 1.0) / (N_SHUFFLES + 1.0);
			System.out.format("%s F1: %.4f vs %.4f, p = %.4f, %s at confidence %s\n", names[m], f1[m], f2[m], p,
					p < 1 - level ? "significant" : "not significant", conf);
			if (m == 0)
				pExact = p;
		}
		return pExact;
	}

	private static double[] diffs(PRFStats s1, PRFStats s2) {
		return new double[] { Math.abs(s1.getF1() - s2.getF1()), Math.abs(s1.getPartialF1() - s2.getPartialF1()),
				Math.abs(s1.getOverlapF1() - s2.getOverlapF1()) };
	}

	private static double parseLevel(String conf) {
		double level = Double.parseDouble(conf);
		if (!(level > 0 && level < 1))
			throw new IllegalArgumentException("confidence level must be a fraction between 0 and 1: " + conf);
		return level;
	}

	private static PRFStats[] itemsOf(PRFStats s) {
		if (s.items == null)
			throw new IllegalStateException("significance tests need a PRFStats built with keepPerItem");
		return s.items.toArray(new PRFStats[0]);
	}

	private void clearCounts() {
		nCorrect = nGuesses = nInGold = nOverlap = propFound = propGuessed = 0;
		nAdded = 0;
	}
}
