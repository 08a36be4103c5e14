package se.evsavia.cs.nlp.nlputils.ml_long.classifiers;

import java.util.Collection;

import se.evsavia.cs.nlp.nlputils.ml_long.Classifier;
import se.evsavia.cs.nlp.nlputils.ml_long.MulticlassDefinition;
import se.evsavia.cs.nlp.nlputils.ml_long.SparseVector;

/**
 * One-vs-one voting. classifiers holds the pairs (0,1), (0,2), ..., (1,2), ... of classes in
 * that order; a positive decision votes for classes[i], otherwise for classes[j]. The class with
 * most votes wins (the first on ties).
 */
public class PairwiseClassifier<I, V> extends Classifier<I, V> {
	private static final long serialVersionUID = 0L;

	private final MulticlassDefinition<I, V> def;
	private final BinaryNumericClassifier[] classifiers;
	private final Object[] classes;

	public PairwiseClassifier(MulticlassDefinition<I, V> def, BinaryNumericClassifier[] classifiers, Object[] classes) {
		this.def = def;
		this.classifiers = classifiers;
		this.classes = classes;
	}

	private int[] votes(I input) {
		SparseVector sv = new SparseVector();
		def.encodeInstance(input, sv);
		int[] votes = new int[classes.length];
		int k = 0;
		for (int i = 0; i < classes.length; i++)
			for (int j = i + 1; j < classes.length; j++) {
				if (classifiers[k++].apply(sv) > 0) votes[i]++;
				else votes[j]++;
			}
		return votes;
	}

	@Override
	@SuppressWarnings("unchecked")
	public V classify(I input) {
		int[] votes = votes(input);
		int best = 0;
		for (int i = 1; i < votes.length; i++)
			if (votes[i] > votes[best]) best = i;
		return (V) classes[best];
	}

	/** The votes of each class, in the collection's order (0 for a class not voted on). */
	@Override
	public void computeScoresRestricted(I input, Collection<V> alternatives, double[] scores) {
		int[] votes = votes(input);
		int n = 0;
		for (V v : alternatives) {
			scores[n] = 0;
			for (int i = 0; i < classes.length; i++)
				if (classes[i].equals(v)) scores[n] = votes[i];
			n++;
		}
	}
}
