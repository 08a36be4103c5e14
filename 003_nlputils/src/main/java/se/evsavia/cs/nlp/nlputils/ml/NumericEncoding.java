package se.evsavia.cs.nlp.nlputils.ml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Numbers the values of a fixed number of features and the output values (targets) for
 * LIBSVM's file format. Each (feature, value) gets its own id, from 1 up in order of first
 * appearance; targets are numbered 1.. the same way. encodeStrings and encodeTarget hand out
 * ids to values they meet for the first time (that is how an encoding is built while writing a
 * training file); encode, used when classifying, leaves unseen values out.
 */
public class NumericEncoding<V> implements Serializable {
	private static final long serialVersionUID = 0L;

	private final HashMap<Object, Integer>[] featureIds;
	private int nIds = 0;
	private HashMap<V, Integer> targetIds = new HashMap<V, Integer>();
	private ArrayList<V> targets = new ArrayList<V>();

	@SuppressWarnings("unchecked")
	public NumericEncoding(int nFeatures) {
		featureIds = new HashMap[nFeatures];
		for (int i = 0; i < nFeatures; i++)
			featureIds[i] = new HashMap<Object, Integer>();
	}

	public int getNFeatures() {
		return featureIds.length;
	}

	/** The ids of the known values of features, ascending. */
	public int[] encode(FeatureList features) {
		int[] out = new int[featureIds.length];
		int n = 0;
		for (int i = 0; i < featureIds.length; i++) {
			Integer id = featureIds[i].get(features.features[i]);
			if (id != null) out[n++] = id;
		}
		out = Arrays.copyOf(out, n);
		Arrays.sort(out);
		return out;
	}

	/** The ids of values, ascending; a value met for the first time gets a new id. */
	public int[] encodeStrings(String[] values) {
		int[] out = new int[featureIds.length];
		for (int i = 0; i < featureIds.length; i++) {
			Integer id = featureIds[i].get(values[i]);
			if (id == null) {
				id = ++nIds;
				featureIds[i].put(values[i], id);
			}
			out[i] = id;
		}
		Arrays.sort(out);
		return out;
	}

	/** The id of a target; a target met for the first time gets a new id. */
	@SuppressWarnings("unchecked")
	public int encodeTarget(String target) {
		Integer id = targetIds.get(target);
		if (id == null) {
			targets.add((V) target);
			id = targets.size();
			targetIds.put((V) target, id);
		}
		return id;
	}

	public V decodeTarget(int id) {
		return targets.get(id - 1);
	}
}
