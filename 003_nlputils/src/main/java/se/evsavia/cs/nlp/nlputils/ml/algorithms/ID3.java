/*
 * Binds a learner to multiclass problem definitions; train returns no classifier and throws a
 * RuntimeException on every call.
 */
package se.evsavia.cs.nlp.nlputils.ml.algorithms;

import se.evsavia.cs.nlp.nlputils.ml.Classifier;
import se.evsavia.cs.nlp.nlputils.ml.MulticlassDefinition;

public class ID3<I,V> extends LearningAlgorithm<MulticlassDefinition<I,V>,I,V> {

	@Override
	public Classifier<I, V> train(MulticlassDefinition<I, V> data) {
		throw new RuntimeException("Unimplemented!");
	}

}
