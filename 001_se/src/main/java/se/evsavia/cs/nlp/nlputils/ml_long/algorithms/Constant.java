/*
 * Training ignores the problem and the examples and wraps the label read at construction in a
 * UnaryClassifier.
 */
package se.evsavia.cs.nlp.nlputils.ml_long.algorithms;

import java.util.List;

import se.evsavia.cs.nlp.nlputils.core.Pair;
import se.evsavia.cs.nlp.nlputils.ml_long.Classifier;
import se.evsavia.cs.nlp.nlputils.ml_long.LearningAlgorithm;
import se.evsavia.cs.nlp.nlputils.ml_long.MulticlassDefinition;
import se.evsavia.cs.nlp.nlputils.ml_long.classifiers.UnaryClassifier;

/** Trivial classifier that always returns a constant class */
public class Constant<I> extends LearningAlgorithm<MulticlassDefinition<I,String>,I,String>
{
    private String value;
    
    /**
     * Reads only argv[pos]; any later arguments are ignored.
     */
    public Constant(String[] argv, int pos) { value = argv[pos]; }
    
    @Override
    public Classifier<I,String> train(MulticlassDefinition<I,String> problem, List<Pair<I,String>> training)
    {
	return new UnaryClassifier<>(value);
    }
}
