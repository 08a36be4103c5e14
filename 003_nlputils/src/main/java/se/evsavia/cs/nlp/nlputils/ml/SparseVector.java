package se.evsavia.cs.nlp.nlputils.ml;

import java.io.Serializable;

/**
 * A sparse vector as parallel key and value arrays. Entries 0..index-1 are in use; put appends
 * without merging, so a key may occur more than once (its values then add up in a dot product).
 */
public class SparseVector implements Serializable {
	private static final long serialVersionUID = 0L;

	public int[] keys;
	public double[] values;
	public int index;

	public SparseVector() {
		keys = new int[8];
		values = new double[8];
	}

	public void put(int key, double value) {
		if (index == keys.length) {
			int n = Math.max(8, 2 * keys.length);
			keys = java.util.Arrays.copyOf(keys, n);
			values = java.util.Arrays.copyOf(values, n);
		}
		keys[index] = key;
		values[index] = value;
		index++;
	}

	public void clear() {
		index = 0;
	}

	/** Sorts the entries by key and merges entries with equal keys (their values are summed). */
	public void sortIndices() {
		Integer[] order = new Integer[index];
		for (int i = 0; i < index; i++) order[i] = i;
		java.util.Arrays.sort(order, (a, b) -> Integer.compare(keys[a], keys[b]));
		int[] k = new int[keys.length];
		double[] v = new double[values.length];
		int n = 0;
		for (int i = 0; i < index; i++) {
			// entries with equal keys are merged, their values summed
			if (n > 0 && k[n - 1] == keys[order[i]]) v[n - 1] += values[order[i]];
			else {
				k[n] = keys[order[i]];
				v[n++] = values[order[i]];
			}
		}
		keys = k;
		values = v;
		index = n;
	}

	public void scale(double s) {
		for (int i = 0; i < index; i++) values[i] *= s;
	}

	/** Appends the entries of v after this vector's own. */
	public void addTail(SparseVector v) {
		for (int i = 0; i < v.index; i++) put(v.keys[i], v.values[i]);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SparseVector)) return false;
		SparseVector v = (SparseVector) o;
		if (v.index != index) return false;
		for (int i = 0; i < index; i++)
			if (keys[i] != v.keys[i] || Double.compare(values[i], v.values[i]) != 0) return false;
		return true;
	}

	@Override
	public int hashCode() {
		int h = index;
		for (int i = 0; i < index; i++)
			h = 31 * h + keys[i] * 17 + Double.hashCode(values[i]);
		return h;
	}

	/** "key:value" for each entry, space-separated. */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < index; i++) {
			if (i > 0) sb.append(' ');
			sb.append(keys[i]).append(':').append(values[i]);
		}
		return sb.toString();
	}
}
