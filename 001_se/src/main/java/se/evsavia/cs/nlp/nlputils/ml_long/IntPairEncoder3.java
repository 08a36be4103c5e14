package se.evsavia.cs.nlp.nlputils.ml_long;

import java.io.Serializable;

import se.evsavia.cs.nlp.nlputils.core.ClosedIntIntMap;
import se.evsavia.cs.nlp.nlputils.core.ClosedLongIntMap;
import se.evsavia.cs.nlp.nlputils.core.IntPair;

/**
 * Same packing and code numbering as IntPairEncoder, but on closed maps sized from the given
 * estimates and without a histogram.
 */
public class IntPairEncoder3 implements Serializable {
	private static final long serialVersionUID = 0L;
	
	private ClosedLongIntMap encoding2;
	private ClosedIntIntMap encoding;
	private int size = 0;
	private int N_F_LOW_BITS; 
	private int N_C_LOW_BITS;
	private int LOW_PART_F;
	private int LOW_PART_C;


	public IntPairEncoder3(int nbits, int estimatedSize, int estimateLongSize) {
		// nbits must lie in 1..31, so both the f and c parts of an int key get at least one bit.
		if (nbits > 31 || nbits < 1) throw new IllegalArgumentException("0 < halfbits < 32");
		this.N_F_LOW_BITS = nbits;
		this.N_C_LOW_BITS = 32 - nbits;
		this.LOW_PART_F = 1 << N_F_LOW_BITS;
		this.LOW_PART_C = 1 << N_C_LOW_BITS;
		this.encoding2 = new ClosedLongIntMap(estimateLongSize);
		this.encoding = new ClosedIntIntMap(estimatedSize);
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
			int key = (f + (c << N_F_LOW_BITS));
			v = encoding.get(key);
			// A result of 0 is read as absent. Once frozen, unknown pairs return 0 and nothing is
			// stored.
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
			
		return v;
	}
	private boolean frozen = false;
	public void freeze() {
		this.frozen = true;		
	}
	
	public int size() {
		return encoding.size()+encoding2.size();
	}
	
	/**
	 * Decoding is not supported; always returns null.
	 */
	public IntPair decode(int val) {
		return null;
	}
}
