/*
 * Stores the weights in a plain double array of fixed length n, read and written at each key cast
 * to int; nothing grows, so n must cover every key.
 */
package se.evsavia.cs.nlp.nlputils.ml_long;

import java.util.Arrays;

/** A dense weight vector for keys 0..n-1. */
public class LinearVectorModel extends Model {
	private static final long serialVersionUID = 0L;

	private double[] w;

	public LinearVectorModel(int n) {
		w = new double[n];
	}

	@Override
	public double score(SparseVector x) {
		double s = 0;
		for (int i = 0; i < x.index; i++)
			s += x.values[i] * w[(int) x.keys[i]];
		return s;
	}

	@Override
	public void update(double s, SparseVector x) {
		for (int i = 0; i < x.index; i++)
			w[(int) x.keys[i]] += s * x.values[i];
	}

	@Override
	public void update(long f, double v) {
		w[(int) f] += v;
	}

	@Override
	public void clear() {
		Arrays.fill(w, 0);
	}

	@Override
	public double modelSqrNorm() {
		double s = 0;
		for (double v : w)
			s += v * v;
		return s;
	}
}
