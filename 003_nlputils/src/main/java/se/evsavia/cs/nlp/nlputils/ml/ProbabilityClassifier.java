package se.evsavia.cs.nlp.nlputils.ml;

/** A classifier that can also give a probability for each output value. */
public abstract class ProbabilityClassifier<I, V> extends Classifier<I, V> {
	private static final long serialVersionUID = 0L;

	/** Fills probs with one probability per output value, in the classifier's own label order. */
	public abstract void computeProbabilitiesByFeatures(FeatureList features, double[] probs);
}
