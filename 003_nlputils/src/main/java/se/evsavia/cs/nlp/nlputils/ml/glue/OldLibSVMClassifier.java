package se.evsavia.cs.nlp.nlputils.ml.glue;

import java.io.IOException;

import libsvm.svm;
import libsvm.svm_model;
import libsvm.svm_node;
import se.evsavia.cs.nlp.nlputils.ml.FeatureList;
import se.evsavia.cs.nlp.nlputils.ml.NumericEncoding;
import se.evsavia.cs.nlp.nlputils.ml.ProbabilityClassifier;

/**
 * A LIBSVM model file used through the LIBSVM library: features are numbered by the encoding
 * (each known value an id with value 1), the model's label is decoded by the encoding.
 */
public class OldLibSVMClassifier<I, V> extends ProbabilityClassifier<I, V> {
	private static final long serialVersionUID = 0L;

	private svm_model model;
	private NumericEncoding<V> enc;

	public OldLibSVMClassifier(String modelFile, NumericEncoding<V> enc) throws IOException {
		this.model = svm.svm_load_model(modelFile);
		this.enc = enc;
	}

	private svm_node[] nodes(FeatureList features) {
		int[] ids = enc.encode(features);
		svm_node[] x = new svm_node[ids.length];
		for (int i = 0; i < ids.length; i++) {
			x[i] = new svm_node();
			x[i].index = ids[i];
			x[i].value = 1.0;
		}
		return x;
	}

	@Override
	public V classifyByFeatures(FeatureList features) {
		return enc.decodeTarget((int) svm.svm_predict(model, nodes(features)));
	}

	/**
	 * One probability per class, in the model's label order. A model trained without
	 * probability estimates (svm-train -b 1) gives 1 for the predicted class and 0 for the rest.
	 */
	@Override
	public void computeProbabilitiesByFeatures(FeatureList features, double[] probs) {
		if (svm.svm_check_probability_model(model) == 1) {
			svm.svm_predict_probability(model, nodes(features), probs);
			return;
		}
		int predicted = (int) svm.svm_predict(model, nodes(features));
		int[] labels = new int[svm.svm_get_nr_class(model)];
		svm.svm_get_labels(model, labels);
		for (int i = 0; i < labels.length; i++)
			probs[i] = labels[i] == predicted ? 1 : 0;
	}
}
