/*
 * Computes, for every feature that occurs with a nonzero value, the information gain about the
 * class label from knowing whether the feature is present, plus the entropy of that presence
 * itself. infoGain counts class sizes, per-class feature occurrences and overall feature
 * occurrences in one pass. It then derives the class entropy and subtracts the presence-weighted
 * conditional entropy. main reads a labelled sparse-vector text file and prints the sorted stats.
 */
package se.evsavia.cs.nlp.nlputils.ml_long;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import se.evsavia.cs.nlp.nlputils.core.Ax;
import se.evsavia.cs.nlp.nlputils.core.Histogram;
import se.evsavia.cs.nlp.nlputils.core.IntHistogram;
import se.evsavia.cs.nlp.nlputils.core.IntObjPair;
import se.evsavia.cs.nlp.nlputils.core.IntPair;
import se.evsavia.cs.nlp.nlputils.core.Pair;

public class InfoGain  {

	/**
	 * Result for one feature index: its gain in bits and the entropy of its presence.
	 */
	public static class InfoStats {
		int feature;
		double infogain;
		double fentr;
		public InfoStats(double gain, double fentr, int feature) {
			this.feature = feature;
			this.infogain = gain;
			this.fentr = fentr;
		}
		@Override
		public String toString() {
			return "("+feature+", "+infogain+", "+fentr+")";
		}	
	}

	public static final Comparator<InfoStats> BY_GAIN = new Comparator<InfoStats>() {
		public int compare(final InfoStats o1, final InfoStats o2) {
			return -Double.compare(o1.infogain, o2.infogain);
		}
	};

	public static final Comparator<InfoStats> BY_FENTR = new Comparator<InfoStats>() {
		public int compare(final InfoStats o1, final InfoStats o2) {
			return -Double.compare(o1.fentr, o2.fentr);
		}
	};

	public static final Comparator<InfoStats> BY_FEATURE = new Comparator<InfoStats>() {
		public int compare(final InfoStats o1, final InfoStats o2) {
			return o1.feature - o2.feature;	
		}
	};
	
	/**
	 * A feature counts as present in a data point when its value is not zero; features never
	 * present get no entry.
	 */
	public static <T> ArrayList<InfoStats> infoGain(ArrayList<Pair<SparseVector,T>> dataPoints) {
		
		HashMap<T, IntHistogram> fcm = new HashMap<T,IntHistogram>();
		Histogram<T> htc = new Histogram<T>();
		IntHistogram htf = new IntHistogram();
		final int N=dataPoints.size();
		// fill histograms
		for (Pair<SparseVector,T> dp: dataPoints) {
			IntHistogram hft = fcm.get(dp.right);
			if (hft == null) {
				hft = new IntHistogram();
				fcm.put(dp.right, hft);
			}
			SparseVector sv = dp.left;
			for (int i=0; i<sv.index; ++i) {
				// Keys must fit in an int because the histograms are keyed by int.
				if (sv.keys[i] > Integer.MAX_VALUE || sv.keys[i] < Integer.MIN_VALUE) throw new RuntimeException("Only int range for the moment");
				if (Ax.equal(sv.values[i], 0)) continue;
				int x = (int)sv.keys[i];
				hft.add(x);
				htf.add(x);
			}
			htc.add(dp.right);
		}
		
		// collect histograms per class
		ArrayList<IntObjPair<T>> classes = htc.asSortedList();
		IntHistogram[] phft = new IntHistogram[classes.size()];
		for (int i=0; i<classes.size(); ++i) {
			phft[i] = fcm.get(classes.get(i).right);
		}
		System.out.println("classes: " + classes);
		
		// compute general entropy
		double ge = 0;
		// Class entropy in bits, summing -p log2 p over the class proportions.
		for (int i=0; i<classes.size(); ++i)
			ge += entropy(((double)classes.get(i).left)/N);
		System.out.println("Entropy: " + ge);
			
		final ArrayList<InfoStats> INS = new ArrayList<InfoStats>();
		
		ArrayList<IntPair> fcounts = htf.asSortedList();
		for (IntPair ipair: fcounts) {
			int feat = ipair.right;
			// F counts the nonzero occurrences of the feature and is never 0, because only
			// features seen in htf are visited.
			int F = ipair.left;
			int NF = N - F;
			double pF = ((double)F)/N;
			double pNF = 1-pF;
			// Example: a feature present in 4 of 10 points gives pF 0.4 and fEntr of about 0.529 +
			// 0.442 = 0.971.
			double fEntr = entropy(pF)+entropy(pNF);
			double cge = 0.0;
			for (int i=classes.size()-1; i>=0; --i) {
				IntHistogram hft = phft[i];
				int Nci = classes.get(i).left;
				int Ci_F = hft.getFrequency(feat);
				cge += pF*entropy(((double)Ci_F)/F);
				int Ci_nF = Nci-Ci_F;
				// Conditional entropy is pF times the class entropy given presence plus pNF times
				// that given absence. The NF check skips the absent side when the feature occurs
				// in all N points, which would otherwise divide by zero.
				if (NF > 0) cge += pNF*entropy(((double)Ci_nF)/NF);
			}
			InfoStats fgs = new InfoStats(ge-cge, fEntr, feat);
			INS.add(fgs);
		}
		// Collections.sort is stable, so the three passes order by gain descending, ties by fentr
		// descending, then by feature index ascending.
		Collections.sort(INS, BY_FEATURE);
		Collections.sort(INS, BY_FENTR);
		Collections.sort(INS, BY_GAIN);
		
		return INS;
	}

	private static final double LOG2_INV = 1.0/Math.log(2.0);
	
	private static double log2(double x) {
		return Math.log(x)*LOG2_INV;
	}
	
	/**
	 * Returns one -p log2 p term, not a binary entropy. A p within 1e-12 of 0 or 1 yields 0, which
	 * also avoids log2(0), and a p outside [0,1] throws.
	 */
	private static double entropy(double p) {
		if (p < 0 || p > 1) throw new IllegalArgumentException("Illegal p value");
		if (p < 1e-12 || p > 1-(1e-12)) return 0;
		return -p*log2(p);
	}

	/**
	 * Each input line is a class label, optionally prefixed with +, followed by
	 * whitespace-separated index:value items; the reader is closed in finally.
	 */
	public static void main(String args[]) {
		BufferedReader in = null;
		try {
			String inputFile = args[0];
			in = Ax.openFileReader(inputFile);
			ArrayList<Pair<SparseVector,Integer>> dps = new ArrayList<Pair<SparseVector,Integer>>();
			String line;
			while ((line = in.readLine()) != null) {
				String[] cols = line.split("\\s+");
				int cl;
				if (cols[0].startsWith("+")) cl = Integer.parseInt(cols[0].substring(1));
				else cl = Integer.parseInt(cols[0]);
				SparseVector sv = new SparseVector();
				for (int i=1; i<cols.length; ++i) {
					int idx = cols[i].indexOf(':');
					sv.put(Long.parseLong(cols[i].substring(0, idx)), Double.parseDouble(cols[i].substring(idx+1)));
				}
				sv.trim();
				dps.add(new Pair<SparseVector,Integer>(sv,cl));
			}
			System.out.println("Read data.");
			
			ArrayList<InfoStats> inf = infoGain(dps);
			for (InfoStats z: inf)
				System.out.println(z);
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) try { in.close(); } catch (Exception e) { e.printStackTrace(); }
		}
	}

}
