package se.evsavia.cs.nlp.nlputils.ml_long.algorithms;

import se.evsavia.cs.nlp.nlputils.ml_long.Model;
import se.evsavia.cs.nlp.nlputils.ml_long.ProblemDefinition;
import se.evsavia.cs.nlp.nlputils.ml_long.SparseVector;

/**
 * Updates the model to maximize the AUC-measure (ranking accuracy) between the
 * gold standard and the N best derivations according to the model. When N is
 * low, this becomes the standard algorithm for the max-loss (Hinge) objective.
 * With a high N, it optimizes ranking accuracy.
 */
public class AUCUpdate<I, V> extends OnlineUpdater<I, V> {

	public static final int UNIFORM_UPDATE = 0,
			PROPORTIONAL_UPDATE = 1,
			MAXSCORE_UPDATE = 2,
			MAXLOSS_UPDATE = 3;

	private static double TOLERANCE = 1e-6;

	private int updateType = UNIFORM_UPDATE;
	private int N = 1;

	// representation vectors for the gold standard and current prediction
	private SparseVector yrep = new SparseVector(), yhatrep = new SparseVector();

	// representation vectors for the N-best list
	private SparseVector[] reps;

	// predictions (best and N-best)
	private V[] ybars;
	private double[] scores;

	// temporary variables for the calls to argmax etc
	private double[] results = new double[2];

	// keep track of the update
	double tau, yscore;
	int n;

	// gold standard
	V y;

	// were all scores in the N-best list (close to) zero?
	boolean allZero = false;

	public AUCUpdate(String[] args, int i) {

		for (int j = i; j < args.length; ++j)
			if (args[j].equals("N"))
				N = Integer.parseInt(args[++j]);
			else if (args[j].equals("updateType"))
				updateType = Integer.parseInt(args[++j]);
			else
				throw new IllegalArgumentException("Unknown parameter: "
						+ args[j]);

		if (updateType == UNIFORM_UPDATE || updateType == PROPORTIONAL_UPDATE) {
			// allocate arrays to keep track of N-best list
			reps = new SparseVector[N];
			for (int k = 0; k < N; k++)
				reps[k] = new SparseVector();

			scores = new double[N];
			ybars = (V[]) new Object[N];
		}
	}

	@Override
	public void calculateUpdate(ProblemDefinition<I, V> pb, Model m, I x, V gold) {

		y = gold;

		pb.encode(x, y, yrep);
		yscore = m.score(yrep);
		switch (updateType) {
		case UNIFORM_UPDATE:

			// uniformly update examples with high score
			n = pb.findNBest(x, m, N, ybars, reps, scores);
			int nerr = 0;
			for (int k = 0; k < n; ++k) {
				if (ybars[k] != y && scores[k] >= yscore
						&& !ybars[k].equals(y))
					++nerr;
			}

			if (nerr == 0)
				tau = 0;
			else
				tau = -1.0 / nerr;

			break;
		case PROPORTIONAL_UPDATE:

			n = pb.findNBest(x, m, N, ybars, reps, scores);
			double norm = 0;
			nerr = 0;
			allZero = true;
			for (int k = 0; k < n; ++k) {
				if (Math.abs(scores[k]) > TOLERANCE)
					allZero = false;
				if (ybars[k] != y && scores[k] >= yscore
						&& !ybars[k].equals(y)) {
					norm += scores[k] - yscore;
					++nerr;
				}
			}
			if (allZero && nerr > 0)
				tau = -1.0 / nerr;
			else if (norm < TOLERANCE)
				tau = 0;
			else
				tau = -1.0 / norm;
			break;

		case MAXSCORE_UPDATE:
			Object ybar = pb.argmax(x, m, yhatrep, results);
			if (y != ybar && !y.equals(ybar))
				tau = 1;
			else
				tau = 0;
			break;

		case MAXLOSS_UPDATE:
			ybar = pb.maxLoss(x, y, m, yhatrep, results);
			if (y != ybar && !y.equals(ybar))
				tau = 1;
			else
				tau = 0;
			break;

		default:
			throw new RuntimeException("Illegal update type!");
		}
	}

	@Override
	public void updateModel(double stepEta, Model m) {

		if (tau == 0)
			return;

		m.update(stepEta, yrep);
		switch (updateType) {

		case UNIFORM_UPDATE:
			for (int k = 0; k < n; k++) {
				if (ybars[k] != y && scores[k] >= yscore
						&& !ybars[k].equals(y)) {
					m.update(stepEta * tau, reps[k]);
				}
			}
			break;

		case PROPORTIONAL_UPDATE:
			if (allZero) {
				for (int k = 0; k < n; k++) {
					if (ybars[k] != y && scores[k] >= yscore
							&& !ybars[k].equals(y)) {
						m.update(stepEta * tau, reps[k]);
					}
				}
			} else {
				for (int k = 0; k < n; k++) {
					if (ybars[k] != y && scores[k] >= yscore
							&& !ybars[k].equals(y)) {
						double newTau = tau * (scores[k] - yscore);
						if (newTau > -TOLERANCE)
							continue;
						m.update(stepEta * newTau, reps[k]);
					}
				}
			}
			break;

		case MAXLOSS_UPDATE:
		case MAXSCORE_UPDATE:
			m.update(-stepEta, yhatrep);
			break;
		default:
			break;

		}

	}

	@Override
	public void roundStatistics() {
	}

}
