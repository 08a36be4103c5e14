/*
 * Maps objects to ints in a fixed-size table using open addressing. A key's hashCode modulo
 * capacity picks its starting slot, and on a collision the probe moves on by the square of the
 * attempt count, wrapping around. getOrSet, increment and put store a new key in the first empty
 * slot on that path, and throw once size reaches capacity. get and containsKey follow the same
 * path and stop at the first empty slot; no method removes entries.
 */
package se.evsavia.cs.nlp.nlputils.core;

import java.io.Serializable;

/**
 * Fixed-capacity hash map from objects to ints, using open addressing with
 * quadratic probing.
 */
public class ClosedObjectIntMap<V> implements Serializable {
	private static final long serialVersionUID = 0l;

	/**
	 * keys and values are parallel arrays, and a slot is occupied exactly when its key is
	 * non-null.
	 */
	private BigArray<V> keys;

	private BigIntArray values;

	private int size;

	/**
	 * Highest load percentage printed so far; each insert that pushes the load past it prints one
	 * more percent.
	 */
	int nreported = 0;
	/**
	 * Largest probe offset getOrSet has needed, printed whenever it grows.
	 */
	private int maxOffset = 0;

	public ClosedObjectIntMap(int initcap) {
		this.keys = new BigArray<V>(initcap);
		this.values = new BigIntArray(initcap);
	}

	protected int hash(V key) {
		return key.hashCode();
	}

	public int getOrSet(V key, int defaultValue) {
		if (size == values.length())
			throw new RuntimeException("Map is full!");
		// A negative hashCode leaves a negative remainder, so it is flipped into range; for
		// example -7 % 5 = -2 becomes slot 2.
		int index = hash(key) % keys.length();
		if (index < 0)
			index = -index;
		int offset = 0;
		while (true) {
			V k = keys.get(index);
			if (k == null) {
				keys.set(index, key);
				values.set(index, defaultValue);
				size++;
				// With capacity 200, the third insert gives 1.5, truncated to 1, which exceeds 0
				// and prints Load: 1%.
				if ((int) (100.0 * size / keys.length()) > nreported) {
					nreported++;
					System.err.println(" Load: " + nreported + "%");
				}
				return defaultValue;
			} else if (k.equals(key)) {
				return values.get(index);
			} else {
				offset++;
				if (offset > maxOffset) {
					System.err.println(" Offset: " + offset);
					maxOffset = offset;
				}
				// Offsets add 1, 4, 9, ...; with capacity 10, a probe starting at slot 3 visits 4,
				// then 8, then 17 % 10 = 7.
				index += (offset * offset);
				if (index < 0)
					index = -index;
				index %= keys.length();
			}
		}
	}

	public int increment(V key) {
		if (size == values.length())
			throw new RuntimeException("Map is full!");
		int index = hash(key) % keys.length();
		if (index < 0)
			index = -index;
		int offset = 0;
		while (true) {
			V k = keys.get(index);
			if (k == null) {
				keys.set(index, key);
				values.set(index, 1);
				size++;
				// A new key is stored with count 1 but 0 is returned; an existing key returns the
				// result of values.modify.
				return 0;
			} else if (k.equals(key)) {
				return values.modify(index, 1);
			} else {
				offset++;
				index += (offset * offset);
				if (index < 0)
					index = -index;
				index %= keys.length();
			}
		}
	}

	public int put(V key, int value) {
		if (size == values.length())
			throw new RuntimeException("Map is full!");
		int index = hash(key) % keys.length();
		if (index < 0)
			index = -index;
		int offset = 0;
		while (true) {
			V k = keys.get(index);
			if (k == null) {
				keys.set(index, key);
				values.set(index, value);
				size++;
				// Returns the previous value for an existing key, or 0 for a new one.
				return 0;
			} else if (k.equals(key)) {
				int res = values.get(index);
				values.set(index, value);
				return res;
			} else {
				offset++;
				index += (offset * offset);
				if (index < 0)
					index = -index;
				index %= keys.length();
			}
		}
	}

	public int get(V key) {
		int index = hash(key) % keys.length();
		if (index < 0)
			index = -index;
		int offset = 0;
		while (true) {
			V k = keys.get(index);
			if (k == null) {
				// An absent key reads as 0, the same as a key stored with 0; containsKey tells the
				// two apart.
				return 0;
			} else if (k.equals(key)) {
				return values.get(index);
			} else {
				offset++;
				index += (offset * offset);
				index %= keys.length();
				if (index < 0)
					index = -index;
			}
		}
	}

	public boolean containsKey(V key) {
		// Null marks an empty slot, so a null key is never stored.
		if (key == null)
			return false;
		int index = hash(key) % keys.length();
		if (index < 0)
			index = -index;
		int offset = 0;
		while (true) {
			V k = keys.get(index);
			if (k == null) {
				return false;
			} else if (k.equals(key)) {
				return true;
			} else {
				offset++;
				index += (offset * offset);
				index %= keys.length();
				if (index < 0)
					index = -index;
			}
		}
	}

	public String[] getKeys() {
		throw new RuntimeException("Unimplemented!");
	}

	public int[] getValues() {
		throw new RuntimeException("Unimplemented!");
	}

	public int size() {
		return size;
	}
}
