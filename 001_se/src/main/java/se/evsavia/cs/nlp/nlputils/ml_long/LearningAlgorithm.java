package se.evsavia.cs.nlp.nlputils.ml_long;

import java.util.List;

import se.evsavia.cs.nlp.nlputils.core.Pair;

/**
 * A learner for problems of type P. Learners chosen by name through AlgorithmFactory have a
 * public constructor (String[] argv, int pos) reading their options from argv[pos..].
 */
public abstract class LearningAlgorithm<P extends ProblemDefinition<I, V>, I, V> {

	public abstract Classifier<I, V> train(P problem, List<Pair<I, V>> examples);
}
