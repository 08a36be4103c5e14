package se.evsavia.cs.nlp.nlputils.depgraph;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads dependency graphs in the CoNLL-X format: one token per line with the tab-separated
 * columns ID FORM LEMMA CPOSTAG POSTAG FEATS HEAD DEPREL (more columns are ignored), and a blank
 * line after each sentence.
 */
public class ImportCoNLLFormat {

	private static final int FORM = 1, LEMMA = 2, POSTAG = 4, FEATS = 5, HEAD = 6, DEPREL = 7;

	/**
	 * Reads the next sentence: node i is row i with the POSTAG column as its pos, linked to its
	 * HEAD (0 = the root) with DEPREL as the relation. Returns null at the end of the input.
	 */
	public static DepGraph readNextGraph(BufferedReader br) throws IOException {
		String line = br.readLine();
		while (line != null && line.trim().isEmpty()) {
			line = br.readLine();
		}
		if (line == null) {
			return null;
		}
		ArrayList<String[]> rows = new ArrayList<String[]>();
		while (line != null && !line.trim().isEmpty()) {
			rows.add(line.trim().split("\t"));
			line = br.readLine();
		}
		DepGraph g = new DepGraph(rows.size());
		g.nodes[0] = new DepNode();
		for (int i = 0; i < rows.size(); i++) {
			String[] ts = rows.get(i);
			g.nodes[i + 1] = new DepNode(i + 1, ts[FORM], ts[POSTAG], ts[LEMMA]);
			g.nodes[i + 1].features = ts[FEATS];
		}
		// Heads are linked after all nodes exist, since a head may come later in the sentence.
		for (int i = 0; i < rows.size(); i++) {
			String[] ts = rows.get(i);
			g.nodes[Integer.parseInt(ts[HEAD])].addChild(g.nodes[i + 1], ts[DEPREL]);
		}
		g.collectChildren();
		return g;
	}
}
