package se.evsavia.cs.nlp.opinions;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Observation templates of the sequence labeler, read from a text: one template per line, blank
 * lines and lines starting with # skipped. A template is a space-separated list of items
 * offset:column; for token i it reads features[i+offset][column] of the sentence, or code 1
 * (&lt;OUTSIDE&gt;) outside the sentence or past the row's columns. Each template gives one
 * observation key per token, made from the template's index and the codes read, within the low
 * nbits bits.
 */
public class FeatureTemplateSet implements Serializable {
	private static final long serialVersionUID = 0L;

	static final int OUTSIDE = 1;

	private final int[][] offsets;
	private final int[][] columns;
	final int nbits;
	private final long mask;

	public FeatureTemplateSet(String text, int nbits) {
		this.nbits = nbits;
		this.mask = nbits >= 64 ? -1L : (1L << nbits) - 1;
		ArrayList<int[]> offs = new ArrayList<int[]>();
		ArrayList<int[]> cols = new ArrayList<int[]>();
		for (String line : text.split("\r?\n")) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			String[] items = line.split("\\s+");
			int[] o = new int[items.length];
			int[] c = new int[items.length];
			for (int j = 0; j < items.length; j++) {
				String[] oc = items[j].split(":");
				try {
					if (oc.length != 2) throw new NumberFormatException();
					o[j] = Integer.parseInt(oc[0]);
					c[j] = Integer.parseInt(oc[1]);
					if (c[j] < 0) throw new NumberFormatException();
				} catch (NumberFormatException e) {
					throw new IllegalArgumentException("Illegal template line: " + line);
				}
			}
			offs.add(o);
			cols.add(c);
		}
		offsets = offs.toArray(new int[0][]);
		columns = cols.toArray(new int[0][]);
	}

	/** The number of templates. */
	public int size() {
		return offsets.length;
	}

	/** out[t] = observation key of template t at token pos. */
	public void extract(int[][] features, int pos, long[] out) {
		for (int t = 0; t < offsets.length; t++) {
			long h = mix(t + 1, 0);
			for (int j = 0; j < offsets[t].length; j++) {
				int p = pos + offsets[t][j];
				int code = OUTSIDE;
				if (p >= 0 && p < features.length && columns[t][j] < features[p].length) code = features[p][columns[t][j]];
				h = mix(h, code);
			}
			out[t] = h & mask;
		}
	}

	/** A key within the low nbits bits for a template index outside the file's (negative) and codes. */
	long key(int id, int... codes) {
		long h = mix(id, 0);
		for (int c : codes) h = mix(h, c);
		return h & mask;
	}

	private static long mix(long h, int code) {
		h = (h ^ code) * 0x9E3779B97F4A7C15L;
		return h ^ (h >>> 29);
	}
}
