/*
 * Trains a linear classifier over repeated passes. In each pass, every example's highest-loss
 * output is found by the problem definition under the current model. That output is added as a new
 * competing vector when its cost is positive and it is not already stored for that example. Every
 * stored vector lives in svs. Each example keeps its own encoding at position 0 of its index list,
 * followed by its competitors, and each competitor owns one alpha and one column of K. The alphas
 * are refit by minimizing LogPost after every N_INCREMENT new competitors and at the end of a
 * pass, and the refit model serves the rest of that pass. Training stops after a pass that adds
 * nothing.
 */
package se.evsavia.cs.nlp.nlputils.ml.algorithms;

import gnu.trove.TDoubleArrayList;
import gnu.trove.TIntArrayList;
import gnu.trove.TObjectIntHashMap;

import java.util.ArrayList;

import se.evsavia.cs.nlp.nlputils.core.Pair;
import se.evsavia.cs.nlp.nlputils.math.BLAS;
import se.evsavia.cs.nlp.nlputils.math.DMatrix;
import se.evsavia.cs.nlp.nlputils.math.DVector;
import se.evsavia.cs.nlp.nlputils.ml.Classifier;
import se.evsavia.cs.nlp.nlputils.ml.LinearModel;
import se.evsavia.cs.nlp.nlputils.ml.Model;
import se.evsavia.cs.nlp.nlputils.ml.ProblemDefinition;
import se.evsavia.cs.nlp.nlputils.ml.SparseVector;
import se.evsavia.cs.nlp.nlputils.optimization.DiffFunction;
import se.evsavia.cs.nlp.nlputils.optimization.LBFGSGlue;
import se.evsavia.cs.nlp.nlputils.optimization.UnconstrainedOptimizer;

public class BatchMEC<I,V> extends LearningAlgorithm<ProblemDefinition<I,V>,I,V>{

	/**
	 * Number of new competitors within one pass that triggers a refit, so later examples in the
	 * same pass are scored by a fresh model.
	 */
	static final int N_INCREMENT = 100;
	
	/**
	 * Weight of the penalty gamma times the sum of squared alphas; set by the constructor's
	 * "gamma" argument.
	 */
	private double gamma = 1;
	private ArrayList<SparseVector> svs;
	/**
	 * For each example, indices into svs: entry 0 is the example's own encoding, the rest are its
	 * competitors in the order added.
	 */
	private ArrayList<TIntArrayList> examples;
	private ArrayList<TDoubleArrayList> costs;
	/**
	 * For each alpha k, the svs index of its competitor; apindices holds, at the same k, the svs
	 * index of the owning example's own encoding.
	 */
	private TIntArrayList aindices;
	private TIntArrayList apindices;
	private TDoubleArrayList maxCosts;
	private DVector alphas;
	/**
	 * One row per svs entry and one column per alpha; entry (r,k) comes from the model's dot of
	 * svs[r] with alpha k's own vector minus that of its competitor, so K times alphas gives each
	 * row's score.
	 */
	private DMatrix K;
	private DVector exps;
	private TDoubleArrayList denoms;
	private TDoubleArrayList nums;
	/**
	 * Maps each example Pair to its index plus one, because the map answers 0 for an absent key.
	 */
	private TObjectIntHashMap exIndex;

	private UnconstrainedOptimizer optimizer = new LBFGSGlue(200, 1e-7);
	
	public BatchMEC(String[] args, int start) {
		BLAS.setNative(true);
		// Arguments from start on are read as name/value pairs; only "gamma" is accepted, and a
		// trailing "gamma" with no value makes args[++i] run past the array.
		for (int i = start; i < args.length; i++) {
			if (args[i].equals("gamma"))
				gamma = Double.parseDouble(args[++i]);
			else
				throw new IllegalArgumentException("Unknown parameter: "+args[i]);
		}
	}
	
	@Override
	public Classifier<I,V> train(ProblemDefinition<I,V> data) {
		// All training state is recreated, so each call starts with no constraints and the first
		// pass scores examples with an empty LinearModel.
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
		K = new DMatrix(0,0);
		alphas = new DVector(0);
		Model model = new LinearModel();
		boolean process;
		do {
			data.reset();
			process = false;
			int count = 0;
			int total = 0;
			int zeros = 0;
			while (data.hasNextExample()) {
				Pair<I,V> ex = data.nextExample();
				Pair<V,SparseVector> top = data.maxLoss(ex.left, ex.right, model);
				double cost = data.cost(ex.right, top.left);
				total++;
				if (cost > 0) {
					// A later pass finds the example only if its Pair compares equal to the stored
					// key; otherwise it is registered again.
					int i = exIndex.get(ex) - 1;
					if (i == -1) {
						i = addExample(data,ex,model);
					}
					// A competitor already stored adds nothing, so only new vectors set process
					// and count toward a refit.
					if (!hasNegative(i,top)) {
						System.out.print(".");
						System.out.flush();
						addNegative(i,top,cost,model);
						count++;
						process = true;
						if (count == N_INCREMENT) {
							model = null;
							model = createNewModel();
							count = 0;
						}
					} else {
						System.out.print("-");
					}
				} else {
					zeros++;
					System.out.print("+"); // Can predict it correctly
				}
				System.out.flush();
			}
			if (count > 0) {
				model = null;
				model = createNewModel();
			}
			System.out.println(" ["+K.m+"x"+K.n+"] ("+
					zeros+"/"+total+")");
		} while (process);
		return data.createClassifier(model);
	}

	private int addExample(ProblemDefinition<I, V> data, Pair<I, V> first,
			Model linear) {
		// Stores the own encoding as a new svs row and gives the example zeroed slots in costs,
		// denoms, nums and maxCosts, keeping all per-example lists aligned by index i.
		TIntArrayList newEx = new TIntArrayList(2);
		newEx.add(svs.size());
		SparseVector vector = data.encode(first.left,first.right);
		svs.add(vector);
		int i = examples.size();
		examples.add(newEx);
		TDoubleArrayList c = new TDoubleArrayList(2);
		c.add(0);
		costs.add(c);
		exIndex.put(first,i+1);
		addRow(linear,vector);
		denoms.add(0);
		nums.add(0);
		maxCosts.add(0);
		return i;
	}

	/**
	 * Fills only the existing alpha columns of the new row. The own-vector term is cached and
	 * reused while consecutive alphas share an apindices entry. exps grows so it keeps one slot
	 * per row.
	 */
	private void addRow(Model linear, SparseVector x) {
		K.addRows(1);
		linear.prepareDot(x);
		int prev = -1;
		double cached = 0;
		for (int i = 0; i < alphas.length; i++) {
			int ind = apindices.get(i); 
			if (ind != prev) {
				cached = linear.dot(svs.get(prev = ind));				
			}
			double val = cached - linear.dot(svs.get(aindices.get(i)));
			K.set(K.m-1,i,val);
		}
		exps.addElements(1);
	}
	
	/**
	 * Fills the new alpha's column for every row, including the one addRow just added, as dot with
	 * v minus dot with vn, in two sweeps.
	 */
	private void addColumn(Model linear, SparseVector v, SparseVector vn) {
		K.addCols(1);
		linear.prepareDot(v);
		for (int i = 0; i < K.m; i++) {
			double val = linear.dot(svs.get(i));
			K.set(i, K.n-1, val);
		}
		linear.prepareDot(vn);
		for (int i = 0; i < K.m; i++) {
			double val = linear.dot(svs.get(i));
			K.set(i, K.n-1, K.get(i, K.n-1)-val);
		}
	}

	/**
	 * Uses SparseVector.equals against every vector of the example, including its own encoding.
	 */
	private boolean hasNegative(int i, Pair<V, SparseVector> top) {
		TIntArrayList ex = examples.get(i);
		for (int j = 0; j < ex.size(); j++) {
			if (svs.get(ex.get(j)).equals(top.right))
				return true;
		}
		return false;
	}

	/**
	 * Order matters: addRow runs before alphas grows, so it covers only the old columns, and
	 * addColumn then fills the new column. The new alpha starts at 0, so the optimizer warm-starts
	 * from the previous weights.
	 */
	private void addNegative(int i, Pair<V, SparseVector> top, double cost, Model old) {
		TIntArrayList ex = examples.get(i);
		int n = svs.size();
		ex.add(n);
		aindices.add(n);
		apindices.add(ex.get(0));
		costs.get(i).add(cost);
		svs.add(top.right);
		addRow(old,top.right);
		addColumn(old,svs.get(ex.get(0)),top.right);
		alphas.addElements(1);
		alphas.set(alphas.length-1,0);
		if (cost > maxCosts.get(i)) {
			maxCosts.set(i,cost);
		}
	}
	
	/**
	 * Minimizes in place over alphas.data, then builds the weights as the sum over k of alphas[k]
	 * times (own vector minus competitor).
	 */
	private Model createNewModel() {
		Model model = new LinearModel();
		DiffFunction post = new LogPost();
		optimizer.minimize(post, alphas.data,  alphas.length);
		for (int i = 0; i < alphas.length; i++) {
			model.update(alphas.get(i), svs.get(apindices.get(i)));
			model.update(-alphas.get(i), svs.get(aindices.get(i)));
		}
		return model;
	}

	/**
	 * Expected cost under a softmax over each example's candidates, plus exp of the gamma-weighted
	 * squared norm.
	 */
	private class CostSum extends DiffFunction {

		private double prior;
		
		public double compute(double[] x) {
			double nll = 0;
			alphas.data = x;
			exps.addAX(K,alphas,1,0);
			for (int i = 0; i < examples.size(); i++) {
				TIntArrayList ex = examples.get(i);
				double denom = 0;
				double num = 0;
				for (int j = 0; j < ex.size(); j++) {
					double v = Math.exp(exps.get(ex.get(j)));
					exps.set(ex.get(j),v);
					denom += v;
					if (j > 0) {
						num += v*costs.get(i).get(j);
					}
				}
				nums.set(i, num);
				denoms.set(i,denom); // Saved for the gradient
				nll += num/denom;
			}
			double a2 = 0;
			for (int i = 0; i < alphas.length; i++) {
				double a = alphas.get(i);
				a2 += gamma*a*a;
			}
			// expm1(a2)+1 equals exp(a2); it is kept in prior because its derivative,
			// 2*gamma*a*exp(a2), reuses it.
			prior = Math.expm1(a2)+1;
			return nll+prior;
		}

		public void computeGradient(double[] x, double[] g) {
			double mm = 0;
			for (int k = 0; k < alphas.length; k++) {
				double grad = 0;
				for (int i = 0; i < examples.size(); i++) {
					TIntArrayList ex = examples.get(i);
					double divk = 0;
					double num = 0;
					for (int j = 0; j < ex.size(); j++) {
						double v = exps.get(ex.get(j));
						double dap = K.get(ex.get(j),k);
						divk += v*dap;
						if (j > 0) {
							num += v*dap*costs.get(i).get(j);
						}
					}
					double denom = denoms.get(i);
					// Quotient rule on num/denom: the derivative of num, minus num times the
					// derivative of denom over denom, all divided by denom.
					grad += (num - nums.get(i)*divk/denom)/denom;
				}
				g[k] = grad+2*gamma*alphas.get(k)*prior;
				mm += g[k]*g[k];
			}
			System.out.println("Gradient norm: "+mm);
		}
		
	}
	/**
	 * Negative log-likelihood of each own encoding under a softmax over its candidates, plus gamma
	 * times the squared norm. For example, own vector and one competitor both scoring 0 give exps
	 * 1 and 1, denom 2, adding log 2 ≈ 0.693.
	 */
	private class LogPost extends DiffFunction {
		
		private double prior;
		
		public double compute(double[] x) {
			double nll = 0;
			// Points alphas at the optimizer's array, so every alphas.get in both methods reads
			// the current point x.
			alphas.data = x;
			exps.addAX(K,alphas,1,0);
			BLAS.apply_exp(exps.data,svs.size());
			for (int i = 0; i < examples.size(); i++) {
				TIntArrayList ex = examples.get(i);
				double fv = Math.log(exps.get(ex.get(0)));
				double denom = 0;
				for (int j = 0; j < ex.size(); j++) {
					double v = exps.get(ex.get(j));
					denom += v;
				}
				denoms.set(i,denom); // Saved for the gradient
				nll -= fv-Math.log(denom);
			}
			double a2 = 0;
			for (int i = 0; i < alphas.length; i++) {
				double a = alphas.get(i);
				a2 += gamma*a*a;
			}
			prior = a2;
			// A NaN, as from overflowing exponentials, is reported as positive infinity.
			if (Double.isNaN(nll+prior))
				return Double.POSITIVE_INFINITY;
			return nll+prior;
		}
		
		/**
		 * Only valid right after compute at the same x, since it reads exps and denoms. Per
		 * example, the term is minus K at the own row plus the softmax-weighted mean of column k;
		 * it prints the sum of squared components.
		 */
		public void computeGradient(double[] x, double[] g) {
			double mm = 0;
			for (int k = 0; k < alphas.length; k++) {
				double grad = 0;
				for (int i = 0; i < examples.size(); i++) {
					double denom = denoms.get(i);
					TIntArrayList ex = examples.get(i);
					double divk = 0;
					for (int j = 0; j < ex.size(); j++) {
						double v = exps.get(ex.get(j));
						double dap = K.get(ex.get(j),k);
						divk += v*dap;
					}
					// The correct answer's own score contributes negatively
					grad = grad - K.get(ex.get(0),k) + divk/denom;
				}
				g[k] = grad+2*gamma*alphas.get(k);
				mm += g[k]*g[k];
			}
			System.out.println("Gradient norm: "+mm);
		}
	}

	/**
	 * log(maxCost*denom - num) - log(denom) reduces to log(maxCost minus expected cost), so each
	 * example adds minus that, plus the squared-norm prior.
	 */
	private class LogCostP1Sum extends DiffFunction {
		
		private double prior;
		
		public double compute(double[] x) {
			double nll = 0;
			alphas.data = x;
			exps.addAX(K,alphas,1,0);
			for (int i = 0; i < examples.size(); i++) {
				TIntArrayList ex = examples.get(i);
				double fv = 0, denom = 0; 
				double num = 0;
				for (int j = 0; j < ex.size(); j++) {
					double v = Math.exp(exps.get(ex.get(j)));
					exps.set(ex.get(j),v);
					denom += v;
					if (j > 0) {
						num += v*costs.get(i).get(j);
					}
				}
				nums.set(i, num);
				denoms.set(i,denom); // Saved for the gradient
				fv = Math.log(maxCosts.get(i)*denom-num);
				nll -= fv-Math.log(denom);
			}
			double a2 = 0;
			for (int i = 0; i < alphas.length; i++) {
				double a = alphas.get(i);
				a2 += gamma*a*a;
			}
			prior = a2;
			return nll+prior;
		}

		public void computeGradient(double[] x, double[] g) {
			double mm = 0;
			for (int k = 0; k < alphas.length; k++) {
				double grad = 0;
				for (int i = 0; i < examples.size(); i++) {
					TIntArrayList ex = examples.get(i);
					double divk = 0;
					double num = 0;
					for (int j = 0; j < ex.size(); j++) {
						double v = exps.get(ex.get(j));
						double dap = K.get(ex.get(j),k);
						divk += v*dap;
						if (j > 0) {
							num += v*dap*costs.get(i).get(j);
						}
					}
					double expcost = maxCosts.get(i)*divk;
					double denom = maxCosts.get(i)*denoms.get(i)-nums.get(i);
					grad -= (expcost-num)/denom-divk/denoms.get(i);
				}
				g[k] = grad+2*gamma*alphas.get(k);
				mm += g[k]*g[k];
			}
			System.out.println("Gradient norm: "+mm);
		}
		
	}
}
