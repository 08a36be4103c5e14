package se.evsavia.cs.nlp.nlputils.ml_long;

import gnu.trove.TLongDoubleHashMap;

/** A sparse weight vector; any long is a valid key. */
public class LinearModel extends Model {
	private static final long serialVersionUID = 0L;

	private TLongDoubleHashMap w;

	public LinearModel() {
		w = new TLongDoubleHashMap();
	}

	/** A model with room for initialSize weights before it grows. */
	public LinearModel(int initialSize) {
		w = new TLongDoubleHashMap(initialSize);
	}

	@Override
	public double score(SparseVector x) {
		double s = 0;
		for (int i = 0; i < x.index; i++)
			s += x.values[i] * w.get(x.keys[i]);
		return s;
	}

	@Override
	public void update(double s, SparseVector x) {
		for (int i = 0; i < x.index; i++) {
			double v = s * x.values[i];
			w.adjustOrPutValue(x.keys[i], v, v);
		}
	}

	@Override
	public void update(long f, double v) {
		w.adjustOrPutValue(f, v, v);
	}

	@Override
	public void clear() {
		w.clear();
	}

	@Override
	public double modelSqrNorm() {
		double s = 0;
		for (double v : w.getValues())
			s += v * v;
		return s;
	}
}
