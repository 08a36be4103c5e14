package se.evsavia.cs.nlp.nlputils.math;

/**
 * Cubic interpolation in a table of (x, y) rows sorted by x, unevenly spaced. Between two knots
 * the value is the cubic Hermite spline with Catmull-Rom (finite difference) slopes, so the result
 * is exact at the knots. Outside the table the end interval's cubic is extended.
 */
public class CubicInterpolation {

	public static double compute(double[][] table, double x) {
		int n = table.length;
		if (n == 0) throw new IllegalArgumentException("Empty table");
		if (n == 1) return table[0][1];
		int k = 0;
		while (k < n - 2 && x > table[k + 1][0])
			k++;
		double x0 = table[k][0], x1 = table[k + 1][0];
		double y0 = table[k][1], y1 = table[k + 1][1];
		double h = x1 - x0;
		double m0 = slope(table, k), m1 = slope(table, k + 1);
		double t = (x - x0) / h;
		double t2 = t * t, t3 = t2 * t;
		return (2 * t3 - 3 * t2 + 1) * y0 + (t3 - 2 * t2 + t) * h * m0
				+ (-2 * t3 + 3 * t2) * y1 + (t3 - t2) * h * m1;
	}

	private static double slope(double[][] table, int i) {
		int n = table.length;
		if (i == 0) return (table[1][1] - table[0][1]) / (table[1][0] - table[0][0]);
		if (i == n - 1) return (table[n - 1][1] - table[n - 2][1]) / (table[n - 1][0] - table[n - 2][0]);
		return (table[i + 1][1] - table[i - 1][1]) / (table[i + 1][0] - table[i - 1][0]);
	}
}
