package se.evsavia.cs.nlp.nlputils.ml_long.classifiers;

import se.evsavia.cs.nlp.nlputils.ml_long.SparseVector;

/** Always answers the same class; as a binary classifier it always votes for its first label. */
public class UnaryClassifier<I, V> extends BinaryNumericClassifier<I, V> {
	private static final long serialVersionUID = 0L;

	private final V value;

	public UnaryClassifier(V value) {
		this.value = value;
	}

	@Override
	public V classify(I input) {
		return value;
	}

	@Override
	public double apply(SparseVector encoded) {
		return 1.0;
	}
}
