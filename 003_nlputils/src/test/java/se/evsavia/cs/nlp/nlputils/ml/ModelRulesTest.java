package se.evsavia.cs.nlp.nlputils.ml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ModelRulesTest {
	private static SparseVector vec(double... keyValue) {
		SparseVector v = new SparseVector();
		for (int i = 0; i < keyValue.length; i += 2)
			v.put((int) keyValue[i], keyValue[i + 1]);
		return v;
	}

	private static double dot(Model m, SparseVector a, SparseVector b) {
		m.prepareDot(a);
		return m.dot(b);
	}

	/**
	 * BatchMEC fills its kernel matrix with prepareDot/dot, OnlinePA steps by score and sqrDiff:
	 * all must be taken in the same feature space, whatever the weights. Key 2 is repeated in a,
	 * so its values add up.
	 */
	@Test
	void dotScoreAndDistanceShareOneFeatureSpace() {
		SparseVector a = vec(1, 1, 2, 0.5, 2, 0.5, 5, 2), b = vec(2, 3, 5, 1, 7, -1);
		for (Model m : new Model[] { new LinearModel(), new QuadraticModel() }) {
			m.update(4, vec(9, 1, 1, 1));
			double ab = dot(m, a, b), aa = dot(m, a, a), bb = dot(m, b, b);
			assertEquals(aa - 2 * ab + bb, m.sqrDiff(a, b), 1e-9, m.getClass().getName());
			double before = m.score(b);
			m.update(2, a);
			assertEquals(before + 2 * ab, m.score(b), 1e-9, m.getClass().getName());
		}
		// 1*0 + (0.5+0.5)*3 + 2*1 = 5 over the plain features; the pairs add (1*2)*(3*1) = 6
		assertEquals(5, dot(new LinearModel(), a, b), 1e-9);
		assertEquals(11, dot(new QuadraticModel(), a, b), 1e-9);
	}
}
