package se.evsavia.cs.nlp.nlputils.ml_long.glue;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

import se.evsavia.cs.nlp.nlputils.ml_long.Classifier;
import se.evsavia.cs.nlp.nlputils.ml_long.MulticlassDefinition;
import se.evsavia.cs.nlp.nlputils.ml_long.classifiers.BinaryNumericClassifier;
import se.evsavia.cs.nlp.nlputils.ml_long.classifiers.PairwiseClassifier;

/**
 * Expands a k-class LibSVM c_svc model with the polynomial kernel of degree 2 over 0/1 features
 * into one explicit quadratic function per pair of classes (each expanded as LibSVMInterface
 * expands a two-class model), voting as LibSVM does.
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
		ArrayList<String> feats = new ArrayList<String>();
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
			// the support vectors: coefficients and features
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty()) continue;
				String[] t = line.split("\\s+");
				double[] c = new double[k - 1];
				for (int i = 0; i < k - 1; i++)
					c[i] = Double.parseDouble(t[i]);
				coefs.add(c);
				feats.add(String.join(" ", Arrays.copyOfRange(t, k - 1, t.length)));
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
				// the pair's two-class model: its support vectors, each with its one coefficient
				StringBuilder svs = new StringBuilder();
				for (int s = start[i]; s < start[i] + nrSv[i]; s++)
					svs.append(coefs.get(s)[j - 1]).append(' ').append(feats.get(s)).append('\n');
				for (int s = start[j]; s < start[j] + nrSv[j]; s++)
					svs.append(coefs.get(s)[i]).append(' ').append(feats.get(s)).append('\n');
				V[] pl = (V[]) Array.newInstance(classes[i].getClass(), 2);
				pl[0] = (V) classes[i];
				pl[1] = (V) classes[j];
				pairs[p] = (BinaryNumericClassifier) LibSVMInterface.loadBinaryQuadratic(new Scanner(svs.toString()), g, r, rho[p], pl, def);
				p++;
			}
		return new PairwiseClassifier<I, V>(def, pairs, classes);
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
