package se.evsavia.cs.nlp.nlputils.ml_long;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A sparse vector as parallel arrays of keys and values; the first index entries are used. Keys
 * may come in any order and repeat until the vector is sorted or merged.
 */
public class SparseVector implements Serializable {
	private static final long serialVersionUID = 0L;

	public long[] keys;
	public double[] values;
	public int index;

	public SparseVector() {
		keys = new long[8];
		values = new double[8];
	}

	/** Appends the entry (key, value). */
	public void put(long key, double value) {
		if (index == keys.length) {
			int n = Math.max(8, 2 * keys.length);
			keys = Arrays.copyOf(keys, n);
			values = Arrays.copyOf(values, n);
		}
		keys[index] = key;
		values[index] = value;
		index++;
	}

	public void clear() {
		index = 0;
	}

	/**
	 * Sorts the entries by key and merges entries with equal keys (their values are summed), so
	 * the keys become strictly ascending, as LibSVM and LIBLINEAR need them.
	 */
	public void sortIndices() {
		boolean sorted = true;
		for (int i = 1; i < index && sorted; i++)
			if (keys[i - 1] >= keys[i]) sorted = false;
		if (sorted) return;
		Integer[] order = new Integer[index];
		for (int j = 0; j < index; j++)
			order[j] = j;
		Arrays.sort(order, (a, b) -> Long.compare(keys[a], keys[b]));
		long[] nk = new long[keys.length];
		double[] nv = new double[values.length];
		int n = 0;
		for (int j = 0; j < index; j++) {
			long k = keys[order[j]];
			if (n > 0 && nk[n - 1] == k) nv[n - 1] += values[order[j]];
			else {
				nk[n] = k;
				nv[n++] = values[order[j]];
			}
		}
		keys = nk;
		values = nv;
		index = n;
	}

	/** Shrinks the arrays to the used entries. */
	public void trim() {
		if (keys.length != index) {
			keys = Arrays.copyOf(keys, index);
			values = Arrays.copyOf(values, index);
		}
	}

	public SparseVector copy() {
		SparseVector sv = new SparseVector();
		sv.keys = Arrays.copyOf(keys, index);
		sv.values = Arrays.copyOf(values, index);
		sv.index = index;
		return sv;
	}

	public void scale(double s) {
		for (int i = 0; i < index; i++)
			values[i] *= s;
	}

	/** Appends the entries of v, without merging equal keys. */
	public void addTail(SparseVector v) {
		for (int i = 0; i < v.index; i++)
			put(v.keys[i], v.values[i]);
	}

	/** Scales the vector to Euclidean length 1 (a zero vector is left as it is). */
	public void normalizeByNorm() {
		SparseVector c = copy();
		c.sortIndices();
		double n = Math.sqrt(sortedSqrLength(c));
		if (n > 0) scale(1.0 / n);
	}

	/**
	 * Appends a - b to out. Both inputs must be sorted by key; the result is sorted, with equal
	 * keys merged and zero sums left out.
	 */
	public static void sortedSubtract(SparseVector out, SparseVector a, SparseVector b) {
		int i = 0, j = 0;
		while (i < a.index || j < b.index) {
			long k;
			if (j >= b.index || (i < a.index && a.keys[i] <= b.keys[j])) k = a.keys[i];
			else k = b.keys[j];
			double v = 0;
			while (i < a.index && a.keys[i] == k)
				v += a.values[i++];
			while (j < b.index && b.keys[j] == k)
				v -= b.values[j++];
			if (v != 0) out.put(k, v);
		}
	}

	/** The squared Euclidean length of a sorted vector, equal keys counting as one entry. */
	public static double sortedSqrLength(SparseVector v) {
		double sum = 0;
		int i = 0;
		while (i < v.index) {
			long k = v.keys[i];
			double x = 0;
			while (i < v.index && v.keys[i] == k)
				x += v.values[i++];
			sum += x * x;
		}
		return sum;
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
			h = 31 * h + Long.hashCode(keys[i]) * 17 + Double.hashCode(values[i]);
		return h;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < index; i++) {
			if (i > 0) sb.append(' ');
			sb.append(keys[i]).append(':').append(values[i]);
		}
		return sb.append(']').toString();
	}
}
