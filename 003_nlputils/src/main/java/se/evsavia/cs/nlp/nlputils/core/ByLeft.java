/*
 * Comparator that orders pairs by the natural order of their left elements.
 */
package se.evsavia.cs.nlp.nlputils.core;

import java.util.Comparator;

public class ByLeft<T1 extends Comparable<? super T1>, T2> implements Comparator<Pair<T1, T2>> {
	public int compare(Pair<T1, T2> pair1, Pair<T1, T2> pair2) {
		return pair1.left.compareTo(pair2.left);
	}
}
