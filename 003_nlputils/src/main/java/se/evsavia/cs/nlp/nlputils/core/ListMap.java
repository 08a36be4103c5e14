package se.evsavia.cs.nlp.nlputils.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

// Maps each key to a list of values.
public class ListMap<K, V> {

	private HashMap<K, List<V>> map = new HashMap<K, List<V>>();

	// Appends value to the list of key.
	public void put(K key, V value) {
		List<V> l = map.get(key);
		if (l == null) {
			l = new ArrayList<V>();
			map.put(key, l);
		}
		l.add(value);
	}

	// Null for a key never put.
	public List<V> get(K key) {
		return map.get(key);
	}

	public Set<K> keySet() {
		return map.keySet();
	}

	public int size() {
		return map.size();
	}

	@Override
	public String toString() {
		return map.toString();
	}
}
