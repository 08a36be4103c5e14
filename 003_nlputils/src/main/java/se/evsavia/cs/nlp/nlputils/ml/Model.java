package se.evsavia.cs.nlp.nlputils.ml;

import gnu.trove.TIntDoubleHashMap;

import java.io.Serializable;

/**
 * A weight vector scored against sparse vectors. prepareDot(v) followed by dot(u) gives the
 * inner product of v and u in the model's feature space (not the weights times u), so a learner
 * can fill a kernel matrix without building a model for each row.
 */
public abstract class Model implements Serializable {
	private static final long serialVersionUID = 0L;

	/** Weights times x. */
	public abstract double score(SparseVector x);

	/** Adds s times x to the weights. */
	public abstract void update(double s, SparseVector x);

	public abstract void prepareDot(SparseVector v);

	public abstract double dot(SparseVector u);

	/** Squared distance between a and b in the model's feature space. */
	public abstract double sqrDiff(SparseVector a, SparseVector b);

	/** Frees memory held by weights that do not change any score. */
	public abstract void prune();

	/** Adds s times v to map, per key (repeated keys add up), and returns map. */
	static TIntDoubleHashMap toMap(SparseVector v, double s, TIntDoubleHashMap map) {
		for (int i = 0; i < v.index; i++)
			map.adjustOrPutValue(v.keys[i], s * v.values[i], s * v.values[i]);
		return map;
	}
}
