package se.evsavia.cs.nlp.nlputils.ml_long.glue;

import java.io.IOException;
import java.util.Collection;

import libsvm.svm;
import libsvm.svm_model;
import libsvm.svm_node;
import se.evsavia.cs.nlp.nlputils.ml_long.MulticlassDefinition;
import se.evsavia.cs.nlp.nlputils.ml_long.SparseVector;
import se.evsavia.cs.nlp.nlputils.ml_long.classifiers.BinaryNumericClassifier;

/**
 * A LibSVM model read from a model file (labels are the definition's class codes). For a
 * two-class model apply gives the decision value, positive for the model's first label.
 * Class scores are the decision value (two classes, the second label scoring its negation) or
 * LibSVM's one-vs-one votes.
 */
public class LibSVMClassifier<I, V> extends BinaryNumericClassifier<I, V> {
	private static final long serialVersionUID = 0L;

	private final svm_model model;
	private final MulticlassDefinition<I, V> def;

	public LibSVMClassifier(String modelFile, MulticlassDefinition<I, V> def) throws IOException {
		this.model = svm.svm_load_model(modelFile);
		this.def = def;
	}

	static svm_node[] toNodes(SparseVector sv) {
		SparseVector s = sv.copy();
		s.sortIndices();
		svm_node[] x = new svm_node[s.index];
		for (int i = 0; i < s.index; i++) {
			if (s.keys[i] > Integer.MAX_VALUE || s.keys[i] < 1)
				throw new IllegalArgumentException("LibSVM needs feature indices in 1.." + Integer.MAX_VALUE + ": " + s.keys[i]);
			x[i] = new svm_node();
			x[i].index = (int) s.keys[i];
			x[i].value = s.values[i];
		}
		return x;
	}

	@Override
	public V classify(I input) {
		SparseVector sv = new SparseVector();
		def.encodeInstance(input, sv);
		return def.decodeClass((int) svm.svm_predict(model, toNodes(sv)));
	}

	@Override
	public double apply(SparseVector encoded) {
		if (svm.svm_get_nr_class(model) != 2)
			throw new UnsupportedOperationException("Decision value of a " + svm.svm_get_nr_class(model) + "-class model");
		double[] dec = new double[1];
		svm.svm_predict_values(model, toNodes(encoded), dec);
		return dec[0];
	}

	/** Scores in the collection's order; a class the model lacks scores -infinity. */
	@Override
	public void computeScoresRestricted(I instance, Collection<V> alternatives, double[] scores) {
		SparseVector sv = new SparseVector();
		def.encodeInstance(instance, sv);
		int k = svm.svm_get_nr_class(model);
		int[] labels = new int[k];
		svm.svm_get_labels(model, labels);
		double[] dec = new double[k * (k - 1) / 2];
		svm.svm_predict_values(model, toNodes(sv), dec);
		double[] byLabel = new double[k];
		if (k == 2) {
			byLabel[0] = dec[0];
			byLabel[1] = -dec[0];
		} else
			for (int i = 0, p = 0; i < k; i++)
				for (int j = i + 1; j < k; j++)
					byLabel[dec[p++] > 0 ? i : j]++;
		int n = 0;
		for (V v : alternatives) {
			int code = def.encodeClass(v);
			scores[n] = Double.NEGATIVE_INFINITY;
			for (int i = 0; i < k; i++)
				if (labels[i] == code) scores[n] = byLabel[i];
			n++;
		}
	}
}
