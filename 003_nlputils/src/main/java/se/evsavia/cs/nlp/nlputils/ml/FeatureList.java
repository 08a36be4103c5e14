package se.evsavia.cs.nlp.nlputils.ml;

import java.io.Serializable;

/** The feature values of one input, one slot per declared feature. */
public class FeatureList<T> implements Serializable {
	private static final long serialVersionUID = 0L;

	public Object[] features;

	public FeatureList(FeatureDeclaration decl) {
		features = new Object[decl.size()];
	}

	/** Copies values into the slots (at most the declaration's size). */
	public FeatureList(FeatureDeclaration decl, T[] values) {
		this(decl);
		System.arraycopy(values, 0, features, 0, Math.min(values.length, features.length));
	}
}
