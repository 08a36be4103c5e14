/*
 * Trains a linear model from training pairs. For each example it keeps the gold encoding and every
 * distinct max-loss competitor found so far, and fits one weight per (gold, competitor)
 * constraint. Each pass calls maxLoss with the current model. A positive loss whose competitor is
 * new adds a row and a column to K. After every N_INCREMENT such additions, and at the end of a
 * pass, LBFGS refits the weights and the model is rebuilt. Passes repeat until one adds no
 * constraint. Rows of K and entries of exps follow svs order; columns of K and alphas follow
 * constraint order.
 */
package se.evsavia.cs.nlp.nlputils.ml_long.algorithms;

import gnu.trove.TDoubleArrayList;
import gnu.trove.TIntArrayList;
import gnu.trove.TObjectIntHashMap;

import java.util.ArrayList;
import java.util.List;

import se.evsavia.cs.nlp.nlputils.core.Pair;
import se.evsavia.cs.nlp.nlputils.math.BLAS;
import se.evsavia.cs.nlp.nlputils.math.DMatrix;
import se.evsavia.cs.nlp.nlputils.math.DVector;
import se.evsavia.cs.nlp.nlputils.ml_long.Classifier;
import se.evsavia.cs.nlp.nlputils.ml_long.LearningAlgorithm;
import se.evsavia.cs.nlp.nlputils.ml_long.LinearModel;
import se.evsavia.cs.nlp.nlputils.ml_long.Model;
import se.evsavia.cs.nlp.nlputils.ml_long.ProblemDefinition;
import se.evsavia.cs.nlp.nlputils.ml_long.SparseVector;
import se.evsavia.cs.nlp.nlputils.optimization.DiffFunction;
import se.evsavia.cs.nlp.nlputils.optimization.LBFGSGlue;
import se.evsavia.cs.nlp.nlputils.optimization.UnconstrainedOptimizer;

/**
 * Trains a model to satisfy a batch of constraints of the form
 * 
 * gold standard derivation is better than any non-gold alternative.
 * 
 * The constraints are added one-by-one, and a new model is trained
 * after every N_INCREMENT additions and at the end of each pass.
 * 
 */
public class BatchMEC<I, V>
	extends LearningAlgorithm<ProblemDefinition<I, V>, I, V> {
	static final int N_INCREMENT = 100;
	
	/**
	 * Weight of the squared-L2 penalty gamma * sum(alpha^2) that each objective below adds.
	 */
	private double gamma = 1.0;
	
	/**
	 * All stored vectors: for each example its gold encoding is added first, then its competitors.
	 */
	private ArrayList<SparseVector> svs;
	/**
	 * For each example, the svs indices of its vectors; position 0 is the gold.
	 */
	private ArrayList<TIntArrayList> examples;
	/**
	 * Parallel to examples: position 0 holds 0.0 for the gold, later positions hold the loss
	 * reported for each competitor.
	 */
	private ArrayList<TDoubleArrayList> costs;
	/**
	 * For each constraint (one per alpha), the svs index of its competitor; apindices holds the
	 * svs index of the gold of the same example.
	 */
	private TIntArrayList aindices;
	private TIntArrayList apindices;
	private TDoubleArrayList maxCosts;
	private DVector alphas;
	/**
	 * K[r][j] = dot(svs[r], gold_j) - dot(svs[r], competitor_j), so K times alpha gives each
	 * stored vector's score under the model sum_j alpha_j (gold_j - competitor_j).
	 */
	private DMatrix K;
	/**
	 * One entry per svs row, holding scores or their exponentials as filled by an objective's
	 * compute; computeGradient reads these, so compute must run on the same point first.
	 */
	private DVector exps;
	private TDoubleArrayList denoms, nums;
	
	private TObjectIntHashMap exIndex;
	
	/**
	 * Reused output buffer for maxLoss; it is copied before storing, so later calls do not change
	 * stored vectors.
	 */
	private SparseVector rep = new SparseVector();
	
	private double [] result = new double[2];
	
	private  UnconstrainedOptimizer optimizer;
	
	public BatchMEC(String [] cmd, int from) {
		optimizer = new LBFGSGlue(200, 1.0e-7);
		BLAS.setNative(true);
		// Arguments after from are read as name/value pairs; only gamma is accepted, and any other
		// name throws.
		for (int i = from; i < cmd.length; ++i) {
			if (cmd[i].equals("gamma"))
				gamma = Double.parseDouble(cmd[++i]);
			else 
				throw new IllegalArgumentException("Unknown parameter: " + cmd[i]);
		}
	}
	
	@Override
	public Classifier<I, V> train(ProblemDefinition<I, V> pb, List<Pair<I, V>> training) {
		
		// All state is reset, so each call starts with no constraints and an empty K.
		exIndex = new TObjectIntHashMap();
		examples = new ArrayList<TIntArrayList>();
		aindices = new TIntArrayList();
		apindices = new TIntArrayList();
		maxCosts = new TDoubleArrayList();
		svs = new ArrayList<SparseVector>();
		costs = new ArrayList<TDoubleArrayList>();
		
		exps = new DVector(0);
		denoms = new TDoubleArrayList();
		nums = new TDoubleArrayList();

		K = new DMatrix(0, 0);
		alphas = new DVector(0);

		Model m = new LinearModel();
		
		int newConst;
		do {
			newConst = 0;
			int cnt = 0;
			int nExamples = 0;
			int nCorrect = 0;
			for (Pair<I, V> ex : training) {

				V ybar = pb.maxLoss(ex.left, ex.right, m, rep, result);
				Pair<V, SparseVector> ybarpair = new Pair<V, SparseVector>(ybar, rep.copy());
				
				// Only a positive loss can produce a constraint; otherwise the example counts as
				// correct.
				double mloss = result[1];
				++nExamples;
				if (mloss > 0) {
					
					// exIndex stores index + 1 so that 0 means "not present"
					int index = exIndex.get(ex);
					// Trove's get returns 0 for a missing key, so a missing example becomes -1
					// here and is added.
					index = index-1;
					if (index == -1)
						index = addExample(pb, ex, m);

					// A competitor whose vector equals one already stored for this example, the
					// gold included, adds nothing and prints "-".
					if (!hasNegative(index, ybarpair)) {
						System.out.print(".");
						System.out.flush();
						addNegative(index, ybarpair, mloss, m);
						cnt++;
						newConst = 1;
						// Refitting every N_INCREMENT constraints lets later examples in the same
						// pass be scored by an updated model.
						if (cnt == N_INCREMENT) {
							m = null;
							m = createNewModel();
							cnt = 0;
						}
					} else {
						System.out.print("-");
					}
				} else {
					++ nCorrect;
					System.out.print("+");
				}
				System.out.flush();
			}
			
			// Constraints added since the last refit are fitted before the pass ends, so the
			// returned model covers all of them.
			if (cnt > 0) {
				m = null;
				m = createNewModel(); 
			}
			
			System.out.println(" [" + K.m + "x" + K.n + "]" +
					" (" + nCorrect + "/" + nExamples +  ")");
			
		} while (newConst != 0);
		return pb.createClassifier(m);
	}
	
	
	
	/**
	 * Stores the gold encoding in svs with cost 0.0, zeroes the per-example slots, adds its K row,
	 * and returns the example's position in examples.
	 */
	private int addExample(ProblemDefinition<I, V> pb, Pair<I, V> ex, Model m) {

		TIntArrayList plist = new TIntArrayList(2);
		plist.add(svs.size());

		SparseVector sv = new SparseVector();
		pb.encode(ex.left, ex.right, sv);
		svs.add(sv);

		int retval = examples.size();
		examples.add(plist);

		TDoubleArrayList mcost = new TDoubleArrayList(2);
		mcost.add(0.0);
		costs.add(mcost);

		exIndex.put(ex, retval+1);

		addRow(m, sv);
		
		denoms.add(0.0);
		nums.add(0.0);
		maxCosts.add(0.0);

		return retval;
	}

	/**
	 * Appends a K row for sv, filled for every existing constraint, and grows exps by one; the
	 * model serves only as a dot-product helper with sv prepared.
	 */
	private void addRow(Model m, SparseVector sv) {
		K.addRows(1);
		
		// add row
		m.prepareDot(sv);
		int prev = -1;
		double dsv = 0;
		for (int j = 0; j < alphas.length; ++j) {
			int apindex = apindices.get(j);
			
			// Constraints of one example are appended consecutively with the same gold, so its dot
			// product is reused; for example, constraints 4 and 5 with gold at svs index 3 compute
			// dot(sv, svs[3]) once.
			if (apindex != prev) {
				prev = apindex;
				dsv = m.dot(svs.get(apindex));
			}
			double k = dsv - m.dot(svs.get(aindices.get(j)));
			
			K.set(K.m-1, j, k);
		}
		exps.addElements(1);
	}
	
	/**
	 * Fills the new last column over all current rows as dot with sv0 (gold) minus dot with sv1
	 * (competitor).
	 */
	private void addColumn(Model m, SparseVector sv0, SparseVector sv1) {

		K.addCols(1);
		
		m.prepareDot(sv0);
		for (int i = 0; i < K.m; ++i) {
			double k = m.dot(svs.get(i));
			K.set(i, K.n-1, k);
		}
		
		m.prepareDot(sv1);
		for (int i = 0; i < K.m; ++i) {
			double k = m.dot(svs.get(i));
			K.set(i, K.n-1, K.get(i, K.n-1) - k);
		}
	}
	
	private boolean hasNegative(int index, Pair<V, SparseVector> pv) {
		TIntArrayList ilist = examples.get(index);

		for (int i = 0; i < ilist.size(); ++i)
			if (svs.get(ilist.get(i)).equals(pv.right))
				return true;

		return false;
	}

	/**
	 * The index lists and svs get the new entry before addRow, but alphas grows only after it. So
	 * addRow fills only old columns, and addColumn, run once the new row exists, fills the new
	 * column including that row.
	 */
	private void addNegative(final int index, final Pair<V, SparseVector> pv, final double cost, Model m) {

		TIntArrayList ilist = examples.get(index);
		int thisIndex = svs.size();
		ilist.add(thisIndex);

		aindices.add(thisIndex);
		apindices.add(ilist.get(0));

		TDoubleArrayList clist = costs.get(index);
		clist.add(cost);

		svs.add(pv.right);
		
		addRow(m, pv.right);
		addColumn(m, svs.get(ilist.get(0)), pv.right);
		
		alphas.addElements(1);
		// A new constraint starts at weight 0, so the next optimization starts from the previous
		// solution padded with zero.
		alphas.set(alphas.length-1, 0);

		// Keeps the largest competitor cost per example, which LogCostP1Sum uses.
		if (cost > maxCosts.get(index))
			maxCosts.set(index, cost);
	}

	/**
	 * LBFGS starts from the current alphas and works on alphas.data; the fresh model is w = sum_i
	 * alpha_i (gold_i - competitor_i).
	 */
	private Model createNewModel() {
		Model m = new LinearModel();
		DiffFunction post = new LogPost();
		optimizer.minimize(post, alphas.data, alphas.length);
		for (int i = 0; i < alphas.length; ++i) {
			m.update(alphas.get(i), svs.get(apindices.get(i)));
			m.update(-alphas.get(i), svs.get(aindices.get(i)));			
		}
		return m;
	}

	
	/**
	 * Negative log-likelihood of each gold under a softmax over its example's stored vectors, plus
	 * the L2 penalty.
	 */
	private class LogPost extends DiffFunction {
		private double prior;
		
		@Override
		public double compute(double[] x) {
			double post = 0.0;
			// Pointing alphas at the optimizer's array makes K times alpha use the point being
			// evaluated.
			alphas.data = x;

			exps.addAX(K, alphas, 1, 0);

			BLAS.apply_exp(exps.data, svs.size());

			for (int i = 0; i < examples.size(); ++i) {
				TIntArrayList ilist = examples.get(i);

				double num = Math.log(exps.get(ilist.get(0)));
				double denom = 0.0;

				for (int j = 0; j < ilist.size(); ++j) {
					denom += exps.get(ilist.get(j));
				}

				denoms.set(i, denom);

				// Adds -log(exp(s_gold) / sum_k exp(s_k)); for example, scores 2 and 0 give
				// -log(e^2/(e^2+1)) ≈ 0.127.
				post -= num - Math.log(denom);
			}

			double p = 0.0;
			for (int i = 0; i < alphas.length; ++i) {
				double alpha = alphas.get(i);
				p += gamma * alpha *  alpha;
			}
			prior = p;
			
			// A NaN value, such as one caused by overflow in exp, is reported as positive
			// infinity.
			if (Double.isNaN(post + prior))
				return Double.POSITIVE_INFINITY;
			else
				return post + prior;
		}

		/**
		 * Per example, the gradient adds the softmax-weighted mean of K[k][i] minus the gold's K
		 * entry, then adds 2 * gamma * alpha_i.
		 */
		@Override
		public void computeGradient(double[] x, double[] grad) {
			double n = 0;
			for (int i = 0; i < alphas.length; ++i) {
                grad[i] = 0.0;
                for (int j = 0; j < examples.size(); ++j) {
                	TIntArrayList ilist = examples.get(j);
                	double z0 = K.get(ilist.get(0), i);
                	double num = z0 * exps.get(ilist.get(0));
                	for (int k = 1; k < ilist.size(); ++k)
                		num += exps.get(ilist.get(k)) * K.get(ilist.get(k), i);
                	grad[i] += -z0 + num / denoms.get(j);
                }
                grad[i] += 2.0 * gamma * alphas.get(i);
                // n accumulates the squared gradient norm, which is printed.
                n += grad[i] * grad[i];
            }
			System.out.println("Gradient norm: " + n);
		}
	}
	
	/**
	 * Expected competitor cost under the same softmax, sum_k p_k c_k, plus exp(gamma * sum
	 * alpha^2) as the penalty.
	 */
	private class CostSum extends DiffFunction {
		private double prior;
		
		@Override
		public double compute(double[] x) {
			double post = 0;
			alphas.data = x;
			exps.addAX(K, alphas, 1, 0);

			for (int i = 0; i < examples.size(); ++i) {
				TIntArrayList ilist = examples.get(i);

				double denom = 0;
				double num = 0;
				for (int j = 0; j < ilist.size(); ++j) {
					double z = exps.get(ilist.get(j));
					z = Math.exp(z);
					exps.set(ilist.get(j), z);
					
					denom += z;
					if (j > 0)
						num += z * costs.get(i).get(j);
				}
				nums.set(i, num);
				denoms.set(i, denom);
				post += num / denom;
			}

			double p = 0.0;
			for (int i = 0; i < alphas.length; ++i) {
				double alpha = alphas.get(i);
				p += gamma * alpha *  alpha;
			}
			// expm1(p) + 1 equals exp(p); the gradient multiplies the penalty's derivative by this
			// value to match.
			prior = Math.expm1(p) + 1.0;

			return post + prior;
		}

		@Override
		public void computeGradient(double[] x, double[] grad) {
			double n = 0;
			for (int i = 0; i < alphas.length; ++i) {
				grad[i] = 0.0;
                for (int j = 0; j < examples.size(); ++j) {
                	TIntArrayList ilist = examples.get(j);
                	TDoubleArrayList clist = costs.get(j);
                	double num = 0;
                	double cnum = 0;
                	for (int k = 0; k < ilist.size(); ++k) {
                		double z = exps.get(ilist.get(k));
                		double zz = K.get(ilist.get(k), i);
                		double tmp = z * zz;
                		num += tmp;
                		if (k == 0) continue;
                		cnum += tmp * clist.get(k);
                	}
                	double denom = denoms.get(j);
                	double nnum = nums.get(j);

                	// Quotient rule: the local num is the derivative of denom and cnum that of
                	// nnum, giving (cnum - nnum * num / denom) / denom.
                	grad[i] += (cnum - nnum * num/denom) / denom;
                }
                grad[i] += 2.0 * gamma * alphas.get(i) * prior;
                n += grad[i] * grad[i];
            }
			System.out.println("Gradient norm: " + n);
			
		}
		
	}
	
	/**
	 * Per example, minimizes -log((mcost * denom - num) / denom), the log of the max cost minus
	 * the expected cost, plus the L2 penalty.
	 */
	private class LogCostP1Sum extends DiffFunction {
		private double prior;
		
		@Override
		public double compute(double[] x) {
			double post = 0;
			alphas.data = x;
			exps.addAX(K, alphas, 1, 0);

			for (int i = 0; i < examples.size(); ++i) {
				TIntArrayList ilist = examples.get(i);

				double denom = 0;
				double num = 0;
				for (int j = 0; j < ilist.size(); ++j) {
					double z = exps.get(ilist.get(j));
					z = Math.exp(z);
					exps.set(ilist.get(j), z);
					
					denom += z;
					if (j > 0)
						num += z * costs.get(i).get(j);
				}
				nums.set(i, num);
				denoms.set(i, denom);
				
				double mcost = maxCosts.get(i);
				post -= Math.log(
						mcost * denom - num
					) - Math.log(denom);
			}

			double p = 0.0;
			for (int i = 0; i < alphas.length; ++i) {
				double alpha = alphas.get(i);
				p += gamma * alpha *  alpha;
			}
			prior = p;

			return post  + prior;
		}

		@Override
		public void computeGradient(double[] x, double[] grad) {
			double n = 0.0;
			for (int i = 0; i < alphas.length; ++i) {
				grad[i] = 0.0;
                for (int j = 0; j < examples.size(); ++j) {
                	TIntArrayList ilist = examples.get(j);
                	double num = 0;
                	double cnum = 0;
                	for (int k = 0; k < ilist.size(); ++k) {
                		double z = exps.get(ilist.get(k));
                		double zz = K.get(ilist.get(k), i);
                		double tmp = z * zz;
                		num += tmp;
                		if (k == 0) continue;
                		cnum += tmp * costs.get(j).get(k);
                	}
               		double m = maxCosts.get(j);
                	// The derivative of -log(m * denom - nums) is -(m * num - cnum) / (m * denom -
                	// nums), and that of +log(denom) is num / denom, with num and cnum the local
                	// derivative sums.
                	grad[i] -= (m * num - cnum) /
               			(m * denoms.get(j) - nums.get(j));
               		grad[i] += num / denoms.get(j);

                }
                grad[i] += 2.0 * gamma * alphas.get(i);
                n += grad[i] * grad[i];
            }
			System.out.println("Gradient norm: " + n);
			
		}		
	}
}
