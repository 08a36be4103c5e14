package se.evsavia.cs.nlp.nlputils.ml;

import java.io.Serializable;

/** A feature (fe) with a class (cl) and a value id (val); compared by value. */
public class FeatureTriple implements Serializable {
	private static final long serialVersionUID = 0L;

	public int fe, cl, val;

	public FeatureTriple() {
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof FeatureTriple)) return false;
		FeatureTriple t = (FeatureTriple) o;
		return fe == t.fe && cl == t.cl && val == t.val;
	}

	@Override
	public int hashCode() {
		return (fe * 31 + cl) * 31 + val;
	}
}
