/*
 * Holds two mutable values and compares and hashes them by content, so pairs can serve as hash map
 * keys, as in ConfusionMatrix's counts; changing a pair while it is a key loses it in the map.
 */
package se.evsavia.cs.nlp.nlputils.core;

import java.io.Serializable;
import java.util.Comparator;

// A mutable pair of objects, compared and hashed by value.
public class Pair<A, B> implements Serializable {

	private static final long serialVersionUID = 0L;

	public static final Comparator BY_LEFT = new ByLeft();
	public static final Comparator BY_RIGHT = new ByRight();

	public A left;
	public B right;

	public Pair(A left, B right) {
		this.left = left;
		this.right = right;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Pair)) return false;
		Pair<?, ?> p = (Pair<?, ?>) o;
		return (left == null ? p.left == null : left.equals(p.left))
		    && (right == null ? p.right == null : right.equals(p.right));
	}

	@Override
	public int hashCode() {
		// Null parts hash as 0, so for example (null, x) hashes as x's own hash.
		return 31 * (left == null ? 0 : left.hashCode()) + (right == null ? 0 : right.hashCode());
	}

	@Override
	public String toString() {
		return "(" + left + ", " + right + ")";
	}
}
