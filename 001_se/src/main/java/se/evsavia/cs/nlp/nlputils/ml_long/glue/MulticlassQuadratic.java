package se.evsavia.cs.nlp.nlputils.ml_long.glue;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import se.evsavia.cs.nlp.nlputils.ml_long.Classifier;
import se.evsavia.cs.nlp.nlputils.ml_long.MulticlassDefinition;
import se.evsavia.cs.nlp.nlputils.ml_long.classifiers.BinaryNumericClassifier;
import se.evsavia.cs.nlp.nlputils.ml_long.classifiers.BinaryQuadraticClassifier;
import se.evsavia.cs.nlp.nlputils.ml_long.classifiers.PairwiseClassifier;

/**
 * Expands a k-class LibSVM c_svc model with the polynomial kernel of degree 2 over 0/1 features
 * into one explicit quadratic function per pair of classes, voting as LibSVM does.
 */
public class MulticlassQuadratic {

	/**
	 * LibSVM's layout: the support vectors come grouped by class (nr_sv per class), each line with
	 * k-1 coefficients; for the pair (i, j), i < j, class i's vectors use coefficient column j-1
	 * and class j's vectors column i, and rho lists one value per pair in the order (0,1), (0,2),
	 * ..., (1,2), ...
	 */
	@SuppressWarnings("unchecked")
	public static <I, V> Classifier<I, V> loadFromLibSVM(String modelFile, MulticlassDefinition<I, V> def) throws IOException {
		BufferedReader in = new BufferedReader(new FileReader(modelFile));
		double g = 1, r = 0;
		int k = -1, degree = -1;
		int[] labels = null, nrSv = null;
		double[] rho = null;
		String line;
		ArrayList<double[]> coefs = new ArrayList<double[]>();
		ArrayList<int[]> feats = new ArrayList<int[]>();
		try {
			while ((line = in.readLine()) != null && !line.equals("SV")) {
				String[] t = line.trim().split("\\s+");
				if (t[0].equals("svm_type") && !t[1].equals("c_svc")) throw new IOException("Illegal SVM type: " + t[1]);
				else if (t[0].equals("kernel_type") && !t[1].equals("polynomial")) throw new IOException("Illegal kernel type: " + t[1]);
				else if (t[0].equals("degree")) degree = Integer.parseInt(t[1]);
				else if (t[0].equals("gamma")) g = Double.parseDouble(t[1]);
				else if (t[0].equals("coef0")) r = Double.parseDouble(t[1]);
				else if (t[0].equals("nr_class")) k = Integer.parseInt(t[1]);
				else if (t[0].equals("rho")) rho = parse(t);
				else if (t[0].equals("label")) labels = toInts(parse(t));
				else if (t[0].equals("nr_sv")) nrSv = toInts(parse(t));
			}
			if (degree != 2) throw new IOException("Illegal degree: " + degree);
			if (k < 2 || labels == null || nrSv == null || rho == null) throw new IOException("Incomplete model header");
			// the support vectors: coefficients and active features
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty()) continue;
				String[] t = line.split("\\s+");
				double[] c = new double[k - 1];
				for (int i = 0; i < k - 1; i++)
					c[i] = Double.parseDouble(t[i]);
				ArrayList<Integer> f = new ArrayList<Integer>();
				for (int i = k - 1; i < t.length; i++) {
					int ix = t[i].indexOf(':');
					double v = Double.parseDouble(t[i].substring(ix + 1));
					if (Math.abs(v - 1) < 1e-6) f.add(Integer.parseInt(t[i].substring(0, ix)));
					else if (Math.abs(v) >= 1e-6) throw new RuntimeException("Illegal feature value");
				}
				int[] fa = new int[f.size()];
				for (int i = 0; i < fa.length; i++)
					fa[i] = f.get(i);
				coefs.add(c);
				feats.add(fa);
			}
		} finally {
			in.close();
		}
		int[] start = new int[k];
		for (int i = 1; i < k; i++)
			start[i] = start[i - 1] + nrSv[i - 1];

		Object[] classes = new Object[k];
		for (int i = 0; i < k; i++)
			classes[i] = def.decodeClass(labels[i]);
		BinaryNumericClassifier[] pairs = new BinaryNumericClassifier[k * (k - 1) / 2];
		int p = 0;
		for (int i = 0; i < k; i++)
			for (int j = i + 1; j < k; j++) {
				ArrayList<Double> alphas = new ArrayList<Double>();
				ArrayList<int[]> svs = new ArrayList<int[]>();
				for (int s = start[i]; s < start[i] + nrSv[i]; s++) {
					alphas.add(coefs.get(s)[j - 1]);
					svs.add(feats.get(s));
				}
				for (int s = start[j]; s < start[j] + nrSv[j]; s++) {
					alphas.add(coefs.get(s)[i]);
					svs.add(feats.get(s));
				}
				V[] pl = (V[]) Array.newInstance(classes[i].getClass(), 2);
				pl[0] = (V) classes[i];
				pl[1] = (V) classes[j];
				pairs[p] = expand(def, pl, alphas, svs, g, r, rho[p]);
				p++;
			}
		return new PairwiseClassifier<I, V>(def, pairs, classes);
	}

	/**
	 * sum_s alpha_s (g x·sv_s + r)² - rho for 0/1 vectors: (x·sv)² = sum of x_k over the shared
	 * features + twice the sum over shared pairs, so feature k weighs alpha(2gr + g²), a pair 2
	 * alpha g², and alpha r² moves into rho.
	 */
	private static <I, V> BinaryQuadraticClassifier<I, V> expand(MulticlassDefinition<I, V> def, V[] labels, ArrayList<Double> alphas, ArrayList<int[]> svs, double g, double r, double rho) {
		HashMap<Integer, Double> lin = new HashMap<Integer, Double>();
		HashMap<Integer, HashMap<Integer, Double>> quad = new HashMap<Integer, HashMap<Integer, Double>>();
		int max = 0;
		for (int s = 0; s < svs.size(); s++) {
			double a = alphas.get(s);
			int[] f = svs.get(s);
			rho -= a * r * r;
			for (int x = 0; x < f.length; x++) {
				max = Math.max(max, f[x]);
				lin.merge(f[x], a * (2 * g * r + g * g), Double::sum);
				for (int y = x + 1; y < f.length; y++) {
					int lo = Math.min(f[x], f[y]), hi = Math.max(f[x], f[y]);
					quad.computeIfAbsent(lo, z -> new HashMap<Integer, Double>()).merge(hi, 2 * a * g * g, Double::sum);
				}
			}
		}
		double[] linear = new double[max + 1];
		int[][] indices = new int[max + 1][];
		double[][] weights = new double[max + 1][];
		for (Map.Entry<Integer, Double> e : lin.entrySet())
			linear[e.getKey()] = e.getValue();
		for (Map.Entry<Integer, HashMap<Integer, Double>> e : quad.entrySet()) {
			int[] ix = new int[e.getValue().size()];
			double[] w = new double[ix.length];
			int c = 0;
			for (int l : new java.util.TreeSet<Integer>(e.getValue().keySet())) {
				ix[c] = l;
				w[c++] = e.getValue().get(l);
			}
			indices[e.getKey()] = ix;
			weights[e.getKey()] = w;
		}
		return new BinaryQuadraticClassifier<I, V>(def, labels, linear, indices, weights, rho);
	}

	private static double[] parse(String[] t) {
		double[] d = new double[t.length - 1];
		for (int i = 1; i < t.length; i++)
			d[i - 1] = Double.parseDouble(t[i]);
		return d;
	}

	private static int[] toInts(double[] d) {
		int[] r = new int[d.length];
		for (int i = 0; i < d.length; i++)
			r[i] = (int) d[i];
		return r;
	}
}
