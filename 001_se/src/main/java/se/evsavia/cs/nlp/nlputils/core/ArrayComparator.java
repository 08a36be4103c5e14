/*
 * Orders values by their index in the constructor's array; compare throws IllegalArgumentException
 * for a value not listed.
 */
package se.evsavia.cs.nlp.nlputils.core;

import java.util.Comparator;
import java.util.HashMap;

public class ArrayComparator<T> implements Comparator<T> {
	private HashMap<T, Integer> order = new HashMap<T, Integer>();
	
	public ArrayComparator(T[] a){
		for(int i = 0; i < a.length; i++){
			// A repeated value keeps its last index.
			order.put(a[i], i);
		}
	}
	
	@Override
	public int compare(T arg0, T arg1) {
		Integer i0 = order.get(arg0);
		if(i0 == null){
			throw new IllegalArgumentException("not listed: " + arg0);
		}
		Integer i1 = order.get(arg1);
		if(i1 == null){
			throw new IllegalArgumentException("not listed: " + arg1);
		}
		return i0 - i1;
	}
}
