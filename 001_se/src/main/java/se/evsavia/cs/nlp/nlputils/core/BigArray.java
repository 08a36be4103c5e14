/*
 * An object array split into power-of-two chunks, where every chunk but the last has chunkSize
 * slots. An index is split into a chunk number by shifting and a slot by masking.
 */
package se.evsavia.cs.nlp.nlputils.core;

import java.io.Serializable;
import java.util.Arrays;

public class BigArray<V> implements Serializable {
	private static final long serialVersionUID = 0;
	private static final int DEFAULT_CHUNK = 16777216;
	private V[][] arrs;
	private int size;
	private int chunkSizeBits;
	private int chunkIndexMask;
	public BigArray(int size, int chunkSize) {
		this.size = size;
		// b is the highest bit position, and any other set bit is rejected. For example, 16 gives
		// b=4 and passes, while 24 leaves bit 3 set and fails.
		int b = Ax.msb(chunkSize) - 1;
		if((chunkSize & ~(1 << b)) != 0){
			throw new IllegalArgumentException("Chunk size must be a power of 2.");
		}
		this.chunkSizeBits = b;
		this.chunkIndexMask = (1 << b) - 1;
		// Size 40 with chunk 16 gives 3 chunks, the last of 8 slots.
		int n = (int) Math.ceil(1.0 * size / chunkSize);
		this.arrs = (V[][]) new Object[n][];
		int lastChunkSize = size - chunkSize * (n - 1);
		for(int i = 0; i < n - 1; i++){			
			this.arrs[i] = (V[])new Object[chunkSize];
		}
		this.arrs[n - 1] = (V[])new Object[lastChunkSize];
	}
	public BigArray(int size){
		this(size, DEFAULT_CHUNK);
	}
	public int length(){
		return size;
	}
	public void set(int index, V val){
		if(index >= 0 && index < size){
			// With chunk 16, index 37 maps to chunk 37>>>4 = 2 and slot 37&15 = 5.
			int arri = index >>> chunkSizeBits;
			int j = index & chunkIndexMask;
			arrs[arri][j] = val;
		} else {
			throw new ArrayIndexOutOfBoundsException("illegal index: " + index);
		}
	}
	public void fill(V val){
		for(int i = 0; i < arrs.length; i++){
			Arrays.fill(arrs[i], val);
		}
	}
	public V get(int index){
		if(index >= 0 && index < size){
			int arri = index >>> chunkSizeBits;
			int j = index & chunkIndexMask;
			return arrs[arri][j];
		} else {
			throw new ArrayIndexOutOfBoundsException("illegal index: " + index);
		}
	}	
}
