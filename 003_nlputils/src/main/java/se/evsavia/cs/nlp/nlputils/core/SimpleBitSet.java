package se.evsavia.cs.nlp.nlputils.core;

import java.util.Arrays;

// An immutable set of non-negative ints: add returns a new set and leaves this one as it is.
public class SimpleBitSet {

	private final long[] bits;

	public SimpleBitSet() {
		bits = new long[0];
	}

	private SimpleBitSet(long[] bits) {
		this.bits = bits;
	}

	public SimpleBitSet add(int x) {
		int w = x >> 6;
		long[] b = Arrays.copyOf(bits, Math.max(bits.length, w + 1));
		b[w] |= 1L << (x & 63);
		return new SimpleBitSet(b);
	}

	public boolean contains(int x) {
		int w = x >> 6;
		return w < bits.length && (bits[w] & (1L << (x & 63))) != 0;
	}
}
