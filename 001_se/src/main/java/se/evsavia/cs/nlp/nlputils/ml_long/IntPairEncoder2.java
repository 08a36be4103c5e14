/*
 * Assigns consecutive codes from 1 to (c,f) pairs in one closed-hash long map keyed by c in the
 * high and f in the low 32 bits. encode stores new pairs under nextIndex until freeze, and after
 * that only looks them up. decode reverses the packing through the map's key lookup.
 */
package se.evsavia.cs.nlp.nlputils.ml_long;

import java.io.Serializable;

import se.evsavia.cs.nlp.nlputils.core.ClosedLongIntMap;
import se.evsavia.cs.nlp.nlputils.core.IntPair;

public class IntPairEncoder2 implements Serializable {
	private static final long serialVersionUID = 0L;
	
	private ClosedLongIntMap encoding;
	private int nextIndex;
	
	public IntPairEncoder2(int size) {
		encoding = new ClosedLongIntMap(size);
		nextIndex = 1;
	}
	
	public IntPairEncoder2(int size, double minLoad, double maxLoad) {
		encoding = new ClosedLongIntMap(size,minLoad,maxLoad);
		nextIndex = 1;
	}
	
	public int encode(int c, int f) {
		long key = ((long) f) | (((long)c) << 32);
		if (!frozen) {
			// A result equal to nextIndex is taken as a newly stored pair, so the counter advances
			// only for new pairs.
			int v = encoding.getOrSet(key, nextIndex);
			if (v == nextIndex) ++nextIndex;
			return v;
		} else return encoding.get(key);
	}
	
	public void remapLeft(int maxNewLeft) {
	}
	
	private boolean frozen = false;
	public void freeze() {
		frozen = true;
		nextIndex = 0;
	}
	
	public int size() {
		return encoding.size();
	}
	
	/**
	 * Decodes the specified value as a pair. 
	 */
	public IntPair decode(int val) {
		long key = encoding.getKey(val);
		if (key == 0L) return null;
		return new IntPair((int)(key>>32), (int)(key & (0xffffffffL)));
	}
	

}
