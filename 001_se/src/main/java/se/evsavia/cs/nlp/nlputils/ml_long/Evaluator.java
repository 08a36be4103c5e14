package se.evsavia.cs.nlp.nlputils.ml_long;

import java.util.ArrayList;

import se.evsavia.cs.nlp.nlputils.core.Pair;

/** Scores a classifier on a test set; higher is better. */
public interface Evaluator {
	double evaluate(Classifier classifier, ArrayList<Pair<FeatureList, String>> testSet);
}
