/*
 * Holds two mutable ints; IntHistogram stores (count, symbol) in it, and it has no equality of its
 * own.
 */
package se.evsavia.cs.nlp.nlputils.core;

import java.io.Serializable;

public class IntPair implements Serializable {

	private static final long serialVersionUID = 0L;

	public int left, right;

	public IntPair(int left, int right) {
		this.left = left;
		this.right = right;
	}

	@Override
	public String toString() {
		return "(" + left + ", " + right + ")";
	}
}
