/*
 * Holds a mutable int and an object; serializing it also needs the object to be serializable.
 */
package se.evsavia.cs.nlp.nlputils.core;

import java.io.Serializable;

public class IntObjPair<T> implements Serializable {

	private static final long serialVersionUID = 0L;

	public int left;
	public T right;

	public IntObjPair(int left, T right) {
		this.left = left;
		this.right = right;
	}

	@Override
	public String toString() {
		return "(" + left + ", " + right + ")";
	}
}
