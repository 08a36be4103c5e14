package se.evsavia.cs.nlp.nlputils.math;

import java.io.Serializable;

/**
 * Dense vector of doubles. The first length entries of data are the vector; data may be longer
 * (spare capacity), and callers may replace data by an array of at least length entries.
 */
public class DVector implements Serializable {
	private static final long serialVersionUID = 0l;

	public int length;
	public double[] data;

	public DVector(int length) {
		this.length = length;
		this.data = new double[Math.max(length, 4)];
	}

	public double get(int i) {
		return data[i];
	}

	public void set(int i, double v) {
		data[i] = v;
	}

	/** Appends k zero entries, growing data when needed. */
	public void addElements(int k) {
		if (length + k > data.length) {
			double[] nd = new double[Math.max(length + k, 2 * data.length)];
			System.arraycopy(data, 0, nd, 0, length);
			data = nd;
		}
		for (int i = length; i < length + k; i++)
			data[i] = 0;
		length += k;
	}

	/** this = alpha * A * x + beta * this; A has this.length rows and x.length columns. */
	public void addAX(DMatrix A, DVector x, double alpha, double beta) {
		if (A.m != length || A.n != x.length)
			throw new IllegalArgumentException("Dimension mismatch: " + A.m + "x" + A.n + " * " + x.length + " -> " + length);
		for (int i = 0; i < length; i++) {
			double s = 0;
			double[] row = A.rows[i];
			for (int j = 0; j < A.n; j++)
				s += row[j] * x.data[j];
			data[i] = alpha * s + beta * data[i];
		}
	}
}
