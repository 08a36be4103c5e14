package se.evsavia.cs.nlp.nlputils.optimization;

/**
 * A differentiable function. computeGradient may use state that compute left behind for the
 * same point, so an optimizer calls compute(x) before computeGradient(x, g).
 */
public abstract class DiffFunction {
	public abstract double compute(double[] x);

	public abstract void computeGradient(double[] x, double[] g);
}
