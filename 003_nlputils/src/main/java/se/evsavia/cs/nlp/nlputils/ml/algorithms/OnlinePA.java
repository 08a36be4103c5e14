/*
 * Passive-aggressive updater for structured online learning. calculateUpdate scores the true
 * output and a guessed output under the model, forms a margin loss with the square root of the
 * cost, and derives a step size tau. That step, together with both feature encodings, is kept in
 * fields. updateModel must then be called for the same example, to move the model toward the true
 * encoding and away from the guess.
 */
package se.evsavia.cs.nlp.nlputils.ml.algorithms;

import se.evsavia.cs.nlp.nlputils.core.Pair;
import se.evsavia.cs.nlp.nlputils.ml.Model;
import se.evsavia.cs.nlp.nlputils.ml.ProblemDefinition;
import se.evsavia.cs.nlp.nlputils.ml.SparseVector;

public class OnlinePA<I, V> extends OnlineUpdater<I, V> {
	private boolean maximizeLoss = false;
	private boolean usePA2;
	/**
	 * Step-size cap for the clipped variant; the default is effectively unbounded.
	 */
	private double C = Double.MAX_VALUE;
	
	// Save the feature representation of the 
	// guessed/true output, and the step size:
	private SparseVector yrep, yhatrep;
	private double tau;
	
	// For keeping statistics:
	private double sumCost;
	private int count;

	public OnlinePA(String[] args, int i) {
		while(i < args.length) {
			if(args[i].equals("maximizeLoss")) {
				i++;
				this.maximizeLoss = Boolean.parseBoolean(args[i]);
			}
			else if(args[i].equals("usePA2")) {
				i++;
				this.usePA2 = Boolean.parseBoolean(args[i]);
			}
			else if(args[i].equals("C")) {
				i++;
				this.C = Double.parseDouble(args[i]);
			}
			else throw new IllegalArgumentException("Unknown parameter: "+args[i]);
			i++;
		}
	}

	@Override
	public void calculateUpdate(ProblemDefinition<I, V> def, Model w, I x, V y_true) {
		this.yrep = def.encode(x, y_true);
		Pair<V,SparseVector> pair = null;
		if(this.maximizeLoss) {
			pair = def.maxLoss(x, y_true, w);
		}
		else {
			pair = def.argmax(x, w);
		}
		V y_guess = pair.left;
		this.yhatrep = pair.right;
		double cost = def.cost(y_true, y_guess);
		// Calculate the update:
		double yhatScore = w.score(yhatrep);
		double ytrueScore = w.score(yrep);
		double loss = yhatScore - ytrueScore + Math.sqrt(cost);
		// Example: loss 2, squared distance 4 and C 0.1 give tau 0.5 in the clipped variant,
		// reduced to 0.1.
		if(loss > 0) {
			double sqrDist = w.sqrDiff(yhatrep, yrep);
			if(usePA2) {
				this.tau = loss / (sqrDist + 0.5/C);
			}
			else {
				this.tau = loss / sqrDist;
				if(tau > C) {
					tau = C;
				}
			}
		}
		else {
			// Clearing the encodings turns later updateModel calls for this example into no-ops.
			yhatrep = yrep = null;
		}
		this.sumCost += cost;
		count++;
	}

	@Override
	public void updateModel(double scale, Model w) {
		if(yrep != null) {
			w.update(tau * scale, yrep);
			// Adds tau times scale to the true encoding and subtracts it from the guessed one;
			// OnlineAlgorithm passes 1 for the live model and the averaging weight for the
			// averaged one.
			w.update(-tau * scale, yhatrep);
		}
	}
	
	@Override
	public void roundStatistics() {
		// Cost statistics are per round and reset here after printing.
		System.out.println("Average cost: " + (sumCost / count));
		sumCost = 0;
		count = 0;
	}
}
