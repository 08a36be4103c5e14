package se.evsavia.cs.nlp.nlputils.ml_long;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import se.evsavia.cs.nlp.nlputils.core.Pair;

/**
 * Feature selection: search returns the chosen features (names) and feature pairs, each with the
 * gain it brought.
 */
public abstract class FeatureSearch {

	/** Features and pairs that are always in the set. */
	public abstract void setStartSets(Collection<String> features, Collection<Pair<String, String>> pairs);

	public abstract List<Pair<Object, Double>> search(ArrayList<Pair<FeatureList, String>> trnSet, ArrayList<Pair<FeatureList, String>> tst, String learnerName, String learnerOpts, Evaluator eval);
}
