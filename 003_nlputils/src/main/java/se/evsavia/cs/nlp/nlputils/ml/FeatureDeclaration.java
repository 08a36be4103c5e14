package se.evsavia.cs.nlp.nlputils.ml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Set;

/** The names of the features of a feature list, in order. */
public class FeatureDeclaration<T> implements Serializable {
	private static final long serialVersionUID = 0L;

	private ArrayList<String> names = new ArrayList<String>();

	public FeatureDeclaration() {
	}

	public void addFeature(String name) {
		names.add(name);
	}

	public int size() {
		return names.size();
	}

	/** A declaration of the features named in keep, in this declaration's order. */
	public FeatureDeclaration<T> subset(Set<String> keep) {
		FeatureDeclaration<T> sub = new FeatureDeclaration<T>();
		for (String name : names)
			if (keep.contains(name)) sub.addFeature(name);
		return sub;
	}
}
