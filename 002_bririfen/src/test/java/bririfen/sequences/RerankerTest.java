/*
 * Trains the k-best reranker from its command line, then inspects the candidate cache it writes.
 * It retrains from that cache and runs the resulting model, expecting it to pick the better
 * candidate that the 1-best misses. The cache is read back with Java serialisation: the first
 * object is skipped, and the second is the list of encoded candidate sets, each paired with an
 * index. The remaining tests call SeqCandidateReader directly and check that clone keeps
 * basePolScore.
 */
package bririfen.sequences;

import static bririfen.io.TestData.data;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import se.evsavia.cs.nlp.nlputils.core.Pair;
import se.evsavia.cs.nlp.nlputils.ml_long.EncodedCandidateSet;
import se.evsavia.cs.nlp.nlputils.ml_long.SparseVector;
import se.evsavia.cs.nlp.opinions.Out;

/** The k-best reranker and the candidate reader under it. */
class RerankerTest {

	private static final String ALG = "nRounds=5 printDots=0 PAUpdate C=0.005";

	@SuppressWarnings("unchecked")
	@Test
	void trainsFromKBestListsAndPicksBetterCandidates(@TempDir Path tmp) throws Exception {
		String model = tmp.resolve("r.model").toString(), cache = tmp.resolve("cache").toString();
		// -compute reads the k-best and CoNLL files and writes both the cache checked below and
		// the model.
		Out.of(() -> Reranker.main(new String[] { "-train", "-compute", data("t.kbest"), data("t.conll"), "4", "-1", cache,
				"true", "true", "true", "true", model, "OnlineAlgorithm", ALG }));
		// the cached candidates are sorted differences with shifted costs
		ObjectInputStream ois = new ObjectInputStream(new FileInputStream(cache));
		ois.readObject();
		// There is one pair per training sentence: the encoded candidates and, as right, an index
		// into them.
		ArrayList<Pair<EncodedCandidateSet, Integer>> ts = (ArrayList<Pair<EncodedCandidateSet, Integer>>) ois.readObject();
		ois.close();
		assertEquals(3, ts.size());
		for (Pair<EncodedCandidateSet, Integer> p : ts) {
			// The candidate at index right is the one the others are measured from. Its cost is 0,
			// its difference vector has no entries, and no cost is negative.
			assertEquals(0.0, p.left.costs[p.right]);
			assertEquals(0, p.left.reps[p.right].index);
			for (double c : p.left.costs) assertTrue(c >= 0);
			// index counts the entries in use, so the keys below it must rise strictly.
			for (SparseVector v : p.left.reps)
				for (int i = 1; i < v.index; i++) assertTrue(v.keys[i - 1] < v.keys[i], "keys not ascending: " + v);
		}
		String model2 = tmp.resolve("r2.model").toString();
		// -loadPrecomputed trains from the cache alone, without the k-best and CoNLL files.
		String load = Out.of(() -> Reranker.main(new String[] { "-train", "-loadPrecomputed", cache, "-1", model2, "OnlineAlgorithm", ALG }));
		assertTrue(load.contains("Done."), load);
		// -run applies model2 to the k-best lists and prints selection accuracy for the baseline
		// and for the system.
		String run = Out.of(() -> Reranker.main(new String[] { "-run", data("t.kbest"), data("t.conll"), "0", "false", model2 }));
		// the 1-best is right in two sentences of three; the reranker finds the third
		assertTrue(run.contains("Baseline:\nSelection accuracy: 0.6666666666666666"), run);
		assertTrue(run.contains("System:\nSelection accuracy: 1.0"), run);
	}

	@Test
	void readerJoinsKBestBlocksWithTheirParses(@TempDir Path tmp) throws Exception {
		// The k-best blocks are matched in order with the parsed sentences of t.conll. With these
		// limits, two sentences come back.
		ArrayList<SentenceData> s = SeqCandidateReader.readSentences(data("t.kbest"), data("t.conll"), null, null, 2, 2);
		assertEquals(2, s.size());
		assertEquals("Mary loves snow .", s.get(1).text);
		assertEquals(2, s.get(0).candidates.size());
		Candidate best = s.get(0).candidates.get(0);
		assertEquals("hates", best.mpqaSentence.exprs.get(0).span.get(0).word);
		// The second candidate below adds one span: precision 1/2 and recall 1 give F1 =
		// 2·0.5·1/(0.5+1) = 2/3.
		assertEquals(1.0, best.stats.getPartialF1());
		// a second candidate with an extra span halves precision
		assertEquals(2.0 / 3, s.get(0).candidates.get(1).stats.getPartialF1(), 1e-9);

		Path wrong = tmp.resolve("w.conll");
		// Changing the word and lemma columns of John means the CoNLL sentence no longer matches
		// its k-best text.
		Files.writeString(wrong, Files.readString(Path.of(data("t.conll"))).replace("John\tjohn", "Jon\tjon"));
		IOException e = assertThrows(IOException.class, () -> SeqCandidateReader.readSentences(data("t.kbest"), wrong.toString(), null, null, 2, -1));
		// The IOException quotes the sentence text that failed to match.
		assertTrue(e.getMessage().contains("John hates rain ."), e.getMessage());
	}

	@Test
	void aClonedCandidateKeepsItsPolarityBaseScore() throws Exception {
		// One sentence with one candidate is enough here. basePolScore is set after reading and
		// must survive clone.
		Candidate c = SeqCandidateReader.readSentences(data("t.kbest"), data("t.conll"), null, null, 1, 1).get(0).candidates.get(0);
		c.basePolScore = 0.5;
		assertEquals(0.5, c.clone().basePolScore);
	}
}
