/*
 * Holds a mutable double and int side by side, with a comparator that orders pairs ascending by
 * the double and ignores the int.
 */
package se.evsavia.cs.nlp.nlputils.core;

import java.util.Comparator;

public class DoubleIntPair {

	// Ascending by the double.
	public static final Comparator<DoubleIntPair> BY_LEFT = new Comparator<DoubleIntPair>() {
		public int compare(DoubleIntPair p1, DoubleIntPair p2) {
			return Double.compare(p1.left, p2.left);
		}
	};

	public double left;
	public int right;

	public DoubleIntPair(double left, int right) {
		this.left = left;
		this.right = right;
	}

	@Override
	public String toString() {
		return "(" + left + ", " + right + ")";
	}
}
