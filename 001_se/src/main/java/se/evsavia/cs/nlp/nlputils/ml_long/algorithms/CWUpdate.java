/*
 * Online updater that keeps a per-feature variance in sdiag, 1.0 for unseen features, and scales
 * each weight step by it. calculateUpdate first applies the variance shrink owed by the previous
 * example. It then forms the difference between the correct and the predicted or loss-augmented
 * encodings, its variance-weighted squared norm m and its model score, and derives the step alpha
 * and ui_sqrt. updateModel moves each feature by decay*alpha*s*v using variances not yet shrunk
 * for this step. The calls must alternate in that order, because diff, alpha and ui_sqrt are
 * shared fields.
 */
package se.evsavia.cs.nlp.nlputils.ml_long.algorithms;

import se.evsavia.cs.nlp.nlputils.core.Ax;
import se.evsavia.cs.nlp.nlputils.core.ClosedLongDoubleMap;
import se.evsavia.cs.nlp.nlputils.math.CubicInterpolation;
import se.evsavia.cs.nlp.nlputils.ml_long.Model;
import se.evsavia.cs.nlp.nlputils.ml_long.ProblemDefinition;
import se.evsavia.cs.nlp.nlputils.ml_long.SparseVector;

/** Confidence-weighted online update with a diagonal covariance */
public class CWUpdate<I,V> extends OnlineUpdater<I,V>
{
    // Adds support for loss-augmented inference
    private boolean maximizeLoss = false;
    /**
     * Must lie in [0.5, 1); it fixes phi through PhiInv.
     */
    private double eta = 0.75;
    
    // parameters of the update model
    private double phi, psi, xi, phi2, phi2xi, phi4b4;
    
    /**
     * Initial capacity of sdiag.
     */
    private int size = 10000;
    /**
     * When true, encodings are taken as already sorted by feature, which sortedSubtract needs.
     */
    private boolean sorted = false;
    
    private ClosedLongDoubleMap sdiag; // default value is 1.0, representing an identity matrix
    
    private SparseVector yrep, yhatrep, diff;
    private double[] result = new double[2];
    
    // temporary parameters
    private double alpha, ui_sqrt;
    
    // statistics
    private double sumCost;
    private int count;
    
    private static final boolean DEBUG = false;
    private static final double TOLERANCE = 1e-15;
    
    private static final double A = 1;
    
    private SparseVector tmpy, tmpyhat;
    long t0;
    
    private static double[][] PHI_INV = {
	{ 0.5, 0 }, 
	{ 0.6, 0.2533471031358 }, 
	{ 0.7, 0.524400512708041 }, 
	{ 0.75, 0.674489750196082 }, 
	{ 0.8, 0.841621233572914 }, 
	{ 0.85, 1.03643338949379 }, 
	{ 0.9, 1.2815515655446 }, 
	{ 0.95, 1.64485362695147 }, 
	{ 0.975, 1.95996398454005 }, 
	{ 0.99, 2.32634787404084 }, 
	{ 0.995, 2.5758293035489 }, 
	{ 0.999, 3.09023230616781 }, 
	{ 0.9995, 3.29052673149194 }, 
	{ 0.9999, 3.71901648545567 }, 
	{ 0.99995, 3.89059188641317 }, 
	{ 0.99999, 4.26489079392334 }, 
	{ 0.999995, 4.41717341346829 }, 
	{ 0.999999, 4.75342430881759 }};

    
    public CWUpdate(String[] argv, int pos)
    {
	for (int i=pos; i<argv.length; i++)
	{
	    if (argv[i].equals("maximizeLoss"))
	    {
		maximizeLoss = Boolean.parseBoolean(argv[++i]);
	    }
	    else if (argv[i].equals("sorted"))
	    {
		sorted = Boolean.parseBoolean(argv[++i]);
	    }
	    else if (argv[i].equals("eta"))
	    {
		eta = Double.parseDouble(argv[++i]);
	    }
	    else if (argv[i].equals("size"))
	    {
		size = Integer.parseInt(argv[++i]);
	    }
	    else throw new IllegalArgumentException("Unknown parameter: " + argv[i]);
	}
	
	// Checked here as well as in PhiInv so that the message names eta.
	if (eta < 0.5 || eta >= 1) throw new IllegalArgumentException("eta = " + eta);
	
	yrep = new SparseVector();
	yhatrep = new SparseVector();
	diff = new SparseVector();

	phi = PhiInv(eta);
	psi = 1 + phi * phi / 2;
	xi = 1 + phi * phi;
	phi2 = phi * phi;
	phi2xi = phi2 * xi;
	phi4b4 = phi2 * phi2 / 4;
	
	sdiag = new ClosedLongDoubleMap(size);
    }
    
    private static double norm1(SparseVector v)
    {
	double n = 0;
	
	v.sortIndices();
	for (int i=0; i<v.index; i++)
	    n += Math.abs(v.values[i]);
	
	return n;
    }
    
    @Override
    public void calculateUpdate(ProblemDefinition<I,V> problem, Model model, I x, V y)
    {
	// Uses the previous example's diff, alpha and ui_sqrt before they are overwritten below.
	updateSigma();
	
	problem.encode(x, y, yrep);
	V yhat;
	if (maximizeLoss) yhat = problem.maxLoss(x, y, model, yhatrep, result);
	else yhat = problem.argmax(x, model, yhatrep, result);
	
	if (!sorted)
	{
	    yrep.sortIndices();
	    yhatrep.sortIndices();
	}
	
	diff.clear();
	SparseVector.sortedSubtract(diff, yrep, yhatrep);
	
	// With loss-augmented inference the cost comes back from maxLoss; otherwise the problem
	// computes it.
	double cost = maximizeLoss ? result[1] : problem.cost(x, y, yhat);

	double m = 0;
	for (int i=0; i<diff.index; i++)
	{
	    double v = diff.values[i];
	    // getOrSet stores 1.0 for a new feature, so the later get calls in updateModel and
	    // updateSigma find an entry.
	    double s = sdiag.getOrSet(diff.keys[i], 1.0);
	    m += s * v * v;
	}
	
	double v = model.score(diff);
	alpha = Math.sqrt(v * v * phi4b4 + m * phi2xi ) - v * psi;

	// A non-positive step leaves alpha at 0, which makes updateModel and the next updateSigma do
	// nothing.
	if (alpha > TOLERANCE)
	{
	    alpha /= m * xi;
	}
	else alpha = 0;

	ui_sqrt = 0.5 * (Math.sqrt(((alpha * alpha) * (m * m)) * phi2 + 4 * m) - (alpha * m) * phi);
	sumCost += cost;
	count++;
    }

    private void updateSigma()
    {
	if (alpha > TOLERANCE)
	{
	    // Each variance shrinks as 1/s grows by g_a*v*v; e.g. s=1, g_a=1, v=1 gives s=0.5.
	    double g_a = alpha * phi / ui_sqrt;
	    for (int i=0; i<diff.index; i++)
	    {
		long feat = diff.keys[i];
		double v = diff.values[i];

		double s = sdiag.get(feat);
		sdiag.put(feat, 1.0 / (1.0 / s + g_a * v * v));
	    }
	}
    }
    
    @Override
    public void updateModel(double decay, Model model)
    {
	if (alpha > TOLERANCE)
	{
	    for (int i=0; i<diff.index; i++)
	    {
		long feat = diff.keys[i];
		double v = diff.values[i];
		
		double s = sdiag.get(feat);
		model.update(feat, decay * alpha * s * v);
	    }
	}
    }

    @Override
    public void roundStatistics()
    {
	// The first call only sets the start time. Later calls print the average cost and the elapsed
	// time since the previous call, then reset the counters.
	if (count > 0)
	{
	    long t1 = System.currentTimeMillis();
	    
	    System.out.println("Average cost: " + sumCost / count);
	    
	    System.out.println("Round time: " + Ax.toTimeString(t1 - t0, 14));
	    
	    t0 = t1;
	}
	else t0 = System.currentTimeMillis();
	sumCost = 0;
	count = 0;
    }
    
    private static double PhiInv(double p)
    {
	// Interpolates cubically over PHI_INV.
	if (p < 0.5 || p >= 1) throw new IllegalArgumentException("Illegal p value: " + p);

	return CubicInterpolation.compute(PHI_INV, p);
    }
}
