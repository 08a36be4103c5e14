package se.evsavia.cs.nlp.nlputils.core;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public class Strings {
	public static String join(Collection coll, String sep) {
		StringBuilder builder = new StringBuilder();
		Iterator iter = coll.iterator();
		// An empty collection joins to "" with no separator.
		if (!iter.hasNext()) {
			return "";
		}
		// A null element throws NullPointerException through toString.
		builder.append(iter.next().toString());
		while (iter.hasNext()) {
			builder.append(sep);
			builder.append(iter.next().toString());
		}
		return builder.toString();
	}
	
	public static String join(Object[] arr, String sep) {
		// Arrays.asList wraps the array without copying it.
		Collection coll = Arrays.asList(arr);
		return join(coll, sep);
	}

	// Number of occurrences of c in s.
	public static int count(String s, char c) {
		int n = 0;
		for (int i = 0; i < s.length(); ++i)
			if (s.charAt(i) == c)
				n++;
		return n;
	}

	// The text between the first open and the next close after it; null if either is missing.
	public static String extractBetween(String s, char open, char close) {
		int start = s.indexOf(open);
		if (start < 0) return null;
		int end = s.indexOf(close, start + 1);
		if (end < 0) return null;
		return s.substring(start + 1, end);
	}
}
