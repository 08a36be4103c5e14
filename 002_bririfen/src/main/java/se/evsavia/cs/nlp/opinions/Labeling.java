/*
 * Stores one label code per token, filled directly or by encoding each row's last column;
 * equality, hashing and printing all go by the array's contents.
 */
package se.evsavia.cs.nlp.opinions;

import java.util.ArrayList;
import java.util.Arrays;

import se.evsavia.cs.nlp.nlputils.ml_long.SymbolEncoder;

/** The label codes of a sentence's tokens. */
public class Labeling {
	public int[] labels;

	public Labeling(int[] labels) {
		this.labels = labels;
	}

	/** Encodes the last column of each row. */
	public Labeling(ArrayList<String[]> rows, SymbolEncoder enc) {
		labels = new int[rows.size()];
		for (int i = 0; i < labels.length; i++) {
			String[] row = rows.get(i);
			labels[i] = enc.encode(row[row.length - 1]);
		}
	}

	@Override
	public boolean equals(Object o) {
		// Content equality is what lets a searched labeling be compared with the gold one, as the
		// problem definition does.
		return o instanceof Labeling && Arrays.equals(labels, ((Labeling) o).labels);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(labels);
	}

	@Override
	public String toString() {
		return Arrays.toString(labels);
	}
}
