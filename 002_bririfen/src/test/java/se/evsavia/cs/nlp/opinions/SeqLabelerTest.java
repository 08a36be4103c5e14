/*
 * Tests the sequence labeller through its command-line modes, then its parts on their own: k-best
 * Viterbi against a brute-force ranking, template feature keys, and loss-augmented search with its
 * costs. The first test must run in order, since training writes the model file that eval, tag,
 * debug and kbest then read; Out captures what each mode prints.
 */
package se.evsavia.cs.nlp.opinions;

import static bririfen.io.TestData.data;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import se.evsavia.cs.nlp.nlputils.ml_long.LinearModel;
import se.evsavia.cs.nlp.nlputils.ml_long.SparseVector;
import se.evsavia.cs.nlp.nlputils.ml_long.SymbolEncoder;

/** The sequence labeller's modes, its k-best search and its templates. */
class SeqLabelerTest {

	@Test
	void trainsThenTagsEvaluatesAndListsKBest(@TempDir Path tmp) throws Exception {
		String model = tmp.resolve("m").toString();
		String train = Out.of(() -> SeqLabeler.main(new String[] { "-train", data("t.seq"),
				data("seq.tmpl"), model, "false", "1", "OnlineAlgorithm", "nRounds=10 printDots=0 PAUpdate C=0.1" }));
		assertTrue(train.contains("Training set size: 3"), train);

		String eval = Out.of(() -> SeqLabeler.main(new String[] { "-eval", model, data("t.seq") }));
		assertTrue(eval.contains("Accuracy: 13/13 = 1.0"), eval);
		assertTrue(eval.contains("In gold: 3, guessed: 3, correct: 3."), eval);

		// Tag reads rows of six tab-separated columns from stdin, with a blank line ending the
		// sentence, and echoes each row with the guessed label added as a seventh column.
		String tagged = Out.of("Peter\tNNP\tpeter\t_\t_\t_\nhates\tVBZ\thate\tstrongsubj/negative\t_\t_\nsnow\tNN\tsnow\t_\t_\t_\n\n",
				() -> SeqLabeler.main(new String[] { "-tag", model }));
		assertEquals("Peter\tNNP\tpeter\t_\t_\t_\tO\nhates\tVBZ\thate\tstrongsubj/negative\t_\t_\tB-ds\nsnow\tNN\tsnow\t_\t_\t_\tO\n\n", tagged);

		String debug = Out.of(() -> SeqLabeler.main(new String[] { "-debug", model, data("t.seq") }));
		// Each debug row starts with two empty fields, then the token and two labels, which agree
		// here because eval found every token right.
		assertTrue(debug.startsWith("\t\tJohn\tO\tO\n\t\thates\tB-ds\tB-ds\n"), debug);

		Path kb = tmp.resolve("t.kbest");
		SeqLabeler.main(new String[] { "-kbest", model, "4", data("t.seq"), kb.toString() });
		List<String> lines = Files.readAllLines(kb);
		assertEquals(List.of("John hates rain .", "ds,1,2", "0"), lines.subList(0, 3));
		assertEquals("ds,1,2", lines.get(5));
		// four hypotheses of four lines each, scores falling, then the separator
		assertEquals("---", lines.get(2 + 16));
		// The scores sit at indices 3, 7, 11 and 15, four lines apart, and each must be no greater
		// than the one before it.
		for (int j = 1; j < 4; j++)
			assertTrue(Double.parseDouble(lines.get(3 + 4 * j)) <= Double.parseDouble(lines.get(3 + 4 * (j - 1))));
	}

	/** All label sequences by brute force, scored as Viterbi scores them. */
	private static double score(int[] y, double[][] emis, double[][] big, double[][][] tri, int L) {
		double s = 0;
		for (int i = 0; i < y.length; i++) {
			// Before the first position the previous label is the extra index L, so big and tri
			// need L+1 rows. For example, y = {2, 0} scores emis[0][2] + big[L][2] + tri[L][L][2]
			// + emis[1][0] + big[2][0] + tri[L][2][0].
			int p = i > 0 ? y[i - 1] : L, pp = i > 1 ? y[i - 2] : L;
			s += emis[i][y[i]] + big[p][y[i]] + (tri != null ? tri[pp][p][y[i]] : 0);
		}
		return s;
	}

	@Test
	void viterbiFindsTheBestPathsInOrder() {
		Random r = new Random(1);
		// Three labels over four positions give 3^4 = 81 sequences, few enough to score them all
		// and compare against the top k = 7.
		int n = 4, L = 3, k = 7;
		for (boolean second : new boolean[] { false, true }) {
			double[][] emis = new double[n][L];
			double[][] big = new double[L + 1][L];
			double[][][] tri = second ? new double[L + 1][L + 1][L] : null;
			for (double[] a : emis) for (int c = 0; c < L; c++) a[c] = r.nextGaussian();
			for (double[] a : big) for (int c = 0; c < L; c++) a[c] = r.nextGaussian();
			if (second) for (double[][] b : tri) for (double[] a : b) for (int c = 0; c < L; c++) a[c] = r.nextGaussian();
			ArrayList<Double> all = new ArrayList<Double>();
			for (int code = 0; code < 81; code++) {
				// Reads code as four base-3 digits, lowest first, so each sequence appears once;
				// code 5 gives {2, 1, 0, 0}.
				int[] y = { code % 3, code / 3 % 3, code / 9 % 3, code / 27 };
				all.add(score(y, emis, big, tri, L));
			}
			all.sort((a, b) -> Double.compare(b, a));
			int[][] paths = new int[k][];
			double[] scores = new double[k];
			assertEquals(k, Viterbi.kbest(emis, big, tri, L, k, paths, scores));
			for (int j = 0; j < k; j++) {
				assertEquals(all.get(j), scores[j], 1e-9, "rank " + j + (second ? " (second order)" : ""));
				assertEquals(scores[j], score(paths[j], emis, big, tri, L), 1e-9);
				for (int j2 = 0; j2 < j; j2++) assertNotEquals(Arrays.toString(paths[j2]), Arrays.toString(paths[j]));
			}
		}
		// fewer paths than asked for: all of them
		int[][] paths = new int[5][];
		// One position with two labels has only two paths, so kbest returns 2 rather than 5.
		// Emissions {0, 1} with zero transitions make label 1 the best.
		assertEquals(2, Viterbi.kbest(new double[][] { { 0, 1 } }, new double[3][2], null, 2, 5, paths, new double[5]));
		assertArrayEquals(new int[] { 1 }, paths[0]);
	}

	@Test
	void templatesReadCodesAroundTheToken() {
		// Comment and blank lines are skipped, leaving three templates, each read as token
		// offset:column; the 58 bounds every key below 2^58, as checked further down.
		FeatureTemplateSet fts = new FeatureTemplateSet("# comment\n\n-1:0\n0:3\n0:0 1:1\n", 58);
		assertEquals(3, fts.size());
		long[] a = new long[3], b = new long[3];
		// before the first token and past a row's columns the code read is 1 (<OUTSIDE>)
		fts.extract(new int[][] { { 5, 6 }, { 7, 8 } }, 0, a);
		// Token 1's previous row holds 1 in column 0, the same code read before the first token,
		// so template -1:0 must give the same key.
		fts.extract(new int[][] { { 1, 6, 2, 1 }, { 7, 8 }, { 9, 9 } }, 1, b);
		assertEquals(b[0], a[0]);
		fts.extract(new int[][] { { 5, 6, 4, 1 }, { 7, 8 } }, 0, b);
		assertEquals(a[1], b[1]);
		// other codes, other keys; same codes under another template, another key
		fts.extract(new int[][] { { 5, 6 }, { 7, 9 } }, 0, b);
		assertNotEquals(a[2], b[2]);
		assertNotEquals(new FeatureTemplateSet("0:0", 58).key(1, 1), new FeatureTemplateSet("0:0", 58).key(2, 1));
		for (long key : a) assertTrue(key >= 0 && key < (1L << 58));
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> new FeatureTemplateSet("0:0\n0-1\n", 58));
		assertTrue(e.getMessage().contains("0-1"));
	}

	@Test
	void lossAugmentedSearchAddsTheCostOfEachWrongToken() {
		SymbolEncoder enc = new SymbolEncoder();
		enc.encode("<OUTSIDE>");
		ArrayList<String[]> rows = new ArrayList<String[]>();
		rows.add(new String[] { "a", "O" });
		rows.add(new String[] { "b", "B-ds" });
		rows.add(new String[] { "c", "O" });
		Sentence x = new Sentence(rows, enc);
		Labeling gold = new Labeling(rows, enc);
		int[] range = { gold.labels[0], gold.labels[1] };
		FeatureTemplateSet fts = new FeatureTemplateSet("0:0", 58);
		SeqLabelingDefinition hamming = new SeqLabelingDefinition(fts, false, range, enc.inverse(), 1);
		double[] res = new double[2];
		// under zero weights every token is best guessed wrong
		Labeling y = hamming.maxLoss(x, gold, new LinearModel(), new SparseVector(), res);
		for (int i = 0; i < 3; i++) assertNotEquals(gold.labels[i], y.labels[i]);
		assertEquals(3.0, res[0]);
		SeqLabelingDefinition zeroOne = new SeqLabelingDefinition(fts, true, range, enc.inverse(), 0);
		// Zero-one cost is 1 even for a labeling wrong at all three tokens, and 0 for the gold
		// labeling itself.
		assertEquals(1.0, zeroOne.cost(x, gold, y));
		assertEquals(0.0, zeroOne.cost(x, gold, gold));
		// the representation has ascending keys: one per template and token, one bigram and trigram per token
		SparseVector v = new SparseVector();
		zeroOne.encode(x, gold, v);
		for (int i = 1; i < v.index; i++) assertTrue(v.keys[i - 1] < v.keys[i]);
		// Three tokens, each with one template key, one bigram key and one trigram key, give 9
		// entries.
		assertEquals(9, v.index);
		assertThrows(IllegalArgumentException.class, () -> new SeqLabelingDefinition(fts, false, range, enc.inverse(), 2));
	}
}
