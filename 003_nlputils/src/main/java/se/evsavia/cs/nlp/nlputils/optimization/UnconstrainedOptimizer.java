package se.evsavia.cs.nlp.nlputils.optimization;

public abstract class UnconstrainedOptimizer {
	/**
	 * Minimizes f over x[0..n), starting from and writing the minimizer into x, and returns the
	 * value at the minimizer.
	 */
	public abstract double minimize(DiffFunction f, double[] x, int n);
}
