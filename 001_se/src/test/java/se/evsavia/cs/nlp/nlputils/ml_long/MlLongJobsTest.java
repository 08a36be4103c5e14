/*
 * Runs the ml_long jobs end to end. InfoGain.main and KMeans.main read small files written to the
 * temp directory, with their console output captured. GreedyForwardFeatureSearch is driven with an
 * accuracy evaluator, and every learner AlgorithmFactory builds from a name and option string is
 * trained on three separable classes. Constant and Dump are tried by name, and an unknown name
 * must be refused. v is shared with MlLongRulesTest to build sparse vectors.
 */
package se.evsavia.cs.nlp.nlputils.ml_long;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import se.evsavia.cs.nlp.nlputils.core.Pair;
import se.evsavia.cs.nlp.nlputils.ml_long.algorithms.KMeans;

/** The ml_long jobs as a user runs them: the two mains, feature search and every learner by name. */
class MlLongJobsTest {

	@TempDir
	Path dir;

	/**
	 * Uses the platform default charset for both printing and decoding, and restores System.out
	 * even when the job throws.
	 */
	static String captureOut(Runnable r) {
		PrintStream old = System.out;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bos, true));
		try {
			r.run();
		} finally {
			System.setOut(old);
		}
		return bos.toString();
	}

	/**
	 * Arguments alternate key and value, so v(3, 1, 4, 1) is {3:1, 4:1}; the count must be even or
	 * kv[i + 1] runs past the end.
	 */
	static SparseVector v(long... kv) {
		SparseVector s = new SparseVector();
		for (int i = 0; i < kv.length; i += 2)
			s.put(kv[i], kv[i + 1]);
		return s;
	}

	@Test
	void infoGainPrintsTheGainsComputedByHand() throws Exception {
		Path f = dir.resolve("ig.txt");
		// Each line is a class followed by feature:value pairs; "+1" and "1" count as one class,
		// which is what makes H(class) = 1 with two points per class.
		Files.writeString(f, "+1 1:1 3:1\n1 1:1\n2 2:1 3:1\n2 3:1\n");
		String out = captureOut(() -> InfoGain.main(new String[] { f.toString() }));
		// H(class) = 1; feature 1 splits the classes; 2 and 3 leave 3 points at H(1/3) = 0.9183
		// on one side: gain 1 - 0.75 * 0.9183 = 0.3113, feature entropy H(1/4) = 0.8113
		assertTrue(out.contains("Entropy: 1.0\n(1, 1.0, 1.0)\n(2, 0.3112781244591328"), out);
		// Feature 3 is present in three points, one of class 1 and two of class 2, mirroring
		// feature 2 with sides swapped, so the gain is the same.
		assertTrue(out.contains("(3, 0.3112781244591328"), out);
	}

	@Test
	void kMeansClustersADumpedDataSet() throws Exception {
		Path f = dir.resolve("km.txt");
		// The first line declares one feature a; each following line is label|value, with four A
		// items valued x and two B items valued y.
		Files.writeString(f, "decl=a\nA|x\nA|x\nB|y\nA|x\nA|x\nB|y\n");
		String out = captureOut(() -> KMeans.main(new String[] { "2", "10", f.toString() }));
		// Each label lies wholly in one cluster (A 4 in one, B 2 in the other), which is why the
		// Rand index is 1.0.
		assertTrue(out.contains("*** Number of changes: 0 ***\nA\t0\t4\nB\t2\t0\n"), out);
		assertTrue(out.trim().endsWith("Rand index: 1.0"), out);
	}

	@Test
	void greedySearchPicksThePredictiveFeature() {
		// color alone predicts the label (even i: red, R; odd i: blue, B), while the set-valued
		// noise cycles n0, n1, n2 with i mod 3.
		FeatureDeclaration decl = new FeatureDeclaration(new String[] { "color", "noise" });
		ArrayList<Pair<FeatureList, String>> data = new ArrayList<>();
		for (int i = 0; i < 10; i++) {
			FeatureList fl = new FeatureList(decl);
			fl.setFeature(0, i % 2 == 0 ? "red" : "blue");
			fl.setFeature(1, new HashSet<>(Arrays.asList("n" + (i % 3))));
			data.add(new Pair<>(fl, i % 2 == 0 ? "R" : "B"));
		}
		// Accuracy on the held-out pairs; an empty test list gives 0 rather than dividing by zero.
		Evaluator accuracy = (cl, tst) -> {
			int n = 0;
			for (Pair<FeatureList, String> p : tst)
				if (p.right.equals(cl.classify(p.left))) n++;
			return tst.isEmpty() ? 0 : n / (double) tst.size();
		};
		// Trains on items 0 to 5 and evaluates on 6 to 9; the first entry of the result is the
		// first feature chosen.
		List<Pair<Object, Double>> found = new GreedyForwardFeatureSearch().search(new ArrayList<>(data.subList(0, 6)),
				new ArrayList<>(data.subList(6, 10)), "LibLinearInterface", "-s 2 -quiet", accuracy);
		assertEquals("color", found.get(0).left);
		assertTrue(found.get(0).right > 0);
	}

	@ParameterizedTest
	@CsvSource(delimiter = ';', value = {
		"ClasswiseBinarizer; nThreads 2 quiet true LibLinearInterface -s 2 -quiet",
		"PairwiseBinarizer; LibSVMInterface -t 0 -quiet",
		"PrefBinarizer; LibLinearInterface -s 2 -quiet",
		"LibSVMInterface; -t 0 -quiet",
		"LibSVMInterface; -t 1 -d 2 -expand -quiet",
		"LibLinearInterface; -s 2 -quiet",
		"BatchMEC; gamma 1",
		"BatchMEC2; gamma 1",
		"OnlineAlgorithm; nRounds=5 PAUpdate C=1 maximizeLoss=true",
		"OnlineAlgorithm; nRounds 5 AUCUpdate N 3",
		"OnlineAlgorithm; nRounds 5 CWUpdate eta 0.9",
	})
	void learnerByNameClassifiesHeldOutItems(String name, String args) {
		// Class c always has key c plus key 4 or 5; held-out items carry the unseen key 6 or
		// nothing extra, so key c alone must decide.
		List<Pair<SparseVector, Integer>> data = new ArrayList<>();
		for (int c = 1; c <= 3; c++) {
			data.add(new Pair<>(v(c, 1, 4, 1), c));
			data.add(new Pair<>(v(c, 1, 5, 1), c));
		}
		EncodedMulticlassDefinition def = new EncodedMulticlassDefinition(new int[] { 1, 2, 3 });
		@SuppressWarnings("unchecked")
		Classifier<SparseVector, Integer> cl = new AlgorithmFactory<SparseVector, Integer>().create(name, args).train(def, data);
		for (int c = 1; c <= 3; c++) {
			assertEquals(c, cl.classify(v(c, 1, 6, 1)));
			assertEquals(c, cl.classify(v(c, 1)));
		}
	}

	@Test
	void constantAndDumpByName() throws Exception {
		FeatureDeclaration decl = new FeatureDeclaration(new String[] { "f", "g" });
		FeatureList fl = new FeatureList(decl);
		fl.setFeature(0, "x");
		fl.setFeature(1, new HashSet<>());
		ArrayList<Pair<FeatureList, String>> data = new ArrayList<>(List.of(new Pair<>(fl, "L")));
		MulticlassDefinition<FeatureList, String> def = new MulticlassDefinition<>(data, decl, MulticlassDefinition.ID,
				new PairingFeatureListEncoder(decl, null));
		AlgorithmFactory<FeatureList, String> af = new AlgorithmFactory<>();
		// Constant returns its option string A as the class, although the only training label is
		// L.
		assertEquals("A", af.create("Constant", "A").train(def, data).classify(fl));
		Path f = dir.resolve("d.txt");
		// Dump writes the data set and returns no classifier; the file has a decl line, then
		// label|values with the empty set of g written as <E>.
		assertNull(af.create("Dump", "file " + f).train(def, data));
		assertEquals(List.of("decl=f,g", "L|x|<E>"), Files.readAllLines(f));
	}

	@Test
	void unknownLearnerNameIsRefusedByTheFactory() {
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
				() -> new AlgorithmFactory<SparseVector, Integer>().create("NoSuchLearner", "x 1"));
		assertEquals("Unknown learning algorithm: NoSuchLearner", e.getMessage());
	}
}
