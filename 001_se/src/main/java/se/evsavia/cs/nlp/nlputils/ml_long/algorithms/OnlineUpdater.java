/*
 * Base for online updaters: calculateUpdate stores one example's step, which updateModel then
 * applies, scaled, to any model.
 */
package se.evsavia.cs.nlp.nlputils.ml_long.algorithms;

import se.evsavia.cs.nlp.nlputils.ml_long.Model;
import se.evsavia.cs.nlp.nlputils.ml_long.ProblemDefinition;

public abstract class OnlineUpdater<I, V> {
	public abstract void calculateUpdate(ProblemDefinition<I, V> definition, Model model, I x, V y);
	public abstract void updateModel(double scale, Model w);
	/**
	 * Called once before training and after each round; does nothing unless overridden.
	 */
	public void roundStatistics() { }
}
