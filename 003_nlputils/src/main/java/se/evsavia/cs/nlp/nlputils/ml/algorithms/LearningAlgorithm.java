/*
 * Base for learners: train turns a problem definition of type L into a Classifier, and help
 * returns a default text naming the runtime class.
 */
package se.evsavia.cs.nlp.nlputils.ml.algorithms;

import se.evsavia.cs.nlp.nlputils.ml.Classifier;
import se.evsavia.cs.nlp.nlputils.ml.ProblemDefinition;

public abstract class LearningAlgorithm<L extends ProblemDefinition<I,V>,I,V> {

	
	public abstract Classifier<I,V> train(L data);
	
	public String help() {
		return "The algorithm ("+getClass().getName()+") does not have a help text.";
	}

}
