package se.evsavia.cs.nlp.nlputils.ml;

import java.io.Serializable;

/**
 * Maps an input to an output value. classify extracts the input's features into list and hands
 * them to classifyByFeatures; a classifier without an extractor is used through
 * classifyByFeatures alone.
 */
public abstract class Classifier<I, V> implements Serializable {
	private static final long serialVersionUID = 0L;

	protected FeatureExtractor<I, ?> extractor;
	protected FeatureList list;

	@SuppressWarnings("unchecked")
	public V classify(I x) {
		if (((FeatureExtractor<I, Object>) extractor).extractFeatures(x, list) != 1)
			throw new RuntimeException("Could not extract features!");
		return classifyByFeatures(list);
	}

	public abstract V classifyByFeatures(FeatureList features);
}
