/*
 * Holds three values of any types in public fields that callers read and reassign directly.
 */
package se.evsavia.cs.nlp.nlputils.core;

import java.io.Serializable;

// A mutable triple of objects.
public class Triple<A, B, C> implements Serializable {

	private static final long serialVersionUID = 0L;

	public A first;
	public B second;
	public C third;

	public Triple(A first, B second, C third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	@Override
	public String toString() {
		// String concatenation prints a null field as "null" instead of throwing.
		return "(" + first + ", " + second + ", " + third + ")";
	}
}
