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
}
