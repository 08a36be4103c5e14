/*
 * Wraps a comparator and swaps its arguments, so sorting with it gives the reverse order.
 */
package se.evsavia.cs.nlp.nlputils.core;

import java.util.Comparator;

// Reverses the order of another comparator.
public class NegatedComparator<T> implements Comparator<T> {

	private Comparator<T> inner;

	public NegatedComparator(Comparator<T> inner) {
		this.inner = inner;
	}

	public int compare(T x, T y) {
		return inner.compare(y, x);
	}
}
