package se.evsavia.cs.nlp.nlputils.ml_long;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

/**
 * The names of the features of a FeatureList, in order. toString gives the names joined by ','
 * (the form Dump writes after "decl=" and MulticlassDefinition.readDataSet reads back).
 */
public class FeatureDeclaration implements Serializable {
	private static final long serialVersionUID = 0L;

	/** getFeatureIndex's answer for a name that is not declared. */
	public static final int NOT_DECLARED = Integer.MIN_VALUE + 12345;

	private final String[] names;
	private final HashMap<String, Integer> index = new HashMap<String, Integer>();

	public FeatureDeclaration(String[] names) {
		this.names = names.clone();
		for (int i = 0; i < names.length; i++)
			index.put(names[i], i);
	}

	public int size() {
		return names.length;
	}

	public String getFeatureName(int i) {
		return names[i];
	}

	public int getFeatureIndex(String name) {
		Integer i = index.get(name);
		return i == null ? NOT_DECLARED : i;
	}

	public Collection<String> getFeatures() {
		return Collections.unmodifiableList(Arrays.asList(names));
	}

	/** The declared features that are in fs, in declaration order. */
	public FeatureDeclaration subset(Set<String> fs) {
		ArrayList<String> l = new ArrayList<String>();
		for (String n : names)
			if (fs.contains(n)) l.add(n);
		return new FeatureDeclaration(l.toArray(new String[0]));
	}

	/** Parses the form toString writes. */
	public static FeatureDeclaration parse(String s) {
		s = s.trim();
		return new FeatureDeclaration(s.isEmpty() ? new String[0] : s.split(","));
	}

	@Override
	public String toString() {
		return String.join(",", names);
	}
}
