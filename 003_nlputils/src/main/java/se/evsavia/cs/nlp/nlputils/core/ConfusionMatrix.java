/*
 * Counts gold and guessed values by pair and keeps each value under its string form, so the table
 * can list the values in sorted text order and look their counts back up through the originals.
 * Values whose strings coincide share one row and column.
 */
package se.evsavia.cs.nlp.nlputils.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

// Counts (gold, guess) pairs; toString prints a table with a row per gold value and a column per
// guessed value.
public class ConfusionMatrix {

	private HashMap<Pair<Object, Object>, Integer> counts = new HashMap<Pair<Object, Object>, Integer>();
	private HashMap<String, Object> values = new HashMap<String, Object>();

	public void add(Object gold, Object guess) {
		Pair<Object, Object> key = new Pair<Object, Object>(gold, guess);
		Integer c = counts.get(key);
		counts.put(key, c == null ? 1 : c + 1);
		values.put(String.valueOf(gold), gold);
		values.put(String.valueOf(guess), guess);
	}

	public int getCount(Object gold, Object guess) {
		Integer c = counts.get(new Pair<Object, Object>(gold, guess));
		return c == null ? 0 : c;
	}

	@Override
	public String toString() {
		ArrayList<String> names = new ArrayList<String>(new TreeSet<String>(values.keySet()));
		// Each cell is as wide as the longest name or count plus one, and at least 5; with names O
		// and B-ds and counts under 10, the width stays 5.
		int width = 5;
		for (String n : names)
			width = Math.max(width, n.length() + 1);
		for (Integer c : counts.values())
			width = Math.max(width, c.toString().length() + 1);
		StringBuilder sb = new StringBuilder();
		sb.append(pad("gold\\guess", width));
		for (String n : names)
			sb.append(pad(n, width));
		sb.append('\n');
		for (String g : names) {
			sb.append(pad(g, width));
			for (String h : names)
				sb.append(pad("" + getCount(values.get(g), values.get(h)), width));
			sb.append('\n');
		}
		return sb.toString();
	}

	private static String pad(String s, int width) {
		StringBuilder sb = new StringBuilder(s);
		while (sb.length() < width)
			sb.append(' ');
		// The ten-character header can be wider than the cells; one space is still added so it
		// does not touch the next column.
		if (sb.length() > width)
			sb.append(' ');
		return sb.toString();
	}
}
