/*
 * Comparator that orders pairs by the natural order of their right elements.
 */
package se.evsavia.cs.nlp.nlputils.core;

import java.util.Comparator;

public class ByRight<T1, T2 extends Comparable<? super T2>> implements Comparator<Pair<T1, T2>> {
	public int compare(Pair<T1, T2> pair1, Pair<T1, T2> pair2) {
		return pair1.right.compareTo(pair2.right);
	}
}
