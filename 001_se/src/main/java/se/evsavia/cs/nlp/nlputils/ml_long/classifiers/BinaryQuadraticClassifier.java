package se.evsavia.cs.nlp.nlputils.ml_long.classifiers;

import java.util.HashSet;

import se.evsavia.cs.nlp.nlputils.ml_long.MulticlassDefinition;
import se.evsavia.cs.nlp.nlputils.ml_long.SparseVector;

/**
 * A quadratic function of binary features: with S the features whose value is nonzero,
 * f = sum over k in S of linear[k] + sum over pairs k, l in S of the weight of l in row k - rho, where
 * row k lists partners indices[k] with weights weights[k] (each pair stored once). f > 0 gives labels[0], else labels[1].
 */
public class BinaryQuadraticClassifier<I, V> extends BinaryNumericClassifier<I, V> {
	private static final long serialVersionUID = 0L;

	private final MulticlassDefinition<I, V> def;
	private final V[] labels;
	private final double[] linear;
	private final int[][] indices;
	private final double[][] weights;
	private final double rho;

	public BinaryQuadraticClassifier(MulticlassDefinition<I, V> def, V[] labels, double[] linear, int[][] indices, double[][] weights, double rho) {
		this.def = def;
		this.labels = labels;
		this.linear = linear;
		this.indices = indices;
		this.weights = weights;
		this.rho = rho;
	}

	@Override
	public double apply(SparseVector encoded) {
		HashSet<Integer> active = new HashSet<Integer>();
		for (int i = 0; i < encoded.index; i++)
			if (encoded.values[i] != 0 && encoded.keys[i] >= 0 && encoded.keys[i] < linear.length)
				active.add((int) encoded.keys[i]);
		double f = -rho;
		for (int k : active) {
			f += linear[k];
			if (indices[k] == null) continue;
			for (int j = 0; j < indices[k].length; j++)
				if (active.contains(indices[k][j])) f += weights[k][j];
		}
		return f;
	}

	@Override
	public V classify(I input) {
		SparseVector sv = new SparseVector();
		def.encodeInstance(input, sv);
		return apply(sv) > 0 ? labels[0] : labels[1];
	}
}
