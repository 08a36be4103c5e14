package se.evsavia.cs.nlp.nlputils.core;

import gnu.trove.TObjectIntHashMap;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public class CollectionUtils {

	private CollectionUtils() {}

	// Maps each element to its position plus one, so that 0 (trove's value for a missing key)
	// means unknown.
	public static <T> TObjectIntHashMap<T> toOrderMap(T[] elements) {
		TObjectIntHashMap<T> map = new TObjectIntHashMap<T>();
		for (int i = 0; i < elements.length; ++i)
			map.put(elements[i], i + 1);
		return map;
	}

	public static double sum(double[] x) {
		double s = 0;
		for (double v : x)
			s += v;
		return s;
	}

	// True if set holds at least one element of coll.
	public static <T> boolean containsSome(Set<T> set, Collection<T> coll) {
		for (T x : coll)
			if (set.contains(x))
				return true;
		return false;
	}

	// Splits all into n folds of consecutive elements: fold i goes to tst, the rest to trn.
	public static <T> void cvSplit(List<T> all, List<T> trn, List<T> tst, int n, int i) {
		int size = all.size();
		int start = (int) ((long) size * i / n);
		int end = (int) ((long) size * (i + 1) / n);
		for (int j = 0; j < size; ++j) {
			if (j >= start && j < end)
				tst.add(all.get(j));
			else
				trn.add(all.get(j));
		}
	}

	// Largest of the first len values.
	public static double max(double[] x, int len) {
		double m = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < len; ++i)
			if (x[i] > m)
				m = x[i];
		return m;
	}

	// Position of the smallest of the first len values (the first one on ties), -1 if len is 0.
	public static int minIndex(double[] x, int len) {
		int best = -1;
		for (int i = 0; i < len; ++i)
			if (best == -1 || x[i] < x[best])
				best = i;
		return best;
	}

	public static int[] toIntArray(Collection<Integer> coll) {
		int[] out = new int[coll.size()];
		int i = 0;
		for (Integer x : coll)
			out[i++] = x;
		return out;
	}

	public static double[] toDoubleArray(Collection<Double> coll) {
		double[] out = new double[coll.size()];
		int i = 0;
		for (Double x : coll)
			out[i++] = x;
		return out;
	}

	// True if some element of arr equals x.
	public static boolean contains(Object[] arr, Object x) {
		for (Object y : arr)
			if (y == null ? x == null : y.equals(x))
				return true;
		return false;
	}
}
