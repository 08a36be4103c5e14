package se.evsavia.cs.nlp.opinions;

import java.util.ArrayList;

import se.evsavia.cs.nlp.nlputils.ml_long.SymbolEncoder;

/** A sentence as codes: features[i][j] is the code of column j of token i (0 = unknown). */
public class Sentence {
	public int[][] features;

	public Sentence(ArrayList<String[]> rows, SymbolEncoder enc) {
		features = new int[rows.size()][];
		for (int i = 0; i < features.length; i++) {
			String[] row = rows.get(i);
			features[i] = new int[row.length];
			for (int j = 0; j < row.length; j++) features[i][j] = enc.encode(row[j]);
		}
	}
}
