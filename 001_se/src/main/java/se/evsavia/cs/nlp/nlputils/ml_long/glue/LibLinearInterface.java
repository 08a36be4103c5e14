/*
 * Trains LIBLINEAR in process. train encodes every example through the definition, tracks the
 * largest feature key, and sets the bias feature one past it. It then trains and wraps the model.
 * toFeatures turns a vector into sorted, merged LIBLINEAR features, adding the bias node when bias
 * is at least 0. Training and prediction both use it with the same biasIndex, so the bias lands on
 * the same feature. A two-class model is wrapped as BinaryLinear, which delegates to a
 * MulticlassLinear and adds the raw decision value.
 */
package se.evsavia.cs.nlp.nlputils.ml_long.glue;

import java.util.Collection;
import java.util.List;

import de.bwaldvogel.liblinear.Feature;
import de.bwaldvogel.liblinear.FeatureNode;
import de.bwaldvogel.liblinear.Linear;
import de.bwaldvogel.liblinear.Model;
import de.bwaldvogel.liblinear.Parameter;
import de.bwaldvogel.liblinear.Problem;
import de.bwaldvogel.liblinear.SolverType;
import se.evsavia.cs.nlp.nlputils.core.Pair;
import se.evsavia.cs.nlp.nlputils.ml_long.Classifier;
import se.evsavia.cs.nlp.nlputils.ml_long.LearningAlgorithm;
import se.evsavia.cs.nlp.nlputils.ml_long.MulticlassDefinition;
import se.evsavia.cs.nlp.nlputils.ml_long.SparseVector;
import se.evsavia.cs.nlp.nlputils.ml_long.classifiers.BinaryNumericClassifier;

/**
 * Trains with LIBLINEAR in process. Options as for its train command: -s solver (default 1), -c
 * cost (default 1), -e tolerance (the solver's default), -B bias (default none), and -quiet to
 * silence its output. Feature keys must lie in 1..Integer.MAX_VALUE; labels are the definition's
 * class codes. A two-class model gives a BinaryNumericClassifier, positive for the label met
 * first in training.
 */
public class LibLinearInterface<I, V> extends LearningAlgorithm<MulticlassDefinition<I, V>, I, V> {
	private SolverType solver = SolverType.getById(1);
	private double c = 1;
	/**
	 * NaN marks a tolerance not given, so a default can be chosen once the final solver is known.
	 * A bias of -1 means no bias feature.
	 */
	private double eps = Double.NaN;
	private double bias = -1;

	public LibLinearInterface(String[] argv, int pos) {
		for (int i = pos; i < argv.length; i++) {
			if (argv[i].equals("-s")) solver = SolverType.getById(Integer.parseInt(argv[++i]));
			else if (argv[i].equals("-c")) c = Double.parseDouble(argv[++i]);
			else if (argv[i].equals("-e")) eps = Double.parseDouble(argv[++i]);
			else if (argv[i].equals("-B")) bias = Double.parseDouble(argv[++i]);
			else if (argv[i].equals("-quiet")) Linear.disableDebugOutput();
			else throw new IllegalArgumentException("Unknown parameter: " + argv[i]);
		}
		// This runs after all options are read, so the default follows the final -s whatever the
		// option order.
		if (Double.isNaN(eps)) {
			// the defaults of LIBLINEAR's train command
			switch (solver.getId()) {
			case 0: case 2: case 5: case 6: eps = 0.01; break;
			case 11: eps = 0.001; break;
			default: eps = 0.1;
			}
		}
	}

	static Feature[] toFeatures(SparseVector sv, double bias, int biasIndex) {
		// The copy keeps the caller's vector untouched. sortIndices then gives the strictly
		// ascending keys that LIBLINEAR needs, summing the values of repeated keys.
		SparseVector s = sv.copy();
		s.sortIndices();
		// The extra slot holds the bias node, which stays last because biasIndex exceeds every
		// training key.
		Feature[] x = new Feature[s.index + (bias >= 0 ? 1 : 0)];
		for (int i = 0; i < s.index; i++) {
			if (s.keys[i] > Integer.MAX_VALUE || s.keys[i] < 1)
				throw new IllegalArgumentException("LIBLINEAR needs feature indices in 1.." + Integer.MAX_VALUE + ": " + s.keys[i]);
			x[i] = new FeatureNode((int) s.keys[i], s.values[i]);
		}
		if (bias >= 0) x[s.index] = new FeatureNode(biasIndex, bias);
		return x;
	}

	@Override
	public Classifier<I, V> train(MulticlassDefinition<I, V> def, List<Pair<I, V>> examples) {
		Problem prob = new Problem();
		prob.l = examples.size();
		prob.y = new double[prob.l];
		SparseVector[] xs = new SparseVector[prob.l];
		// Starting at 0 means a problem whose vectors are all empty gets biasIndex 1.
		long maxIndex = 0;
		for (int i = 0; i < prob.l; i++) {
			Pair<I, V> e = examples.get(i);
			xs[i] = new SparseVector();
			def.encodeInstance(e.left, xs[i]);
			prob.y[i] = def.encodeClass(e.right);
			for (int k = 0; k < xs[i].index; k++)
				maxIndex = Math.max(maxIndex, xs[i].keys[k]);
		}
		// The check makes maxIndex + 1 fit an int. Example: maxIndex 7 gives biasIndex 8, and
		// prob.n is 8 with a bias and 7 without.
		if (maxIndex >= Integer.MAX_VALUE) throw new IllegalArgumentException("Feature index too large: " + maxIndex);
		int biasIndex = (int) maxIndex + 1;
		// LIBLINEAR refuses a problem without features (e.g. a feature search's empty start set);
		// one unused feature makes it learn the constant model.
		prob.n = bias >= 0 ? biasIndex : Math.max(1, (int) maxIndex);
		prob.bias = bias;
		prob.x = new Feature[prob.l][];
		for (int i = 0; i < prob.l; i++)
			prob.x[i] = toFeatures(xs[i], bias, biasIndex);
		Model model = Linear.train(prob, new Parameter(solver, c, eps));
		if (model.getNrClass() == 2) return new BinaryLinear<I, V>(def, model, biasIndex);
		return new MulticlassLinear<I, V>(def, model, biasIndex);
	}

	static class MulticlassLinear<I, V> extends Classifier<I, V> {
		private static final long serialVersionUID = 0L;

		final MulticlassDefinition<I, V> def;
		final Model model;
		final int biasIndex;

		MulticlassLinear(MulticlassDefinition<I, V> def, Model model, int biasIndex) {
			this.def = def;
			this.model = model;
			this.biasIndex = biasIndex;
		}

		Feature[] features(SparseVector sv) {
			// model.getBias() returns the bias used in training, so prediction adds the same bias
			// feature, or none if the bias was negative.
			return toFeatures(sv, model.getBias(), biasIndex);
		}

		@Override
		public V classify(I input) {
			SparseVector sv = new SparseVector();
			def.encodeInstance(input, sv);
			// predict returns the label as a double, which is cast back to the definition's class
			// code.
			return def.decodeClass((int) Linear.predict(model, features(sv)));
		}

		/** Decision values in the collection's order; a label the model lacks scores -infinity. */
		@Override
		public void computeScoresRestricted(I instance, Collection<V> alternatives, double[] scores) {
			SparseVector sv = new SparseVector();
			def.encodeInstance(instance, sv);
			int[] labels = model.getLabels();
			double[] dec = new double[labels.length];
			Linear.predictValues(model, features(sv), dec);
			// A two-class model fills only dec[0], the value for labels[0]. The second label gets
			// its negation so the two scores compare as in a binary decision.
			if (labels.length == 2) dec[1] = -dec[0];
			int k = 0;
			for (V v : alternatives) {
				int code = def.encodeClass(v);
				scores[k] = Double.NEGATIVE_INFINITY;
				for (int i = 0; i < labels.length; i++)
					if (labels[i] == code) scores[k] = dec[i];
				k++;
			}
		}
	}

	static class BinaryLinear<I, V> extends BinaryNumericClassifier<I, V> {
		private static final long serialVersionUID = 0L;

		private final MulticlassLinear<I, V> m;

		BinaryLinear(MulticlassDefinition<I, V> def, Model model, int biasIndex) {
			// Wrapping a MulticlassLinear reuses its classify and restricted scoring. Only apply
			// talks to the model directly.
			m = new MulticlassLinear<I, V>(def, model, biasIndex);
		}

		@Override
		public V classify(I input) {
			return m.classify(input);
		}

		@Override
		public void computeScoresRestricted(I instance, Collection<V> alternatives, double[] scores) {
			m.computeScoresRestricted(instance, alternatives, scores);
		}

		@Override
		public double apply(SparseVector encoded) {
			// One slot is enough because this wrapper is built only for two-class models, which
			// yield a single decision value.
			double[] dec = new double[1];
			Linear.predictValues(m.model, m.features(encoded), dec);
			return dec[0];
		}
	}
}
