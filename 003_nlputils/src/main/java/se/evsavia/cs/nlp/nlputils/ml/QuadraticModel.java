package se.evsavia.cs.nlp.nlputils.ml;

import gnu.trove.TIntDoubleHashMap;
import gnu.trove.TLongDoubleHashMap;
import gnu.trove.TLongDoubleIterator;

/**
 * A linear model over the features and the products of every pair of distinct features, i.e.
 * x is expanded to (x_i for each key i, x_i*x_j for each keys i &lt; j). Scores, updates, dot
 * products and distances are all taken in that expanded space.
 */
public class QuadraticModel extends Model {
	private static final long serialVersionUID = 0L;

	private TLongDoubleHashMap w = new TLongDoubleHashMap();
	private transient TLongDoubleHashMap prepared;

	public QuadraticModel() {
	}

	/** The expanded vector: key i as i, the pair i &lt; j as (i+1)*2^32 + j. */
	static TLongDoubleHashMap expand(SparseVector v, double s, TLongDoubleHashMap out) {
		TIntDoubleHashMap m = toMap(v, 1, new TIntDoubleHashMap());
		int[] keys = m.keys();
		java.util.Arrays.sort(keys);
		for (int a = 0; a < keys.length; a++) {
			double xa = m.get(keys[a]);
			out.adjustOrPutValue(keys[a], s * xa, s * xa);
			for (int b = a + 1; b < keys.length; b++) {
				long pair = ((long) keys[a] + 1) << 32 | (keys[b] & 0xffffffffL);
				double p = s * xa * m.get(keys[b]);
				out.adjustOrPutValue(pair, p, p);
			}
		}
		return out;
	}

	@Override
	public double score(SparseVector x) {
		return dot(w, x);
	}

	@Override
	public void update(double s, SparseVector x) {
		expand(x, s, w);
	}

	@Override
	public void prepareDot(SparseVector v) {
		prepared = expand(v, 1, new TLongDoubleHashMap());
	}

	@Override
	public double dot(SparseVector u) {
		return dot(prepared, u);
	}

	@Override
	public double sqrDiff(SparseVector a, SparseVector b) {
		TLongDoubleHashMap d = expand(b, -1, expand(a, 1, new TLongDoubleHashMap()));
		double sum = 0;
		for (TLongDoubleIterator it = d.iterator(); it.hasNext(); ) {
			it.advance();
			sum += it.value() * it.value();
		}
		return sum;
	}

	/** Drops the weights that are exactly zero. */
	@Override
	public void prune() {
		TLongDoubleHashMap kept = new TLongDoubleHashMap();
		for (TLongDoubleIterator it = w.iterator(); it.hasNext(); ) {
			it.advance();
			if (it.value() != 0) kept.put(it.key(), it.value());
		}
		w = kept;
	}

	private static double dot(TLongDoubleHashMap m, SparseVector x) {
		TLongDoubleHashMap e = expand(x, 1, new TLongDoubleHashMap());
		double sum = 0;
		for (TLongDoubleIterator it = e.iterator(); it.hasNext(); ) {
			it.advance();
			sum += m.get(it.key()) * it.value();
		}
		return sum;
	}
}
