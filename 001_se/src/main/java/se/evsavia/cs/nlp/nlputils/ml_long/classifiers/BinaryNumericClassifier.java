package se.evsavia.cs.nlp.nlputils.ml_long.classifiers;

import se.evsavia.cs.nlp.nlputils.ml_long.Classifier;
import se.evsavia.cs.nlp.nlputils.ml_long.SparseVector;

/**
 * A two-class classifier with a decision value: apply is positive for the first of its two
 * labels (label 1 under the binarizers, which put that label first) and negative for the other.
 */
public abstract class BinaryNumericClassifier<I, V> extends Classifier<I, V> {
	private static final long serialVersionUID = 0L;

	/** The decision value of an already encoded input. */
	public abstract double apply(SparseVector encoded);
}
