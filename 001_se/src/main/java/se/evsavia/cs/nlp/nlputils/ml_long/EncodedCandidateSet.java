package se.evsavia.cs.nlp.nlputils.ml_long;

import java.io.Serializable;

/** Candidates for reranking: reps[i] represents candidate i, costs[i] is its cost (best = 0). */
public class EncodedCandidateSet implements Serializable {
	private static final long serialVersionUID = 0L;

	public double[] costs;
	public SparseVector[] reps;
}
