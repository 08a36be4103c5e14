/*
 * Accumulates counts and weighted scores from AnnotationLayer.compare and derives strict
 * precision, recall and F measures from exact matches only; add sums results so ratios can be
 * computed over several comparisons.
 */
package se.evsavia.cs.nlp.nlputils.annotations;

public class CompareResult {
	
	/**
	 * In compare each predicted span counts toward at most one of nCorrect or nPartialMatches;
	 * zero nPredicted or nInGold makes the ratios NaN or infinite.
	 */
	public int nCorrect, nPartialMatches, nPredicted, nInGold;
	public double weightedPScore;
	public double weightedRScore;
	
	public double getPrecision() {
		return nCorrect / (double) nPredicted;
	}
	
	public double getRecall() {
		return nCorrect / (double) nInGold;
	}
	
	public double getF1() {
		double p = getPrecision();
		double r = getRecall();
		return 2*p*r/(p+r);
	}
	
	/**
	 * Beta above 1 weights recall more, and beta 1 equals getF1: for p=0.5, r=1.0 and beta=2, the
	 * result is 2.5/3≈0.833.
	 */
	public double getF(double beta) {
		double b2 = beta*beta;
		double p = getPrecision();
		double r = getRecall();
		return ((b2 + 1) * p * r) / (b2*p + r);
	}
	
	/**
	 * Counts partial matches as fully correct: 3 exact and 2 partial out of 10 predicted gives
	 * 0.5.
	 */
	public double getLenientPrecision() {
		return (nCorrect + nPartialMatches) / (double) nPredicted;
	}
	
	public String toString() {
		return "[Result: nCorrect = " + nCorrect + ", nPartialMatches = " + nPartialMatches + 
			", nPredicted = " + nPredicted + ", nInGold = " + nInGold +
			", precision = " + getPrecision() + ", recall = " + getRecall() + ", F1 = " + getF1() + "]";
	}

	public void add(CompareResult res) {
		nCorrect += res.nCorrect;
		nPartialMatches += res.nPartialMatches;
		nPredicted += res.nPredicted;
		nInGold += res.nInGold;
		weightedPScore += res.weightedPScore;
		weightedRScore += res.weightedRScore;
	}
}
