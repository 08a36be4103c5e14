package se.evsavia.cs.nlp.nlputils.optimization;

import java.util.Arrays;

import com.github.lbfgs4j.LbfgsMinimizer;
import com.github.lbfgs4j.liblbfgs.Function;
import com.github.lbfgs4j.liblbfgs.Lbfgs;
import com.github.lbfgs4j.liblbfgs.LbfgsConstant;

/** L-BFGS minimization through lbfgs4j. */
public class LBFGSGlue extends UnconstrainedOptimizer {
	private final int maxIter;
	private final double eps;

	public LBFGSGlue(int maxIter, double eps) {
		this.maxIter = maxIter;
		this.eps = eps;
	}

	@Override
	public double minimize(final DiffFunction f, double[] x, final int n) {
		LbfgsConstant.LBFGS_Param params = new LbfgsConstant.LBFGS_Param(Lbfgs.defaultParams());
		params.max_iterations = maxIter;
		params.epsilon = eps;
		// lbfgs4j asks for the gradient before the value at each point, and the gradient needs the
		// state compute leaves behind, so gradientAt runs both and valueAt returns the cached value.
		Function fn = new Function() {
			double[] lastX;
			double lastValue;

			public int getDimension() {
				return n;
			}

			private void evaluate(double[] p) {
				if (lastX == null || !Arrays.equals(lastX, p)) {
					lastX = p.clone();
					lastValue = f.compute(p);
				}
			}

			public double valueAt(double[] p) {
				evaluate(p);
				return lastValue;
			}

			public double[] gradientAt(double[] p) {
				lastX = p.clone();
				lastValue = f.compute(p);
				double[] g = new double[n];
				f.computeGradient(p, g);
				return g;
			}
		};
		double[] start = Arrays.copyOf(x, n);
		// lbfgs4j ignores its status: a search that stops early (line search failure, iteration
		// limit) leaves its last accepted point.
		double[] best = new LbfgsMinimizer(params, false).minimize(fn, start);
		System.arraycopy(best, 0, x, 0, n);
		// Leaves f's state (and any array it keeps) at the caller's x.
		return f.compute(x);
	}
}
