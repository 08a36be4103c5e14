package se.evsavia.cs.nlp.nlputils.ml_long;

import java.io.Serializable;
import java.util.Collection;

/**
 * A trained classifier. Only classify is required; the other operations throw unless a subclass
 * supports them. Score arrays are filled in the order of the classes the classifier knows, or in
 * the given collection's order for the restricted forms.
 */
public abstract class Classifier<I, V> implements Serializable {
	private static final long serialVersionUID = 0L;

	public abstract V classify(I input);

	public V classifyByFeatures(FeatureList fl) {
		throw new UnsupportedOperationException("classifyByFeatures: " + getClass().getName());
	}

	public V classifyRestricted(I input, Collection<V> alternatives) {
		throw new UnsupportedOperationException("classifyRestricted: " + getClass().getName());
	}

	public V classifyByFeaturesRestricted(FeatureList fl, Collection<V> alternatives) {
		throw new UnsupportedOperationException("classifyByFeaturesRestricted: " + getClass().getName());
	}

	public void computeScores(I instance, double[] scores) {
		throw new UnsupportedOperationException("computeScores: " + getClass().getName());
	}

	public void computeScoresRestricted(I instance, Collection<V> alternatives, double[] scores) {
		throw new UnsupportedOperationException("computeScoresRestricted: " + getClass().getName());
	}

	public void computeScoresByFeatures(FeatureList fl, double[] scores) {
		throw new UnsupportedOperationException("computeScoresByFeatures: " + getClass().getName());
	}

	public void computeScoresByFeaturesRestricted(FeatureList fl, Collection<V> alternatives, double[] scores) {
		throw new UnsupportedOperationException("computeScoresByFeaturesRestricted: " + getClass().getName());
	}

	/**
	 * Writes up to k best outputs for input into out, best first, with their scores and
	 * representations, and returns how many were written.
	 */
	public int nbest(int k, I input, V[] out, double[] scores, SparseVector[] reps) {
		throw new UnsupportedOperationException("nbest: " + getClass().getName());
	}
}
