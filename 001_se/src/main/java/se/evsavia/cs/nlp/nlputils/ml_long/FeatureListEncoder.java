package se.evsavia.cs.nlp.nlputils.ml_long;

import java.io.Serializable;

/** Turns a FeatureList into a sparse vector, appending to out. */
public abstract class FeatureListEncoder implements Serializable {
	private static final long serialVersionUID = 0L;

	public abstract void encode(FeatureList fl, SparseVector out);
}
