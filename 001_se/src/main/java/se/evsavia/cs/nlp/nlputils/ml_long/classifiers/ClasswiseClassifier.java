/*
 * Picks a class by encoding the input once through the definition and reading a decision value
 * from each binary classifier, where classifiers[i] speaks for values[i]. classify and
 * computeScores walk the classifiers in array order. The restricted methods find each
 * alternative's classifier by equals on values.
 */
package se.evsavia.cs.nlp.nlputils.ml_long.classifiers;

import java.util.Collection;

import se.evsavia.cs.nlp.nlputils.ml_long.Classifier;
import se.evsavia.cs.nlp.nlputils.ml_long.MulticlassDefinition;
import se.evsavia.cs.nlp.nlputils.ml_long.SparseVector;

/**
 * One-vs-rest: classifiers[i] scores values[i] against the rest; the class with the highest
 * decision value wins (the first on ties).
 */
public class ClasswiseClassifier<I, V> extends Classifier<I, V> {
	private static final long serialVersionUID = 0L;

	private final MulticlassDefinition<I, V> def;
	private final BinaryNumericClassifier[] classifiers;
	private final Object[] values;

	public ClasswiseClassifier(MulticlassDefinition<I, V> def, BinaryNumericClassifier[] classifiers, Object[] values) {
		this.def = def;
		this.classifiers = classifiers;
		this.values = values;
	}

	private SparseVector encode(I input) {
		SparseVector sv = new SparseVector();
		def.encodeInstance(input, sv);
		return sv;
	}

	@Override
	@SuppressWarnings("unchecked")
	public V classify(I input) {
		SparseVector sv = encode(input);
		int best = 0;
		// With the strict greater-than test, index 0 stays chosen if every score is -infinity or
		// NaN.
		double bs = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < classifiers.length; i++) {
			double s = classifiers[i].apply(sv);
			if (s > bs) {
				bs = s;
				best = i;
			}
		}
		return (V) values[best];
	}

	@Override
	public void computeScores(I instance, double[] scores) {
		SparseVector sv = encode(instance);
		// scores must hold at least classifiers.length entries and is filled in classifier order.
		for (int i = 0; i < classifiers.length; i++)
			scores[i] = classifiers[i].apply(sv);
	}

	/** Scores in the collection's order; a class without a classifier scores -infinity. */
	@Override
	public void computeScoresRestricted(I instance, Collection<V> alternatives, double[] scores) {
		SparseVector sv = encode(instance);
		int k = 0;
		for (V v : alternatives) {
			double s = Double.NEGATIVE_INFINITY;
			// If a class occurs twice in values, the last match sets the score.
			for (int i = 0; i < values.length; i++)
				if (values[i].equals(v)) s = classifiers[i].apply(sv);
			scores[k++] = s;
		}
	}

	@Override
	public V classifyRestricted(I input, Collection<V> alternatives) {
		double[] s = new double[alternatives.size()];
		computeScoresRestricted(input, alternatives, s);
		V best = null;
		int k = 0;
		double bs = Double.NEGATIVE_INFINITY;
		for (V v : alternatives) {
			// The null test makes the first alternative win even when every score is -infinity. An
			// empty collection returns null.
			if (best == null || s[k] > bs) {
				best = v;
				bs = s[k];
			}
			k++;
		}
		return best;
	}
}
