/*
 * Assigns consecutive int codes, starting at 1, to (c,f) pairs, so each distinct pair keeps one
 * code and 0 means no code. Pairs that fit the bit split are keyed in an int map as f + (c <<
 * nbits). Larger pairs go to a long map keyed f + (c << 32), and both maps share one counter. An
 * optional histogram counts how often each code is returned and drives remapLeft. freeze stops new
 * codes and drops the histogram, after which remap can renumber codes.
 */
package se.evsavia.cs.nlp.nlputils.ml_long;

import gnu.trove.TIntIntHashMap;
import gnu.trove.TIntIntIterator;
import gnu.trove.TLongIntHashMap;
import gnu.trove.TLongIntIterator;

import java.io.Serializable;

import se.evsavia.cs.nlp.nlputils.core.IntHistogram;
import se.evsavia.cs.nlp.nlputils.core.IntPair;

/**
 * A utility class to transform a pair of integers (c,f) into a unique integer.
 */
public class IntPairEncoder implements Serializable {
	private static final long serialVersionUID = 0L;
	
	/**
	 * Fallback map for pairs too large for the packed int key.
	 */
	private TLongIntHashMap encoding2 = new TLongIntHashMap();
	private TIntIntHashMap encoding = new TIntIntHashMap();
	/**
	 * Last code handed out; each new code is size after increment, so the first one is 1.
	 */
	private int size = 0;
	private int N_F_LOW_BITS; 
	private int N_C_LOW_BITS;
	private int LOW_PART_F;
	private int LOW_PART_C;
	
	/**
	 * Constructs a new encoder, using the specified number of bits to store the second element of the pair. 
	 * @param nbits
	 */
	public IntPairEncoder(int nbits, boolean keepHistogram) {
		if (nbits > 32 || nbits < 0) throw new IllegalArgumentException("0 < halfbits < 32");
		this.N_F_LOW_BITS = nbits;
		this.N_C_LOW_BITS = 32 - nbits;
		// With the default 12 bits, LOW_PART_F is 4096 and LOW_PART_C is 1048576, the exclusive
		// bounds for the int-keyed path.
		this.LOW_PART_F = 1 << N_F_LOW_BITS;
		this.LOW_PART_C = 1 << N_C_LOW_BITS; 
		if (keepHistogram) hist = new IntHistogram();
	}

	/**
	 * Constructs a new encoder, using the specified number of bits to store the second element of the pair. 
	 * @param nbits
	 */
	public IntPairEncoder(int nbits) {
		this(nbits, false);
	}

	private static final int DEFAULT = 12;
	/**
	 * Constructs a new encoder, using the default number of bits to store the second element of the pair. 
	 */
	public IntPairEncoder() {
		this(DEFAULT);
	}
	
	@Override
	public IntPairEncoder clone() {
		// Built with the default bits, then overwritten; the histogram is not copied, so the copy
		// has none.
		IntPairEncoder retval = new IntPairEncoder();
		retval.encoding = (TIntIntHashMap) this.encoding.clone();
		retval.encoding2 = (TLongIntHashMap) this.encoding2.clone();
		retval.frozen = this.frozen;
		retval.size = this.size;
		retval.N_C_LOW_BITS = this.N_C_LOW_BITS;
		retval.N_F_LOW_BITS = this.N_F_LOW_BITS;
		retval.LOW_PART_C = this.LOW_PART_C;
		retval.LOW_PART_F = this.LOW_PART_F;
		return retval;
	}
	
	/**
	 * Encodes the pair (c,f). 
	 * @param c The first element should be nonnegative and fit in (32-nbits) bits.
	 * @param f The second element should be nonnegative and fit in nbits bits.
	 * @return The encoding.
	 */
	public int encode(int c, int f) {
		int v;
		if (f < LOW_PART_F && c < LOW_PART_C) {
			// Example with 12 bits: (3,5) gives key 5 + 3*4096 = 12293. A miss in the Trove map
			// returns 0, which is why 0 serves as the no-code value.
			int key = (f + (c << N_F_LOW_BITS));
			v = encoding.get(key);
			// Once frozen, unknown pairs return 0 and are not stored.
			if (v == 0 && !frozen) {
				v = ++size;
				encoding.put(key, v);
			}
		} else {
			long key = (f + (((long)c << 32)));
			v = encoding2.get(key);
			if (v == 0 && !frozen) {
				v = ++size;
				encoding2.put(key, v);
			}			
		}
			
		// Only lookups that found or made a code are counted.
		if (v != 0 && hist != null) hist.add(v);
		return v;
	}
	
	/**
	 * Needs the histogram, so the encoder must have been built with keepHistogram and not yet
	 * frozen. Left elements are treated as codes of this same encoder. Code 1 keeps 1, further
	 * codes get 2, 3 and so on in the histogram's list order, and numbering stops right after the
	 * counter passes maxNewLeft.
	 */
	public void remapLeft(int maxNewLeft) {
		TIntIntHashMap leftmap = new TIntIntHashMap();
		int counter = 1;
		leftmap.put(1,1);
		for (IntPair ip: hist.asSortedList()) {
			if (ip.right != 1)
				leftmap.put(ip.right, ++counter);
			if (counter > maxNewLeft) break;
		}
		
		TIntIntHashMap newEncoding = new TIntIntHashMap();
		TLongIntHashMap newEncoding2 = new TLongIntHashMap();
		IntHistogram newHist = new IntHistogram();

		
		TIntIntIterator it = encoding.iterator();
		int ec = encoding.size();
		while (ec-- > 0) {
			it.advance();
			int val = it.value();
			int leftRemapped = it.key() >>> N_F_LOW_BITS;
			int rightKey = it.key() & ((1 << N_F_LOW_BITS) - 1);
			int newLeft = leftmap.get(leftRemapped);
			int newVal = leftmap.get(val);
			// An entry survives only if both its left element and its own code were renumbered;
			// both are replaced and the right part is kept.
			if (newVal == 0 || newLeft == 0) continue;
			
			int keyInt = rightKey + (newLeft << N_F_LOW_BITS);
			long keyLng = rightKey + (((long)newLeft << 32));
			if (newLeft < LOW_PART_C) newEncoding.put(keyInt, newVal);
			else newEncoding2.put(keyLng, newVal);
			// The new histogram carries the old frequency under the new code.
			newHist.setFrequency(newVal, hist.getFrequency(val));
		} 
		
		TLongIntIterator it2 = encoding2.iterator();
		ec = encoding2.size();
		while (ec-- > 0) {
			it2.advance();
			int val = it2.value();
			int leftRemapped = (int) (it2.key() >> 32);
			int rightKey = (int) (it2.key() & ((1L << 32) - 1));
			int newLeft = leftmap.get(leftRemapped);
			int newVal = leftmap.get(val);
			if (newVal == 0 || newLeft == 0) continue;
			
			int keyInt = rightKey + (newLeft << N_F_LOW_BITS);
			long keyLng = rightKey + (((long)newLeft << 32));
			// A long-keyed entry moves to the int map when both parts now fit.
			if (newLeft < LOW_PART_C && rightKey < LOW_PART_F) newEncoding.put(keyInt, newVal);
			else newEncoding2.put(keyLng, newVal);
			newHist.setFrequency(newVal, hist.getFrequency(val));
		} 

		int b1 = encoding.size()+encoding2.size();
		int a1 = newEncoding.size()+newEncoding2.size();
		encoding = newEncoding;
		encoding2 = newEncoding2;
		hist = newHist;
		System.out.println("Reduction: " + b1 + " to " + a1);
	}
	
	private boolean frozen = false;
	public void freeze() {
		frozen = true;
		hist = null;
	}
	
	/**
	 * Counts stored pairs, which after remapping can differ from the code counter.
	 */
	public int size() {
		return encoding.size()+encoding2.size();
	}
	
	/**
	 * Decodes the specified value as a pair. 
	 */
	public IntPair decode(int val) {
		// Linear scan over both maps that relies on the key and value arrays being in matching
		// order; returns null when no pair has the code.
		int[] keyint = encoding.keys();
		int[] intvals = encoding.getValues();
		for (int i=0; i<keyint.length; ++i) {
			if (intvals[i] == val) {
				int c = keyint[i] >>> N_F_LOW_BITS;
				int f = keyint[i] & ((1 << N_F_LOW_BITS) - 1);
				return new IntPair(c,f);
			}
		}
		long[] longkeys = encoding2.keys();
		intvals = encoding2.getValues();
		for (int i=0; i<longkeys.length; ++i) {
			if (intvals[i] == val) {
				int c = (int) (longkeys[i] >> 32);
				int f = (int) (longkeys[i] & ((1L << 32) - 1));
				return new IntPair(c,f);
			}
		}
		return null;
	}
	
	private IntHistogram hist;

	/**
	 * Allowed only without a histogram. Each code is replaced by its value in map while keys stay
	 * unchanged, and codes mapping to 0 are dropped. size is then reset to the number of kept
	 * entries.
	 */
	public void remap(TIntIntHashMap map) {
		if (this.hist != null) throw new IllegalStateException("unsupported");
		TIntIntHashMap newEncoding = new TIntIntHashMap();
		TLongIntHashMap newEncoding2 = new TLongIntHashMap();
		
		int val;
		TIntIntIterator it = encoding.iterator();
		int ec = encoding.size();
		int keyint;
		while (ec-- > 0) {
			it.advance();
			keyint = it.key();
			val = map.get(it.value());
			if (val == 0) continue;
			newEncoding.put(keyint, val);
		} 

		long keylong;
		TLongIntIterator it2 = encoding2.iterator();
		ec = encoding2.size();
		while (ec-- > 0) {
			it2.advance();
			keylong = it2.key();
			val = map.get(it2.value());
			if (val == 0) continue;
			newEncoding2.put(keylong, val);
		} 
		
		this.encoding = newEncoding;
		this.encoding2 = newEncoding2;
		this.size = this.encoding.size() + this.encoding2.size();
	}
	
	

}
