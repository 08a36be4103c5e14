/*
 * Trains a linear model in batch by growing a set of constraints and refitting dual weights. Each
 * pass asks the problem for the loss-augmented output of every example under the current model.
 * When the loss is positive and the feature difference is new for that example, the difference is
 * stored in exDiffs and basisDiffs, alphas grows by a zero entry, and K gains a matching row and
 * column. Every N_INCREMENT additions, and at the end of a pass with pending ones, createNewModel
 * refits alphas with L-BFGS on a log-sum-exp loss plus a gamma-weighted squared norm. Training
 * stops after a pass that adds nothing.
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

public class BatchMEC2<I, V> extends LearningAlgorithm<ProblemDefinition<I, V>, I, V>
{
    /**
     * Number of new constraints after which the model used for the rest of the current pass is
     * refit.
     */
    final static int N_INCREMENT = 5;

    // Sigma = I / gamma
    private double gamma = 1.0;
    
    // exDiffs[i] = w(i,y) - w(i,yhat)
    private ArrayList<SparseVector> exDiffs;
    
    /**
     * Holds the same vectors as exDiffs; column j of K and the j-th term of a refit model both use
     * basisDiffs[j].
     */
    private ArrayList<SparseVector> basisDiffs;
    
    // examples[i] holds the indices into exDiffs that belong to example i
    private ArrayList<TIntArrayList> examples;
    
    // Cost of each added constraint
    private TDoubleArrayList costs;
    
    // Indices of all added duals
    private TIntArrayList aindices;
    
    private TDoubleArrayList maxCosts;
    
    // K is the kernel matrix (m rows, n cols), n is the number of supports
    // alphas[i] is the dual parameter (dual weight) for diff[i]
    private DVector alphas;
    private DMatrix K;
    
    // exps[i] = exp(K[i,:] * alphas) for the current alpha vector
    private DVector exps;
    // denoms[i] = sum_{j \in examples[i]} exps[j]  (+1 sums since this is an implicit example)
    private TDoubleArrayList denoms;
    private TDoubleArrayList nums;
    
    private TObjectIntHashMap exIndex;
    
    /**
     * Shared by all refits; it minimizes over alphas.data in place, so each refit starts from the
     * previous solution.
     */
    private UnconstrainedOptimizer optimizer = new LBFGSGlue(200, 1e-7);
    
    public BatchMEC2(String[] argv, int pos)
    {
	BLAS.setNative(true);
	// Only "gamma value" pairs are accepted; any other token throws.
	for (int i=pos; i<argv.length; i++)
	{
	    if (argv[i].equals("gamma"))
	    {
		i++;
		gamma = Double.parseDouble(argv[i]);
	    }
	    else throw new IllegalArgumentException("Unknown parameter: " + argv[i]);
	}
    }

    @Override
    public Classifier<I,V> train(final ProblemDefinition<I,V> problem, final List<Pair<I,V>> training)
    {
	// Each call starts from empty constraint state, so nothing carries over from an earlier train
	// call.
	exIndex = new TObjectIntHashMap();
	examples = new ArrayList<>();
	aindices = new TIntArrayList();
	maxCosts = new TDoubleArrayList();
	
	exDiffs = new ArrayList<>();
	basisDiffs = new ArrayList<>();
	costs = new TDoubleArrayList();
	
	exps = new DVector(0);
	denoms = new TDoubleArrayList();
	nums = new TDoubleArrayList();
	K = new DMatrix(0, 0);
	
	alphas = new DVector(0);
	
	Model refModel = new LinearModel();
	
	// Filled by maxLoss: [0] is the cost and [1] the loss of the chosen output. This local hides
	// the costs field.
	double[] costs = new double[2];
	
	while (true)
	{
	    // curModel is replaced mid-pass after each refit, so later examples in the same pass are
	    // scored with newer weights.
	    Model curModel = refModel;
	    
	    boolean added = false;
	    int nSinceLast = 0;
	    
	    int nGood = 0;
	    int nEx = 0;

	    // At most one new constraint per training example per pass; the model
	    // is retrained every N_INCREMENT new constraints.
	    for (Pair<I,V> e: training)
	    {
		nEx++;
	
		    SparseVector xyhat = new SparseVector();
		    V yhat = problem.maxLoss(e.left, e.right, curModel, xyhat, costs);
		    
		    double xyhatCost = costs[0];
		    double xyhatLoss = costs[1];
	
		    // Examples with zero loss count as correct, print "+" and add nothing.
		    if (xyhatLoss > 0.0)
		    {
			// exIndex stores index+1 and Trove returns 0 for an absent key, so -1 marks an unseen
			// example; e.g. the first new example gets index 0, stored as 1.
			int eidx = exIndex.get(e) - 1;
			if (eidx == -1) eidx = addExample(problem, e, curModel);
	
			SparseVector xy = new SparseVector();
			problem.encode(e.left, e.right, xy);
	
			// Negating xyhat and then appending xy turns it into the correct encoding minus the
			// yhat encoding.
			xyhat.scale(-1.0);
			xyhat.addTail(xy);
	
			Pair<V,SparseVector> diff = new Pair<>(yhat, xyhat);
			// A difference equal to one already stored for this example is skipped and printed as
			// "-", which is what lets a pass end with added still false.
			if (!hasNegative(eidx, diff))
			{
			    System.out.print(".");
			    System.out.flush();
			    addNegative(eidx, diff, xyhatLoss, curModel);
			    nSinceLast++;
			    added = true;
	
			    // We've added N_INCREMENT new constraints, time to add them 
			    // to the reference model 
			    if (nSinceLast == N_INCREMENT)
			    {
				curModel = null;
				curModel = createNewModel();
				nSinceLast = 0;
			    }
			}
			else System.out.print("-");
		    }
		    else
		    {
			nGood++;
			System.out.print("+");
		    }
		    System.out.flush();
	    }
	    
	    if (nSinceLast > 0)
	    {
		curModel = null;
		// Pending constraints need a refit before the next pass; with none pending, the last
		// mid-pass model is already current.
		refModel = createNewModel();
	    }
	    else refModel = curModel;

	    System.out.println(" [" + K.m + "x" + K.n + "] (" + nGood + "/" + nEx + ")");
	    
	    if (!added) break;
	}
	
	return problem.createClassifier(refModel);
    }
    
    /**
     * Gives a new example an empty constraint list and zeroed slots in denoms, nums and maxCosts,
     * keeping all three indexed by example.
     */
    private int addExample(ProblemDefinition<I,V> problem, Pair<I,V> e, Model model)
    {
	TIntArrayList elist = new TIntArrayList(1);
	int eidx = examples.size();
	examples.add(elist);
	exIndex.put(e, eidx + 1);

	denoms.add(0.0);
	nums.add(0.0);
	
	maxCosts.add(0.0);
	
	return eidx;
    }
    
    /**
     * Runs after the difference is appended to basisDiffs and before addColumn, so the row is
     * filled only for columns that already exist. E.g. with K 2x2, addRow makes it 3x2 filling two
     * entries, then addColumn makes it 3x3 filling all three rows of the new column, diagonal
     * included.
     */
    private void addRow(Model curModel, SparseVector xyhat)
    {
	K.addRows(1);
	curModel.prepareDot(xyhat);
	for (int i=0; i<K.n; i++)
	    K.set(K.m - 1, i, curModel.dot(basisDiffs.get(i)));
	exps.addElements(1);
    }
    
    private void addColumn(Model curModel, SparseVector xyhat)
    {
	K.addCols(1);
	curModel.prepareDot(xyhat);
	for (int i=0; i<K.m; i++)
	    K.set(i, K.n - 1, curModel.dot(exDiffs.get(i)));
    }
    
    private boolean hasNegative(int eidx, Pair<V,SparseVector> diff)
    {
	TIntArrayList examples1 = examples.get(eidx);
	for (int i=0; i<examples1.size(); i++)
	    if (exDiffs.get(examples1.get(i)).equals(diff.right)) return true;
	return false;
    }
    
    /**
     * Appends to every parallel list, so newIdx is the same constraint in exDiffs, basisDiffs,
     * costs, alphas and the row and column of K.
     */
    private void addNegative(int eidx, Pair<V,SparseVector> diff, double cost, Model model)
    {
	TIntArrayList elist = examples.get(eidx);
	
	int newIdx = exDiffs.size();
	elist.add(newIdx);
	aindices.add(newIdx);
	exDiffs.add(diff.right);
	basisDiffs.add(diff.right);
	costs.add(cost);
	alphas.addElements(1);
	alphas.set(alphas.length - 1, 0);
	
	addRow(model, diff.right);
	addColumn(model, diff.right);
	
	if (cost > maxCosts.get(eidx))
	    maxCosts.set(eidx, cost);
    }
    
    /**
     * Builds the weights as the sum of -alpha_i times basisDiffs[i] after minimizing.
     */
    private Model createNewModel()
    {
	Model model = new LinearModel();

	LogPost lps = new LogPost();
	double ll = optimizer.minimize(lps, alphas.data, alphas.length);

	// Subtracts the penalty recorded by the last compute, leaving the log-sum-exp part.
	System.out.println("neg ll = " + (ll - lps.prior));	
	
	for (int i=0; i<alphas.length; i++)
	    model.update(-alphas.get(i), basisDiffs.get(i));

	return model;
    }
    
    private class LogPost extends DiffFunction
    {
	// Output values
	private double prior;

	@Override
	public double compute(final double[] x)
	{
	    // Points alphas at the optimizer's array so computeGradient and createNewModel read the
	    // same values.
	    alphas.data = x;

	    double loss = 0.0;
	    
	    // exps = K*alpha
	    exps.addAX(K, alphas, 1.0, 0.0);
	    BLAS.apply_exp(exps.data, exDiffs.size());
	    
	    for (int i=0; i<examples.size(); i++)
	    {
		TIntArrayList e = examples.get(i);
		
		// Starts at 1 for the implicit correct output, so each example adds log(1 + sum of its
		// exps); one constraint with exp 1 gives log 2.
		double denom = 1.0;
		for (int j=0; j<e.size(); j++)
		    denom += exps.get(e.get(j));
		denoms.set(i, denom);
		
		loss += Math.log(denom);
	    }
	    
	    double prior2 = 0.0;
	    for (int i=0; i<alphas.length; i++)
	    {
		double a = alphas.get(i);
		prior2 += gamma * a * a;
	    }
	    prior = prior2;
	    
	    double val = loss + prior;
	    // A NaN objective, e.g. from overflowing exps, is reported as +infinity.
	    if (Double.isNaN(val)) return Double.POSITIVE_INFINITY;
	    else return val;
	}

	/**
	 * Reads exps and denoms left by compute, so compute must run first for the same x. Component i
	 * is the sum over examples of sum_k exps[k]*K[k,i]/denom, plus 2*gamma*alpha_i from the
	 * penalty.
	 */
	@Override
	public void computeGradient(final double[] x, double[] grad)
	{
	    double len = 0.0;
	    for (int i=0; i<alphas.length; i++)
	    {
		double res = 0.0;
		for (int j=0; j<examples.size(); j++)
		{
		    TIntArrayList ex = examples.get(j);
		    
		    double sum = 0.0;
		    for (int k=0; k<ex.size(); k++)
			sum += exps.get(ex.get(k)) * K.get(ex.get(k), i);
		    
		    res += sum / denoms.get(j);
		}
		grad[i] = res + 2 * gamma * alphas.get(i);
		len += grad[i] * grad[i];
	    }
	    // Prints the sum of squared components, not its square root.
	    System.out.println("Gradient norm: " + len);
	}
    }
}
