package se.evsavia.cs.nlp.nlputils.ml;

/**
 * A two-class classifier with a linear and a pairwise term over 0/1 features (the expansion of a
 * degree-2 polynomial SVM). With S the ids of the active features (the definition's
 * encodeFeatures, ascending), the decision value is
 * f = sum over k in S of w[k] + sum over k &lt; l in S of kiw[k][j] where ki[k][j] = l, minus rho.
 * Rows of ki are ascending; a null row or an id past the arrays has no weight. f &gt; 0 gives
 * labels[0], otherwise labels[1].
 */
public class BinaryQuadraticClassifier<I, V> extends ProbabilityClassifier<I, V> {
	private static final long serialVersionUID = 0L;

	private MulticlassDefinition def;
	private Object[] labels;
	private double[] w;
	private int[][] ki;
	private double[][] kiw;
	private double rho;

	public BinaryQuadraticClassifier(MulticlassDefinition def, Object[] labels, double[] w, int[][] ki,
			double[][] kiw, double rho) {
		this.def = def;
		this.labels = labels;
		this.w = w;
		this.ki = ki;
		this.kiw = kiw;
		this.rho = rho;
	}

	private double decisionValue(FeatureList features) {
		SparseVector sv = def.encodeFeatures(features);
		sv.sortIndices();
		double f = -rho;
		for (int a = 0; a < sv.index; a++) {
			int k = sv.keys[a];
			if (k < 0 || k >= w.length) continue;
			f += w[k];
			int[] row = ki[k];
			if (row == null) continue;
			// Both the row and the active ids are ascending, so one walk finds the pairs.
			int j = 0;
			for (int b = a + 1; b < sv.index && j < row.length; b++) {
				int l = sv.keys[b];
				while (j < row.length && row[j] < l) j++;
				if (j < row.length && row[j] == l) f += kiw[k][j];
			}
		}
		return f;
	}

	@SuppressWarnings("unchecked")
	@Override
	public V classifyByFeatures(FeatureList features) {
		return (V) (decisionValue(features) > 0 ? labels[0] : labels[1]);
	}

	/** Probability 1 for the label chosen, 0 for the other (labels' order). */
	@Override
	public void computeProbabilitiesByFeatures(FeatureList features, double[] probs) {
		boolean first = decisionValue(features) > 0;
		probs[0] = first ? 1 : 0;
		probs[1] = first ? 0 : 1;
	}
}
