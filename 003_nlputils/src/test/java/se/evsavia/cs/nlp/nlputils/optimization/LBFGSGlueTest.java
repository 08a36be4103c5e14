/*
 * Tests four numeric helpers: L-BFGS minimisation on the caller's array, cubic interpolation
 * through tabulated knots, a matrix and vector grown one element at a time and combined by addAX,
 * and a fixed-capacity map from long to double.
 */
package se.evsavia.cs.nlp.nlputils.optimization;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import se.evsavia.cs.nlp.nlputils.core.ClosedLongDoubleMap;
import se.evsavia.cs.nlp.nlputils.math.CubicInterpolation;
import se.evsavia.cs.nlp.nlputils.math.DMatrix;
import se.evsavia.cs.nlp.nlputils.math.DVector;

/** The numeric helpers the batch and confidence-weighted learners rest on. */
class LBFGSGlueTest {

	/** A function whose gradient uses the point compute saw last, as the batch learners' do. */
	static class Quadratic extends DiffFunction {
		double[] seen;

		@Override
		public double compute(double[] x) {
			// The array itself is kept, so the check of f.seen below can test identity.
			seen = x;
			return (x[0] - 3) * (x[0] - 3) + 2 * (x[1] + 1) * (x[1] + 1);
		}

		@Override
		public void computeGradient(double[] x, double[] g) {
			// The gradient reads seen and not x, so it is right only after compute has run on the
			// same point.
			g[0] = 2 * (seen[0] - 3);
			g[1] = 4 * (seen[1] + 1);
		}
	}

	@Test
	void minimizesInPlaceAndLeavesTheFunctionAtTheCallersArray() {
		Quadratic f = new Quadratic();
		double[] x = { 0, 0, 42 }; // longer than n, as a DVector's data may be
		// n = 2 limits the search to the first two entries; the minimum is at (3, -1) with value
		// 0.
		double v = new LBFGSGlue(200, 1e-7).minimize(f, x, 2);
		assertEquals(3, x[0], 1e-5);
		assertEquals(-1, x[1], 1e-5);
		assertEquals(42, x[2]);
		assertEquals(0, v, 1e-9);
		assertSame(x, f.seen);
	}

	@Test
	void cubicInterpolationIsExactAtKnotsAndSmoothBetween() {
		double[][] t = { { 0.5, 0 }, { 0.6, 0.2533471031358 }, { 0.75, 0.674489750196082 }, { 0.8, 0.841621233572914 }, { 0.9, 1.2815515655446 } };
		assertEquals(0.674489750196082, CubicInterpolation.compute(t, 0.75), 0);
		assertEquals(0.2533471031358, CubicInterpolation.compute(t, 0.6), 0);
		assertEquals(0.755415, CubicInterpolation.compute(t, 0.775), 0.01); // inverse normal CDF
	}

	@Test
	void growingMatrixKeepsEntriesAndMultiplies() {
		DMatrix k = new DMatrix(0, 0);
		DVector a = new DVector(0), e = new DVector(0);
		// Each round adds a row and a column, then fills column i with r + 1 in rows 0 to i, so k
		// stays upper triangular.
		for (int i = 0; i < 6; i++) {
			k.addRows(1);
			e.addElements(1);
			k.addCols(1);
			a.addElements(1);
			a.set(i, 1);
			for (int r = 0; r <= i; r++)
				k.set(r, i, r + 1);
		}
		assertEquals(1, k.get(0, 0));
		assertEquals(3, k.get(2, 5));
		// Entries below the diagonal are never set and stay 0.
		assertEquals(0, k.get(5, 2));
		e.set(0, 100);
		e.addAX(k, a, 2, 0.5); // row r holds r+1 in columns r..5
		// The result is 0.5 * e + 2 * k * a: row 0 gives 0.5 * 100 + 2 * (1 * 6) = 62, and row 5
		// gives 2 * 6 = 12.
		assertArrayEquals(new double[] { 62, 20, 24, 24, 20, 12 }, java.util.Arrays.copyOf(e.data, 6));
	}

	@Test
	void closedMapStoresDefaultsAndRefusesWhenFull() {
		ClosedLongDoubleMap m = new ClosedLongDoubleMap(2);
		// A missing key gets the default stored and returned.
		assertEquals(1.0, m.getOrSet(-7L, 1.0));
		m.put(-7L, 0.25);
		assertEquals(0.25, m.getOrSet(-7L, 1.0));
		// Negative keys and Long.MAX_VALUE are both stored.
		m.put(Long.MAX_VALUE, 3);
		assertEquals(3, m.get(Long.MAX_VALUE));
		assertEquals(0.25, m.get(-7L));
		// A third distinct key exceeds the capacity of 2 and throws.
		org.junit.jupiter.api.Assertions.assertThrows(RuntimeException.class, () -> m.put(5L, 1));
	}
}
