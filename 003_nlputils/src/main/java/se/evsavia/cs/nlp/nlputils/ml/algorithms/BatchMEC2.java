/*
 * Trains by the same pass-and-add loop, but stores each competitor as a single difference vector,
 * built from the example's encoding and the negated competitor. Each difference is both a row of
 * K, through exDiffs, and a column, through basisDiffs, so K is square and entry (r,c) comes from
 * the model's dot of the two differences. LogPost fits one alpha per difference, and the model is
 * minus the alpha-weighted sum of basisDiffs. Refits follow every N_INCREMENT new differences and
 * each pass's end, until a pass adds none.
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

public class BatchMEC2<I,V> extends LearningAlgorithm<ProblemDefinition<I,V>,I,V>{

	/**
	 * Refit after this many new differences within a pass.
	 */
	static final int N_INCREMENT = 5;
	
	private double gamma = 1;
	private ArrayList<SparseVector> exDiffs, basisDiffs;
	private ArrayList<TIntArrayList> examples;
	/**
	 * One cost per difference, indexed like exDiffs and alphas rather than per example.
	 */
	private TDoubleArrayList costs;
	private TIntArrayList aindices;
	private TDoubleArrayList maxCosts;
	private DVector alphas;
	private DMatrix K;
	private DVector exps;
	private TDoubleArrayList denoms;
	private TDoubleArrayList nums;
	private TObjectIntHashMap exIndex;

	private UnconstrainedOptimizer optimizer = new LBFGSGlue(200, 1e-7);
	
	public BatchMEC2(String[] args, int start) {
		BLAS.setNative(true);
		for (int i = start; i < args.length; i++) {
			if (args[i].equals("gamma"))
				gamma = Double.parseDouble(args[++i]);
			else
				throw new IllegalArgumentException("Unknown parameter: "+args[i]);
		}
	}
	
	@Override
	public Classifier<I,V> train(ProblemDefinition<I,V> data) {
		exIndex = new TObjectIntHashMap();
		examples = new ArrayList<TIntArrayList>();
		aindices = new TIntArrayList();
		maxCosts = new TDoubleArrayList();
		exDiffs = new ArrayList<SparseVector>();
		basisDiffs = new ArrayList<SparseVector>();
		costs = new TDoubleArrayList();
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
					int i = exIndex.get(ex) - 1;
					if (i == -1) {
						i = addExample(data,ex,model);
					}
					// Changes the vector returned by maxLoss in place: it is negated and the own
					// encoding is merged in by addTail. hasNegative and the stored constraint then
					// use that difference.
					SparseVector ev = data.encode(ex.left, ex.right); 
					top.right.scale(-1);
					top.right.addTail(ev);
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
		// Only an index and zeroed per-example slots are registered; no vector is stored for the
		// example itself.
		TIntArrayList newEx = new TIntArrayList(1);
		int i = examples.size();
		examples.add(newEx);
		exIndex.put(first,i+1);
		denoms.add(0);
		nums.add(0);
		maxCosts.add(0);
		return i;
	}

	/**
	 * Runs after basisDiffs has grown but before addColumn, so the loop over K.n fills only the
	 * old columns. addColumn then fills the new column for every row, including this one.
	 */
	private void addRow(Model linear, SparseVector x) {
		K.addRows(1);
		linear.prepareDot(x);
		for (int i = 0; i < K.n; i++) {
			K.set(K.m-1,i,linear.dot(basisDiffs.get(i)));
		}
		exps.addElements(1);
	}
	
	private void addColumn(Model linear, SparseVector v) {
		K.addCols(1);
		linear.prepareDot(v);
		for (int i = 0; i < K.m; i++) {
			K.set(i, K.n-1, linear.dot(exDiffs.get(i)));
		}
	}

	private boolean hasNegative(int i, Pair<V, SparseVector> top) {
		TIntArrayList ex = examples.get(i);
		for (int j = 0; j < ex.size(); j++) {
			if (exDiffs.get(ex.get(j)).equals(top.right))
				return true;
		}
		return false;
	}

	/**
	 * exDiffs and basisDiffs receive the same object, so row n and column n describe one
	 * difference, and n also indexes alphas and costs.
	 */
	private void addNegative(int i, Pair<V, SparseVector> top, double cost, Model old) {
		TIntArrayList ex = examples.get(i);
		int n = exDiffs.size();
		ex.add(n);
		aindices.add(n);
		exDiffs.add(top.right);
		basisDiffs.add(top.right);
		alphas.addElements(1);
		alphas.set(alphas.length-1,0);
		costs.add(cost);
		addRow(old,top.right);
		addColumn(old,top.right);
		if (cost > maxCosts.get(i)) {
			maxCosts.set(i,cost);
		}
	}
	
	private Model createNewModel() {
		Model model = new LinearModel();
		LogPost post = new LogPost();
		double ll = optimizer.minimize(post, alphas.data,  alphas.length);
		// Prints the minimized value minus the prior left by the latest compute call.
		System.out.println("neg ll = "+(ll-post.prior));
		for (int i = 0; i < alphas.length; i++) {
			model.update(-alphas.get(i), basisDiffs.get(i));
		}
		return model;
	}

	/**
	 * Sum over examples of log(1 + sum of exp(each difference's score)), plus gamma times the
	 * squared norm; the starting 1 is an exp(0) term for the example itself. Two differences
	 * scoring 0 give denom 3, adding log 3 ≈ 1.099.
	 */
	private class LogPost extends DiffFunction {
		
		private double prior;
		
		public double compute(double[] x) {
			double nll = 0;
			alphas.data = x;
			exps.addAX(K,alphas,1,0);
			BLAS.apply_exp(exps.data,exDiffs.size());
			for (int i = 0; i < examples.size(); i++) {
				TIntArrayList ex = examples.get(i);
				double denom = 1;
				for (int j = 0; j < ex.size(); j++) {
					double v = exps.get(ex.get(j));
					denom += v;
				}
				denoms.set(i,denom); // Saved for the gradient
				nll += Math.log(denom);
			}
			double a2 = 0;
			for (int i = 0; i < alphas.length; i++) {
				double a = alphas.get(i);
				a2 += gamma*a*a;
			}
			prior = a2;
			if (Double.isNaN(nll+prior))
				return Double.POSITIVE_INFINITY;
			return nll+prior;
		}
		
		/**
		 * Uses exps and denoms left by compute at the same x; each example adds the exp-weighted
		 * sum of column k over its differences divided by its denom.
		 */
		public void computeGradient(double[] x, double[] g) {
			double mm = 0;
			for (int k = 0; k < alphas.length; k++) {
				double grad = 0;
				for (int i = 0; i < examples.size(); i++) {
					TIntArrayList ex = examples.get(i);
					double divk = 0;
					for (int j = 0; j < ex.size(); j++) {
						double v = exps.get(ex.get(j));
						double dap = K.get(ex.get(j),k);
						divk += v*dap;
					}
					grad += divk/denoms.get(i);
				}
				g[k] = grad+2*gamma*alphas.get(k);
				mm += g[k]*g[k];
			}
			System.out.println("Gradient norm: "+mm);
		}
	}
}
