package se.evsavia.cs.nlp.nlputils.ml_long;

import gnu.trove.TLongDoubleHashMap;

import java.io.Serializable;

/**
 * A weight vector over long keys. prepareDot(v) fixes a vector v, after which dot(u) gives the
 * plain inner product v·u (the weights play no part), so kernel entries can be filled row by row.
 */
public abstract class Model implements Serializable {
	private static final long serialVersionUID = 0L;

	private transient TLongDoubleHashMap prepared;

	/** w·x */
	public abstract double score(SparseVector x);

	/** w += s·x */
	public abstract void update(double s, SparseVector x);

	/** w[f] += v */
	public abstract void update(long f, double v);

	/** Sets every weight to 0. */
	public abstract void clear();

	/** ||w||² */
	public abstract double modelSqrNorm();

	public void prepareDot(SparseVector v) {
		prepared = new TLongDoubleHashMap(2 * v.index + 1);
		for (int i = 0; i < v.index; i++)
			prepared.adjustOrPutValue(v.keys[i], v.values[i], v.values[i]);
	}

	/** v·u for the v given to the last prepareDot. */
	public double dot(SparseVector u) {
		double s = 0;
		for (int i = 0; i < u.index; i++)
			s += u.values[i] * prepared.get(u.keys[i]);
		return s;
	}
}
