package se.evsavia.cs.nlp.nlputils.ml_long.algorithms;

import se.evsavia.cs.nlp.nlputils.ml_long.Model;
import se.evsavia.cs.nlp.nlputils.ml_long.ProblemDefinition;
import se.evsavia.cs.nlp.nlputils.ml_long.SparseVector;

/**
 * Passive-aggressive update. Options: C (default unbounded), maximizeLoss (loss-augmented
 * decoding), usePA2, sorted (true: the problem's representations already have ascending keys),
 * sqrt (true: the margin is the square root of the cost, false: the cost itself).
 */
public class PAUpdate<I, V> extends OnlineUpdater<I, V> {
	private boolean maximizeLoss = false;
	private boolean usePA2 = false;
	private boolean sorted = false;
	private boolean sqrt = true;
	private double C = Double.MAX_VALUE;

	private SparseVector yrep = new SparseVector(), yhatrep = new SparseVector(), diff = new SparseVector();
	private double[] result = new double[2];
	private double tau;

	// For keeping statistics:
	private double sumCost;
	private int count;

	public PAUpdate(String[] args, int i) {
		while (i < args.length) {
			if (args[i].equals("maximizeLoss")) maximizeLoss = Boolean.parseBoolean(args[++i]);
			else if (args[i].equals("usePA2")) usePA2 = Boolean.parseBoolean(args[++i]);
			else if (args[i].equals("C")) C = Double.parseDouble(args[++i]);
			else if (args[i].equals("sorted")) sorted = Boolean.parseBoolean(args[++i]);
			else if (args[i].equals("sqrt")) sqrt = Boolean.parseBoolean(args[++i]);
			else throw new IllegalArgumentException("Unknown parameter: " + args[i]);
			i++;
		}
	}

	@Override
	public void calculateUpdate(ProblemDefinition<I, V> def, Model w, I x, V y) {
		def.encode(x, y, yrep);
		V yhat = maximizeLoss ? def.maxLoss(x, y, w, yhatrep, result) : def.argmax(x, w, yhatrep, result);
		double cost = def.cost(x, y, yhat);
		double loss = w.score(yhatrep) - w.score(yrep) + (sqrt ? Math.sqrt(cost) : cost);
		tau = 0;
		if (loss > 0) {
			if (!sorted) {
				yrep.sortIndices();
				yhatrep.sortIndices();
			}
			diff.clear();
			SparseVector.sortedSubtract(diff, yrep, yhatrep);
			double sqrDist = SparseVector.sortedSqrLength(diff);
			if (sqrDist > 0) {
				// PA-II divides by sqrDist + 1/(2C); PA-I caps the step at C.
				if (usePA2) tau = loss / (sqrDist + 0.5 / C);
				else tau = Math.min(C, loss / sqrDist);
			}
		}
		sumCost += cost;
		count++;
	}

	@Override
	public void updateModel(double scale, Model w) {
		if (tau != 0) w.update(tau * scale, diff);
	}

	@Override
	public void roundStatistics() {
		if (count > 0) System.out.println("Average cost: " + (sumCost / count));
		sumCost = 0;
		count = 0;
	}
}
