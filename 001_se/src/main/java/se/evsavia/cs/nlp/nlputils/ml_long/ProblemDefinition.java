package se.evsavia.cs.nlp.nlputils.ml_long;

import java.io.Serializable;

/**
 * A structured prediction problem: inputs I, outputs V, a joint representation encode(x, y) and
 * a cost. Every method that takes an output vector clears it first.
 */
public abstract class ProblemDefinition<I, V> implements Serializable {
	private static final long serialVersionUID = 0L;

	/** out = representation of (x, y). */
	public abstract void encode(I x, V y, SparseVector out);

	/** The highest-scoring output; out = its representation, res[0] = its score. */
	public abstract V argmax(I x, Model m, SparseVector out, double[] res);

	/**
	 * The output maximizing score + cost(gold, y); out = its representation, res[0] = its cost and
	 * res[1] = its loss score(yhat) - score(gold) + cost (0 when it is the gold output).
	 */
	public abstract V maxLoss(I x, V gold, Model m, SparseVector out, double[] res);

	/**
	 * Writes up to n best outputs, best first, into out with their representations (reps[i] must
	 * be allocated) and scores, and returns how many were written. out is typed Object[] because
	 * updaters pass arrays created as Object[] (AUCUpdate), which a V[] in a subclass that fixes V
	 * would fail to take.
	 */
	public abstract int findNBest(I x, Model m, int n, Object[] out, SparseVector[] reps, double[] scores);

	public abstract double cost(I x, V gold, V guess);

	public abstract Classifier<I, V> createClassifier(Model m);

	/** The integer code of a class, for learners that work on encoded classes. */
	public int encodeClass(V v) {
		throw new UnsupportedOperationException("encodeClass: " + getClass().getName());
	}

	/** out = representation of the input alone, for learners that work on encoded inputs. */
	public void encodeInstance(I x, SparseVector out) {
		throw new UnsupportedOperationException("encodeInstance: " + getClass().getName());
	}

	/** Shared form of the results of a derivation search: fills maxLoss's res from its parts. */
	protected static void setLoss(double[] res, boolean isGold, double guessScore, double goldScore, double cost) {
		res[0] = cost;
		res[1] = isGold ? 0.0 : guessScore - goldScore + cost;
	}

	/** A classifier that decodes with argmax under a fixed model. */
	public static class LinearClassifier<I, V> extends Classifier<I, V> {
		private static final long serialVersionUID = 0L;

		protected final ProblemDefinition<I, V> def;
		protected final Model model;

		public LinearClassifier(ProblemDefinition<I, V> def, Model model) {
			this.def = def;
			this.model = model;
		}

		@Override
		public V classify(I input) {
			return def.argmax(input, model, new SparseVector(), new double[2]);
		}

		@Override
		public int nbest(int k, I input, V[] out, double[] scores, SparseVector[] reps) {
			return def.findNBest(input, model, k, out, reps, scores);
		}

		public Model getModel() {
			return model;
		}
	}
}
