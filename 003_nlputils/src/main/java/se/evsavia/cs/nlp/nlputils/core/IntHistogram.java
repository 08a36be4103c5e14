/*
 * Counts occurrences of int symbols in a Trove int-to-int map and lists them as (count, symbol)
 * pairs, most frequent first.
 */
package se.evsavia.cs.nlp.nlputils.core;

import gnu.trove.TIntIntHashMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

// Counts of int symbols.
public class IntHistogram implements Serializable {

	private static final long serialVersionUID = 0L;

	public IntHistogram() {
		map = new TIntIntHashMap();
	}

	public void add(int symbol) {
		// adjustValue returns false for an absent key, so the first occurrence stores 1 instead.
		if (!map.adjustValue(symbol, 1))
			map.put(symbol, 1);
	}

	// 0 for a symbol never added.
	public int getFrequency(int symbol) {
		return map.get(symbol);
	}

	public void setFrequency(int symbol, int freq) {
		map.put(symbol, freq);
	}

	// Pairs (count, symbol), highest count first.
	public ArrayList<IntPair> asSortedList() {
		ArrayList<IntPair> list = new ArrayList<IntPair>();
		int[] keys = map.keys();
		for (int k : keys)
			list.add(new IntPair(map.get(k), k));
		Collections.sort(list, new Comparator<IntPair>() {
			public int compare(IntPair p1, IntPair p2) {
				// Comparing p2 to p1 sorts in descending order; the sort is stable, so equal
				// counts keep the order of the keys array.
				return Integer.compare(p2.left, p1.left);
			}
		});
		return list;
	}

	public int size() {
		return map.size();
	}

	@Override
	public String toString() {
		return asSortedList().toString();
	}

	private TIntIntHashMap map;
}
