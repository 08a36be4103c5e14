package se.evsavia.cs.nlp.nlputils.ml;

import java.io.Serializable;

/** Fills a feature list from an input. */
public abstract class FeatureExtractor<I, V> implements Serializable {
	private static final long serialVersionUID = 0L;

	/** Returns 1 on success; any other value means the features could not be extracted. */
	public abstract int extractFeatures(I x, FeatureList<V> out);
}
