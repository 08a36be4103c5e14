/*
 * Keeps one weight per int feature key in a hash map; update adds scaled vectors into it, and
 * score or dot sums weight times value over a vector's entries.
 */
package se.evsavia.cs.nlp.nlputils.ml;

import gnu.trove.TIntDoubleHashMap;
import gnu.trove.TIntDoubleIterator;

/** A sparse linear model: one weight per feature key. */
public class LinearModel extends Model {
	private static final long serialVersionUID = 0L;

	private TIntDoubleHashMap w = new TIntDoubleHashMap();
	/**
	 * Transient and set only by prepareDot, so dot needs a prepareDot first, including after
	 * deserialization.
	 */
	private transient TIntDoubleHashMap prepared;

	public LinearModel() {
	}

	@Override
	public double score(SparseVector x) {
		return dot(w, x);
	}

	@Override
	public void update(double s, SparseVector x) {
		toMap(x, s, w);
	}

	@Override
	public void prepareDot(SparseVector v) {
		prepared = toMap(v, 1, new TIntDoubleHashMap());
	}

	@Override
	public double dot(SparseVector u) {
		return dot(prepared, u);
	}

	@Override
	public double sqrDiff(SparseVector a, SparseVector b) {
		// Builds a minus b per key, e.g. a = {3:1}, b = {3:1, 5:2} gives {3:0, 5:-2} and a sum of
		// 4.
		TIntDoubleHashMap d = toMap(b, -1, toMap(a, 1, new TIntDoubleHashMap()));
		double sum = 0;
		for (TIntDoubleIterator it = d.iterator(); it.hasNext(); ) {
			it.advance();
			sum += it.value() * it.value();
		}
		return sum;
	}

	/** Drops the weights that are exactly zero. */
	@Override
	public void prune() {
		TIntDoubleHashMap kept = new TIntDoubleHashMap();
		for (TIntDoubleIterator it = w.iterator(); it.hasNext(); ) {
			it.advance();
			if (it.value() != 0) kept.put(it.key(), it.value());
		}
		w = kept;
	}

	private static double dot(TIntDoubleHashMap m, SparseVector x) {
		double sum = 0;
		// A key repeated in x adds its product once per entry.
		for (int i = 0; i < x.index; i++)
			sum += m.get(x.keys[i]) * x.values[i];
		return sum;
	}
}
