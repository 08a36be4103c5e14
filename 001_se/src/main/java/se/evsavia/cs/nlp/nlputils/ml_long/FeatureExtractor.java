package se.evsavia.cs.nlp.nlputils.ml_long;

import java.io.Serializable;

/** Fills a FeatureList from an input. */
public abstract class FeatureExtractor<T> implements Serializable {
	private static final long serialVersionUID = 0L;

	public abstract void extractFeatures(T input, FeatureList out);
}
