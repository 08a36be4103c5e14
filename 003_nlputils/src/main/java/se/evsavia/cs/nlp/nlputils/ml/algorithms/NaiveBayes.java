/*
 * Trains a multinomial naive Bayes classifier from labelled examples. One pass counts how often
 * each class occurs and, per class and feature slot, how often each feature value occurs. The
 * counts then become log priors and smoothed log likelihoods. The tables are handed to an inner
 * classifier that scores every class and returns the highest-scoring one.
 */
package se.evsavia.cs.nlp.nlputils.ml.algorithms;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.HashMap;

import se.evsavia.cs.nlp.nlputils.core.Pair;
import se.evsavia.cs.nlp.nlputils.ml.Classifier;
import se.evsavia.cs.nlp.nlputils.ml.FeatureDeclaration;
import se.evsavia.cs.nlp.nlputils.ml.FeatureExtractor;
import se.evsavia.cs.nlp.nlputils.ml.FeatureList;
import se.evsavia.cs.nlp.nlputils.ml.MulticlassDefinition;

public class NaiveBayes<I, V> extends LearningAlgorithm<MulticlassDefinition<I, V>, I, V> {
	private FeatureExtractor<I, ?> extractor;
	private FeatureDeclaration decl;
	/**
	 * Additive smoothing constant added to every value count; it also sets the probability given
	 * to values never seen with a class.
	 */
	private double lambda;

	public NaiveBayes(FeatureDeclaration decl, FeatureExtractor<I, ?> extractor, double lambda) {
		this.extractor = extractor;
		this.decl = decl;
		this.lambda = lambda;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Classifier<I, V> train(MulticlassDefinition<I, V> definition) {
		FeatureList list = new FeatureList(decl);
		Object[] features = list.features;

		HashMap featureCounts = new HashMap();
		HashMap classCounts = new HashMap();
		int t = 0;
		// The definition is only read forward here and is not reset, so it must be positioned at
		// its first example when train is called.
		while(definition.hasNextExample()) {
			t++;
			Pair<I, V> pair = definition.nextExample();
			addOne(classCounts, pair.right);
			// The extractor fills the shared list in place, so features always holds the current
			// example's values; any return other than 1 aborts training.
			if(extractor.extractFeatures(pair.left, list) != 1) throw new RuntimeException("Could not extract features!");
			HashMap[] counts = (HashMap[]) featureCounts.get(pair.right);
			if(counts == null) {
				counts = new HashMap[decl.size()];
				for(int i = 0; i < decl.size(); i++) counts[i] = new HashMap();
				featureCounts.put(pair.right, counts);
			}
			for(int i = 0; i < features.length; i++) {
				addOne(counts[i], features[i]);
			}
		}
		// Get the classes in an Array<V>:
		Object[] tmp = (Object[]) Array.newInstance(classCounts.keySet().iterator().next().getClass(), 0);
		Object[] classes = classCounts.keySet().toArray(tmp);
		double[] priors = new double[classes.length];
		int i = 0;
		for(int e : (Collection<Integer>) classCounts.values()) {
			// Log prior is log(classCount / totalExamples), e.g. 3 of 12 examples gives log(0.25).
			priors[i++] = Math.log(e/(double)t);
		}
		// Featurewise multinomial NB:
		double[][] defaults = new double[classes.length][features.length];
		HashMap[][] fmaps = new HashMap[classes.length][];
		for(int j = 0; j < classes.length; j++) {
			HashMap[] jfmaps = new HashMap[features.length];
			HashMap[] fcount = (HashMap[]) featureCounts.get(classes[j]);
			for(int k = 0; k < features.length; k++) {
				jfmaps[k] = new HashMap();
				// n counts the distinct values seen for this feature within this class, which sets
				// how much smoothing mass the denominator carries.
				int n = fcount[k].keySet().size();
				for(Object val : fcount[k].keySet()) {
					double numer = (int)fcount[k].get(val) + lambda;
					// Example: class count 10, values seen 6, 3 and 1 times (n = 3), lambda 1; the
					// first value gets log(7/13).
					double denom = (int) classCounts.get(classes[j]) + n*lambda;
					double result = numer / denom;
					jfmaps[k].put(val, Math.log(result));
				}
				double numer = lambda;
				double denom = (int) classCounts.get(classes[j]) + n*lambda;
				// Any value never seen with this class scores log(lambda/denom), e.g. log(1/13) in
				// the example above.
				defaults[j][k] = Math.log(numer/denom);
			}
			fmaps[j] = jfmaps;
		}
		if(classes.length != fmaps.length || fmaps.length != priors.length) throw new RuntimeException(
				"Illegal!");
		return new NaiveBayesClassifier<I, V>(extractor, (V[]) classes, priors, fmaps, defaults);
	}

	/**
	 * Stores 1 for a new key, otherwise the previous count plus one.
	 */
	private <V2> void addOne(HashMap<V2, Integer> map, V2 o) {
		Integer res = map.get(o);
		map.put(o, (res == null) ? 1 : res+1);
	}

	private class NaiveBayesClassifier<In, Out> extends Classifier<In, Out> {
		private static final long serialVersionUID = 0L;
		private Out[] classes;
		private double[] priors;
		/*
		 * maps[i][j] = Map<PossibleValue, logProbability> for feature jth, class
		 * ith:
		 */
		private HashMap<Object, Double>[][] maps;
		private double[][] defaults;

		NaiveBayesClassifier(FeatureExtractor<In, ?> extractor, Out[] classes, double[] priors, HashMap<Object, Double>[][] maps,
				double[][] defaults) {
			this.extractor = extractor;
			this.list = new FeatureList(NaiveBayes.this.decl);
			this.priors = priors;
			this.classes = classes;
			this.maps = maps;
			this.defaults = defaults;
		}

		@Override
		public Out classifyByFeatures(FeatureList list) {
			double topValue = Double.NEGATIVE_INFINITY;
			int topClass = 0;
			// Each class's score is its log prior plus one log likelihood per feature slot; a
			// value missing from the map falls back to that class's default.
			for(int i = 0; i < priors.length; i++) {
				double thisValue = priors[i];
				for(int j = 0; j < list.features.length; j++) {
					Double weight = maps[i][j].get(list.features[j]);
					thisValue += weight == null ? defaults[i][j] : weight;
				}
				// The strict comparison keeps the earlier class on ties.
				if(thisValue > topValue) {
					topValue = thisValue;
					topClass = i;
				}
			}
			return classes[topClass];
		}
	}
}
