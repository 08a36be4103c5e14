package se.evsavia.cs.nlp.nlputils.ml.glue;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

import se.evsavia.cs.nlp.nlputils.core.Aux;
import se.evsavia.cs.nlp.nlputils.ml.BinaryQuadraticClassifier;
import se.evsavia.cs.nlp.nlputils.ml.Classifier;
import se.evsavia.cs.nlp.nlputils.ml.FeatureList;
import se.evsavia.cs.nlp.nlputils.ml.MulticlassDefinition;
import se.evsavia.cs.nlp.nlputils.ml.NumericEncoding;

/**
 * Reads a k-class LIBSVM model (c_svc, polynomial kernel of degree 2, trained on 0/1 features)
 * and expands it into one linear-plus-pairwise function per pair of classes, as
 * BinaryQuadraticClassifier computes it. The classes vote pairwise, as LIBSVM does: the class
 * with most votes wins, ties going to the class listed first in the model.
 *
 * With K(x,y) = (gamma*x.y + coef0)^2 and 0/1 values, a support vector with coefficient a and
 * active ids S adds a*(gamma^2 + 2*gamma*coef0) to the weight of each id in S,
 * 2*a*gamma^2 to each pair of ids in S, and a*coef0^2 to the constant (taken off rho).
 */
public class MulticlassQuadratic {

	/** The expanded function of one pair of classes (LIBSVM orders them (0,1), (0,2), ..., (1,2), ...). */
	private static class PairSum {
		HashMap<Integer, Double> linear = new HashMap<Integer, Double>();
		HashMap<Integer, TreeMap<Integer, Double>> quadratic = new HashMap<Integer, TreeMap<Integer, Double>>();
		double rho;
		int highIndex;
	}

	private static class Voter<I, V> extends Classifier<I, V> {
		private static final long serialVersionUID = 0L;
		private ArrayList<V> labels;
		private BinaryQuadraticClassifier<I, V>[] pairs;

		Voter(ArrayList<V> labels, BinaryQuadraticClassifier<I, V>[] pairs) {
			this.labels = labels;
			this.pairs = pairs;
		}

		@Override
		public V classifyByFeatures(FeatureList features) {
			int[] votes = new int[labels.size()];
			for (BinaryQuadraticClassifier<I, V> pair : pairs)
				votes[labels.indexOf(pair.classifyByFeatures(features))]++;
			int best = 0;
			for (int i = 1; i < votes.length; i++)
				if (votes[i] > votes[best]) best = i;
			return labels.get(best);
		}
	}

	/**
	 * @param in the LIBSVM model.
	 * @param enc the encoding the model's training file was written with; it decodes the labels
	 * and numbers the features of the inputs to classify.
	 * @param unused unused.
	 */
	@SuppressWarnings("unchecked")
	public static <I, V> Classifier<I, V> loadFromLibSVM(InputStream in, NumericEncoding<V> enc, boolean unused) {
		Scanner scan = new Scanner(in);
		double gamma = 1, coef0 = 0;
		int k = 0;
		double[] rho = null;
		int[] labels = null, nrSV = null;
		for (String line = scan.nextLine(); !line.equals("SV"); line = scan.nextLine()) {
			String[] parts = line.trim().split(" ");
			if (parts[0].equals("svm_type")) Aux.check(line.equals("svm_type c_svc"), "Illegal SVM type.");
			else if (parts[0].equals("kernel_type")) Aux.check(line.equals("kernel_type polynomial"), "Illegal kernel type.");
			else if (parts[0].equals("degree")) Aux.check(line.equals("degree 2"), "Illegal degree.");
			else if (parts[0].equals("gamma")) gamma = Double.parseDouble(parts[1]);
			else if (parts[0].equals("coef0")) coef0 = Double.parseDouble(parts[1]);
			else if (parts[0].equals("nr_class")) k = Integer.parseInt(parts[1]);
			else if (parts[0].equals("rho")) rho = numbers(parts);
			else if (parts[0].equals("label")) labels = ints(numbers(parts));
			else if (parts[0].equals("nr_sv")) nrSV = ints(numbers(parts));
		}
		Aux.check(k >= 2 && rho != null && labels != null && nrSV != null, "Incomplete model header.");
		PairSum[][] sums = new PairSum[k][k];
		for (int i = 0; i < k; i++)
			for (int j = i + 1; j < k; j++) {
				sums[i][j] = new PairSum();
				sums[i][j].rho = rho[i * k - i * (i + 1) / 2 + j - i - 1];
			}
		double linTerm = gamma * gamma + 2 * gamma * coef0, quadTerm = 2 * gamma * gamma;
		for (int c = 0; c < k; c++) {
			for (int s = 0; s < nrSV[c]; s++) {
				String line = scan.nextLine();
				int comment = line.indexOf('#');
				if (comment != -1) line = line.substring(0, comment);
				String[] parts = line.trim().split("\\s+");
				ArrayList<Integer> active = new ArrayList<Integer>();
				for (int p = k - 1; p < parts.length; p++) {
					int ix = parts[p].indexOf(':');
					Aux.check(ix != -1, "Illegal format");
					double d = Double.parseDouble(parts[p].substring(ix + 1));
					if (Math.abs(d - 1) < 1e-6) active.add(Integer.parseInt(parts[p].substring(0, ix)));
					else if (Math.abs(d) >= 1e-6) throw new RuntimeException("Illegal feature value");
				}
				Collections.sort(active);
				// Class c meets class o in pair (min, max); its coefficient there is in column o-1
				// if o > c, else in column o.
				for (int o = 0; o < k; o++) {
					if (o == c) continue;
					double alpha = Double.parseDouble(parts[o > c ? o - 1 : o]);
					add(o > c ? sums[c][o] : sums[o][c], active, alpha * linTerm, alpha * quadTerm, alpha * coef0 * coef0);
				}
			}
		}
		ArrayList<V> decoded = new ArrayList<V>();
		for (int label : labels)
			decoded.add(enc.decodeTarget(label));
		MulticlassDefinition spec = new OldLibSVMInterface.DummySpec(enc);
		BinaryQuadraticClassifier<I, V>[] pairs = new BinaryQuadraticClassifier[k * (k - 1) / 2];
		int p = 0;
		for (int i = 0; i < k; i++)
			for (int j = i + 1; j < k; j++)
				pairs[p++] = toClassifier(spec, new Object[] { decoded.get(i), decoded.get(j) }, sums[i][j]);
		return new Voter<I, V>(decoded, pairs);
	}

	private static void add(PairSum sum, ArrayList<Integer> active, double lin, double quad, double constant) {
		sum.rho -= constant;
		for (int a = 0; a < active.size(); a++) {
			int id = active.get(a);
			sum.highIndex = Math.max(sum.highIndex, id);
			Double w = sum.linear.get(id);
			sum.linear.put(id, w == null ? lin : w + lin);
			TreeMap<Integer, Double> row = sum.quadratic.get(id);
			if (row == null) sum.quadratic.put(id, row = new TreeMap<Integer, Double>());
			for (int b = a + 1; b < active.size(); b++) {
				Double q = row.get(active.get(b));
				row.put(active.get(b), q == null ? quad : q + quad);
			}
		}
	}

	private static <I, V> BinaryQuadraticClassifier<I, V> toClassifier(MulticlassDefinition spec, Object[] labels, PairSum sum) {
		double[] w = new double[sum.highIndex + 1];
		int[][] ki = new int[sum.highIndex + 1][];
		double[][] kiw = new double[sum.highIndex + 1][];
		for (Map.Entry<Integer, Double> e : sum.linear.entrySet())
			w[e.getKey()] = e.getValue();
		for (Map.Entry<Integer, TreeMap<Integer, Double>> e : sum.quadratic.entrySet()) {
			int id = e.getKey(), n = 0;
			ki[id] = new int[e.getValue().size()];
			kiw[id] = new double[e.getValue().size()];
			for (Map.Entry<Integer, Double> q : e.getValue().entrySet()) {
				ki[id][n] = q.getKey();
				kiw[id][n++] = q.getValue();
			}
		}
		return new BinaryQuadraticClassifier<I, V>(spec, labels, w, ki, kiw, sum.rho);
	}

	private static double[] numbers(String[] parts) {
		double[] out = new double[parts.length - 1];
		for (int i = 1; i < parts.length; i++)
			out[i - 1] = Double.parseDouble(parts[i]);
		return out;
	}

	private static int[] ints(double[] d) {
		int[] out = new int[d.length];
		for (int i = 0; i < d.length; i++)
			out[i] = (int) d[i];
		return out;
	}
}
