package se.evsavia.cs.nlp.nlputils.core;

import java.io.Serializable;

/**
 * Fixed-capacity hash map from longs to doubles, using open addressing with linear probing. The
 * capacity given at construction is never grown: storing a new key in a full map throws.
 */
public class ClosedLongDoubleMap implements Serializable {
	private static final long serialVersionUID = 0l;

	private long[] keys;
	private double[] values;
	private boolean[] used;

	public ClosedLongDoubleMap(int capacity) {
		if (capacity < 1) throw new IllegalArgumentException("capacity < 1");
		keys = new long[capacity];
		values = new double[capacity];
		used = new boolean[capacity];
	}

	/** The slot holding key, or the free slot where it would go, or -1 if neither exists. */
	private int find(long key) {
		int index = (int) ((key ^ (key >>> 32)) % keys.length);
		if (index < 0) index = -index;
		for (int n = 0; n < keys.length; n++) {
			if (!used[index] || keys[index] == key) return index;
			if (++index == keys.length) index = 0;
		}
		return -1;
	}

	/** Returns the stored value, or 0 if key is absent. */
	public double get(long key) {
		int index = find(key);
		if (index == -1 || !used[index]) return 0.0;
		return values[index];
	}

	public void put(long key, double value) {
		int index = find(key);
		if (index == -1) throw new RuntimeException("Map is full!");
		if (!used[index]) {
			used[index] = true;
			keys[index] = key;
		}
		values[index] = value;
	}

	/** Stores defaultValue if key is absent, and returns the stored value. */
	public double getOrSet(long key, double defaultValue) {
		int index = find(key);
		if (index == -1) throw new RuntimeException("Map is full!");
		if (!used[index]) {
			used[index] = true;
			keys[index] = key;
			values[index] = defaultValue;
		}
		return values[index];
	}
}
