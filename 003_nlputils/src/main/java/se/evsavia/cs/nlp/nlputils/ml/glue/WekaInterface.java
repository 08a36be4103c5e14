/*
 * Exposes a Weka-backed ProbabilityClassifier entry point. trainClassifier returns a new
 * WekaClassifier without reading the ARFF file or the parameters, and both classification methods
 * of that classifier throw a RuntimeException when called.
 */
package se.evsavia.cs.nlp.nlputils.ml.glue;

import se.evsavia.cs.nlp.nlputils.ml.FeatureList;
import se.evsavia.cs.nlp.nlputils.ml.ProbabilityClassifier;

/**
 * Interfaces to the WEKA classifier toolkit.
 * 
 * @experimental
 *
 */
public class WekaInterface {
	
	@SuppressWarnings("unchecked")
	static ProbabilityClassifier trainClassifier(String arffFile, String[] parameters) {
		// TODO: implement
		return new WekaClassifier();
	}
	
	/**
	 * Holds no state of its own, so classifying or computing probabilities gives no result.
	 */
	private static class WekaClassifier<I, V> extends ProbabilityClassifier<I, V> {

		private static final long serialVersionUID = 0L;

		/* (non-Javadoc)
		 * @see se.evsavia.cs.nlp.nlputils.ml.ProbabilityClassifier#classifyByFeatures(se.evsavia.cs.nlp.nlputils.ml.FeatureList)
		 */
		@Override
		public V classifyByFeatures(FeatureList features) {
			throw new RuntimeException("Unimplemented!");
		}

		/* (non-Javadoc)
		 * @see se.evsavia.cs.nlp.nlputils.ml.ProbabilityClassifier#computeProbabilitiesByFeatures(se.evsavia.cs.nlp.nlputils.ml.FeatureList, double[])
		 */
		@Override
		public void computeProbabilitiesByFeatures(FeatureList features,
				double[] probs) {
			throw new RuntimeException("Unimplemented!");
		}
		
		
	}

}
