package se.evsavia.cs.nlp.nlputils.ml;

import java.io.Serializable;

import se.evsavia.cs.nlp.nlputils.core.Pair;

/**
 * A learning problem: the training examples, their encoding as sparse vectors for a given
 * output, the best output under a model (argmax), the output with the highest score plus cost
 * (maxLoss) and the cost of a guess. A definition serves its examples one at a time through
 * reset, hasNextExample and nextExample.
 */
public abstract class ProblemDefinition<I, V> implements Serializable {
	private static final long serialVersionUID = 0L;

	public abstract int length();

	public abstract void reset();

	public abstract boolean hasNextExample();

	public abstract Pair<I, V> nextExample();

	/** The vector of input x with output y, or null if it can't be encoded. */
	public abstract SparseVector encode(I x, V y);

	/** The output with the highest score under model, with its vector. */
	public abstract Pair<V, SparseVector> argmax(I x, Model model);

	/** The output with the highest score plus cost against gold y, with its vector. */
	public abstract Pair<V, SparseVector> maxLoss(I x, V y, Model model);

	public abstract double cost(V gold, V guess);

	public abstract void setMaxFeatureIndex(int max);

	/** Ends training: no new feature ids are handed out from here on. */
	public abstract void freeze();

	/** A classifier answering argmax(x, model) for each input x. */
	public Classifier<I, V> createClassifier(Model model) {
		return new ModelClassifier<I, V>(this, model);
	}

	private static class ModelClassifier<I, V> extends Classifier<I, V> {
		private static final long serialVersionUID = 0L;
		private final ProblemDefinition<I, V> def;
		private final Model model;

		ModelClassifier(ProblemDefinition<I, V> def, Model model) {
			this.def = def;
			this.model = model;
		}

		@Override
		public V classify(I x) {
			Pair<V, SparseVector> best = def.argmax(x, model);
			if (best == null)
				throw new IllegalArgumentException("No output could be encoded for this input");
			return best.left;
		}

		/** The definition encodes inputs itself, so there is no separate feature path. */
		@Override
		public V classifyByFeatures(FeatureList features) {
			throw new UnsupportedOperationException("Classify the input itself with classify");
		}
	}
}
