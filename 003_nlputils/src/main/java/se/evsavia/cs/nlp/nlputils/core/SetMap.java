/*
 * Maps each key to a HashSet of distinct values, created on the first put or putAll for that key.
 * get returns the stored set itself, or null for an unknown key.
 */
package se.evsavia.cs.nlp.nlputils.core;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class SetMap<K, V> implements Serializable {

	private static final long serialVersionUID = 0L;
	/**
	 * Initial capacity passed to each new per-key HashSet.
	 */
	private static final int START_SIZE = 2;
	
	public SetMap() {
		map = new HashMap<K, HashSet<V>>();
	}
	
	public void put(K key, V value) {
		HashSet<V> values = map.get(key);
		if (values == null) {
			values = new HashSet<V>(START_SIZE);
			map.put(key, values);
		}
		values.add(value);
	}

	public void putAll(K key, Collection<V> coll) {
		HashSet<V> values = map.get(key);
		if (values == null) {
			values = new HashSet<V>(START_SIZE);
			map.put(key, values);
		}
		// An empty coll still registers key with an empty set, so containsKey becomes true.
		values.addAll(coll);
	}


	public void putAll(K key, V[] vec) {
		putAll(key, Arrays.asList(vec));
	}

	public HashSet<V> get(K key) {
		return map.get(key);
	}
	
	public boolean containsKey(K key) {
		return map.containsKey(key);
	}
	
	@Override
	public String toString() {
		return map.toString();
	}

	public int size() {
		return map.size();
	}
	
	public Set<K> keySet() {
		return map.keySet();
	}
	
	private HashMap<K, HashSet<V>> map;
}
