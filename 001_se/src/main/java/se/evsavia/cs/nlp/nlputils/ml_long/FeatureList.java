package se.evsavia.cs.nlp.nlputils.ml_long;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * Values of the features of a declaration: each a String, a Set of Strings, or null when unset.
 */
public class FeatureList implements Serializable, Cloneable {
	private static final long serialVersionUID = 0L;

	public FeatureDeclaration decl;
	public Object[] values;

	public FeatureList(FeatureDeclaration decl) {
		this.decl = decl;
		this.values = new Object[decl.size()];
	}

	/** A negative index (a feature the declaration lacks) is ignored. */
	public void setFeature(int i, String value) {
		if (i < 0) return;
		values[i] = value;
	}

	/** Stores a copy of the set; a negative index is ignored. */
	public void setFeature(int i, Set<String> value) {
		if (i < 0) return;
		values[i] = value == null ? null : new HashSet<String>(value);
	}

	public Object getFeature(int i) {
		return values[i];
	}

	/** Null if the feature is not declared. */
	public Object getFeature(String name) {
		int i = decl.getFeatureIndex(name);
		return i < 0 ? null : values[i];
	}

	@Override
	public FeatureList clone() {
		FeatureList fl = new FeatureList(decl);
		for (int i = 0; i < values.length; i++)
			fl.values[i] = values[i] instanceof Set ? new HashSet<Object>((Set<?>) values[i]) : values[i];
		return fl;
	}

	/**
	 * The values joined by '|'; set members joined by '#', an empty set as "<E>", an unset value
	 * as the empty string.
	 */
	public String toTrainingString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			if (i > 0) sb.append('|');
			Object o = values[i];
			if (o instanceof Set) {
				Set<?> s = (Set<?>) o;
				if (s.isEmpty()) sb.append("<E>");
				else {
					boolean first = true;
					for (Object m : s) {
						if (!first) sb.append('#');
						first = false;
						sb.append(m);
					}
				}
			} else if (o != null) sb.append(o);
		}
		return sb.toString();
	}
}
