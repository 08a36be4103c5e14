/*
 * Groups values under keys, keeping one Histogram of value counts per key, created on the first
 * add for that key. Lookups return -1 or null for unknown keys and otherwise delegate to that
 * key's histogram, which getFrequencies hands out directly, so changes to it show here.
 */
package se.evsavia.cs.nlp.nlputils.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HistogramMap<K, V> implements Serializable {
	
	private static final long serialVersionUID = 0L;
	
	public HistogramMap() {
		table = new HashMap<K, Histogram<V>>();
	}

	public void add(K key, V value) {
		Histogram<V> histogram = table.get(key);
		if (histogram == null)	{
			histogram = new Histogram<V>();
			table.put(key, histogram);
		}
		histogram.add(value);
	}
	
	public int getFrequency(K key, V value) {
		Histogram<V> histogram = table.get(key);
		// -1 marks a key never added, distinct from a known key, whose count comes from its
		// histogram.
		if (histogram == null) return -1;
		return histogram.getFrequency(value);		
	}
	
	public Histogram<V> getFrequencies(K key) {
		return table.get(key);
	}

	public List<Pair<V, Integer>> getFrequenciesAsList(K symbol) {
		Histogram<V> tmp = table.get(symbol);
		if (tmp == null) return null;
		return tmp.asList();
	}
	
	// Pairs (count, value) for key, highest count first; null for an unknown key.
	public ArrayList<IntObjPair<V>> getFrequenciesAsSortedList(K key) {
		Histogram<V> tmp = table.get(key);
		if (tmp == null) return null;
		return tmp.asSortedList();
	}

	@Override
	public String toString() {
		return table.toString();
	}
	
	public Set<K> keySet() {
		return table.keySet();
	}
	
	// Returns a HashMap where for each key the most frequently seen value is stored.
	public HashMap<K, V> getMostFrequentAssociations() {
		HashMap<K, V> map = new HashMap<K, V>();
		for (Map.Entry<K, Histogram<V>> entry : table.entrySet()) {
			// Each key maps to its histogram's top value; ties are settled by getMostFrequent.
			map.put(entry.getKey(), entry.getValue().getMostFrequent());
		}
		return map;
	}
	
	public int size() {
		return table.size();
	}
	
	private HashMap<K,Histogram<V>> table;
	
}
