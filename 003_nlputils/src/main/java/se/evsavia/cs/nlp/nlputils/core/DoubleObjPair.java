/*
 * Holds a mutable double alongside an object, with no equality or ordering of its own.
 */
package se.evsavia.cs.nlp.nlputils.core;

public class DoubleObjPair<T> {

	public double left;
	public T right;

	public DoubleObjPair(double left, T right) {
		this.left = left;
		this.right = right;
	}

	@Override
	public String toString() {
		return "(" + left + ", " + right + ")";
	}
}
