/*
 * Counts occurrences of keys in a Trove object-to-int map: add increments, setFrequency overwrites
 * and getFrequency reads. asList, asSortedList and keys copy into new lists, count-ordered highest
 * first where sorted.
 */
package se.evsavia.cs.nlp.nlputils.core;

import gnu.trove.TObjectIntHashMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

public class Histogram<K> implements Serializable {
	
	private static final long serialVersionUID = 0;
	
	public Histogram() {
		map = new TObjectIntHashMap();
	}
	
	// Increments frequency of symbol by one
	public void add(K symbol) {
		// adjustValue returns false for an absent key, so the first sighting stores 1; add(a)
		// twice gives 1 then 2.
		if (!map.adjustValue(symbol, 1))
			map.put(symbol, 1);
	}
	
	public int getFrequency(K symbol) {
		return map.get(symbol);
	}
	
	public ArrayList<Pair<K, Integer>> asList() {
		ArrayList<Pair<K, Integer>> list = new ArrayList<Pair<K, Integer>>();
		Object[] keys = map.keys();
		int[] values = map.getValues();
		// Pairs keys[i] with values[i], relying on keys() and getValues() listing entries in the
		// same order.
		for (int i = 0; i < keys.length; ++i)
			list.add(new Pair<K, Integer>((K)keys[i], values[i]));
		Collections.sort(list, new NegatedComparator(Pair.BY_RIGHT));
		return list;
	}
	
	// Pairs (count, symbol), highest count first.
	public ArrayList<IntObjPair<K>> asSortedList() {
		ArrayList<IntObjPair<K>> list = new ArrayList<IntObjPair<K>>();
		for (Pair<K, Integer> p : asList())
			list.add(new IntObjPair<K>(p.right, p.left));
		return list;
	}

	public Iterable<K> keys() {
		ArrayList<K> list = new ArrayList<K>();
		for (Object k : map.keys())
			list.add((K) k);
		return list;
	}

	public void setFrequency(K symbol, int freq) {
		map.put(symbol, freq);
	}

	@Override
	public String toString() {
		return asList().toString();
	}

	// Returns most frequent element. 
	public K getMostFrequent() {
		Object[] keys = map.keys();
		int[] values = map.getValues();
		// Starting at -1 lets a count of 0 win; ties keep the first key met, and an empty
		// histogram yields null.
		int maxFreq = -1;
		K result = null;
		for (int i = 0; i < keys.length; ++i) {
			if (values[i] > maxFreq) {
				maxFreq = values[i];
				result = (K)keys[i];
			}
		}
		return result;
	}
	
	public int size() {
		return map.size();
	}
	
	private TObjectIntHashMap map;
}
