/*
 * Checks the arithmetic the ml_long learners rest on with cases small enough to work by hand. It
 * covers voting over fixed-score binary classifiers, single passive-aggressive and AUC steps,
 * averaging in OnlineAlgorithm, a BatchMEC fit against a root found by bisection, and reranking of
 * candidate sets. It also covers maxLoss, sorted sparse arithmetic, dumping, reading and
 * pair-encoding feature lists, SymbolEncoder, and LibSVM runs. Most learner tests measure a model
 * through margin, which encodes {7:1} under gold class 2 and under class 1 and subtracts the two
 * scores.
 */
package se.evsavia.cs.nlp.nlputils.ml_long;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static se.evsavia.cs.nlp.nlputils.ml_long.MlLongJobsTest.v;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import se.evsavia.cs.nlp.nlputils.core.Pair;
import se.evsavia.cs.nlp.nlputils.ml_long.algorithms.AUCUpdate;
import se.evsavia.cs.nlp.nlputils.ml_long.algorithms.PAUpdate;
import se.evsavia.cs.nlp.nlputils.ml_long.classifiers.BinaryNumericClassifier;
import se.evsavia.cs.nlp.nlputils.ml_long.classifiers.ClasswiseClassifier;
import se.evsavia.cs.nlp.nlputils.ml_long.classifiers.PairwiseClassifier;

/** The rules the learners rest on: votes, online steps, the batch fit, encodings, LibSVM expansion. */
class MlLongRulesTest {

	@TempDir
	Path dir;

	/**
	 * apply returns d for every input and classify returns null; the binarizers under test use
	 * only apply.
	 */
	static BinaryNumericClassifier<SparseVector, Integer> fixed(double d) {
		return new BinaryNumericClassifier<SparseVector, Integer>() {
			@Override
			public double apply(SparseVector encoded) {
				return d;
			}

			@Override
			public Integer classify(SparseVector input) {
				return null;
			}
		};
	}

	@Test
	void binarizersVote() {
		EncodedMulticlassDefinition def = new EncodedMulticlassDefinition();
		Object[] classes = { 10, 20, 30 };
		// pairs (10,20), (10,30), (20,30): a positive value votes for the first of the pair
		BinaryNumericClassifier[] twoForTwenty = { fixed(-1), fixed(1), fixed(2) };
		// Pair (10,20) gives -1, a vote for 20; (10,30) gives 1, for 10; (20,30) gives 2, for 20:
		// two votes for 20.
		assertEquals(20, new PairwiseClassifier<>(def, twoForTwenty, classes).classify(v(1, 1)));
		BinaryNumericClassifier[] oneEach = { fixed(1), fixed(-1), fixed(1) };
		// Each class gets one vote; the tie goes to 10, the first class.
		assertEquals(10, new PairwiseClassifier<>(def, oneEach, classes).classify(v(1, 1)));
		double[] votes = new double[3];
		// Restricted scores are written in the order of the given list (30, 20, 10), so the vote
		// counts read 0, 2, 1.
		new PairwiseClassifier<>(def, twoForTwenty, classes).computeScoresRestricted(v(1, 1), Arrays.asList(30, 20, 10), votes);
		assertArrayEquals(new double[] { 0, 2, 1 }, votes);

		BinaryNumericClassifier[] oneVsRest = { fixed(-0.5), fixed(0.3), fixed(0.1) };
		// Each class scores its own classifier's value, so 0.3 wins for 20, and the restricted
		// list (30, 10) reads 0.1, -0.5.
		ClasswiseClassifier<SparseVector, Integer> cw = new ClasswiseClassifier<>(def, oneVsRest, classes);
		assertEquals(20, cw.classify(v(1, 1)));
		double[] s = new double[2];
		cw.computeScoresRestricted(v(1, 1), Arrays.asList(30, 10), s);
		assertArrayEquals(new double[] { 0.1, -0.5 }, s);
	}

	@Test
	void classwiseSubclassifiersArePositiveForTheirOwnClass() {
		List<Pair<SparseVector, Integer>> data = new ArrayList<>();
		for (int c = 1; c <= 3; c++)
			for (int k = 0; k < 3; k++)
				data.add(new Pair<>(v(c, 1, 4 + k, 1), c));
		@SuppressWarnings("unchecked")
		Classifier<SparseVector, Integer> cl = new AlgorithmFactory<SparseVector, Integer>()
				.create("ClasswiseBinarizer", "quiet true LibLinearInterface -s 2 -quiet").train(new EncodedMulticlassDefinition(), data);
		double[] s = new double[3];
		// A vector holding only key c must score positive under c's own subclassifier and
		// non-positive under the other two.
		for (int c = 1; c <= 3; c++) {
			cl.computeScoresRestricted(v(c, 1), Arrays.asList(1, 2, 3), s);
			for (int o = 1; o <= 3; o++)
				assertEquals(o == c, s[o - 1] > 0, "class " + c + " scored by " + o + ": " + Arrays.toString(s));
		}
	}

	/** score(gold) - score(other class) for x = {7:1} under the model behind a linear classifier. */
	static double margin(ProblemDefinition<SparseVector, Integer> def, Model w) {
		SparseVector a = new SparseVector(), b = new SparseVector();
		def.encode(v(7, 1), 2, a);
		def.encode(v(7, 1), 1, b);
		return w.score(a) - w.score(b);
	}

	@ParameterizedTest
	@ValueSource(strings = { "C 100:1.0", "C 0.1:0.2", "C 1 usePA2 true:0.8", "C 1 sqrt false maximizeLoss true:1.0" })
	void passiveAggressiveStep(String spec) {
		// Each spec is "options:expected margin after one step".
		String[] p = spec.split(":");
		EncodedMulticlassDefinition def = new EncodedMulticlassDefinition(new int[] { 1, 2 });
		PAUpdate<SparseVector, Integer> pa = new PAUpdate<>(p[0].split(" "), 0);
		Model w = new LinearModel(), half = new LinearModel();
		// from 0 the wrong class 1 wins; d = e(7,2) - e(7,1) has |d|² = 2, loss = 1: tau = min(C, 1/2)
		// (PA-I) or 1 / (2 + 1/(2C)) (PA-II), and the margin becomes 2 tau
		pa.calculateUpdate(def, w, v(7, 1), 2);
		pa.updateModel(1, w);
		// The second model takes the same step scaled by 0.5, so its margin must be exactly half:
		// the step is linear in the factor.
		pa.updateModel(0.5, half);
		// For example C 0.1 gives tau = min(0.1, 1/2) = 0.1 and margin 0.2, and PA-II with C 1
		// gives 1 / 2.5 = 0.4 and margin 0.8.
		double m = Double.parseDouble(p[1]);
		assertEquals(m, margin(def, w), 1e-12);
		assertEquals(m / 2, margin(def, half), 1e-12);
		// now gold wins: without loss-augmented decoding that ends the updates, with it the margin
		// 1 is met; either way a second pass changes nothing
		pa.calculateUpdate(def, w, v(7, 1), 2);
		pa.updateModel(1, w);
		assertEquals(m, margin(def, w), 1e-12);
		// An option name PAUpdate does not know makes its constructor throw.
		assertThrows(IllegalArgumentException.class, () -> new PAUpdate<SparseVector, Integer>(new String[] { "D", "1" }, 0));
	}

	@Test
	void proportionalAUCStepFromZeroScoresPenalisesTheWrongClass() {
		// from 0 all scores are 0 and class 1 is the one error: gold gains 1, class 1 loses 1
		EncodedMulticlassDefinition def = new EncodedMulticlassDefinition(new int[] { 1, 2 });
		AUCUpdate<SparseVector, Integer> auc = new AUCUpdate<>(new String[] { "N", "2", "updateType", "1" }, 0);
		Model w = new LinearModel();
		auc.calculateUpdate(def, w, v(7, 1), 2);
		auc.updateModel(1, w);
		// Gold gains 1 and class 1 loses 1 on key 7, so the margin is 1 - (-1) = 2.
		assertEquals(2, margin(def, w), 1e-12);
	}

	@Test
	void onlineAlgorithmReturnsTheAverageOfTheModelsAfterEachStep() {
		// {7:1} labelled 2 and then 1: PA moves the margin of 2 over 1 to +1, then to -1
		EncodedMulticlassDefinition def = new EncodedMulticlassDefinition(new int[] { 1, 2 });
		List<Pair<SparseVector, Integer>> data = List.of(new Pair<>(v(7, 1), 2), new Pair<>(v(7, 1), 1));
		AlgorithmFactory<SparseVector, Integer> af = new AlgorithmFactory<>();
		Classifier<SparseVector, Integer> avg = af.create("OnlineAlgorithm", "nRounds 1 PAUpdate C 100").train(def, data);
		Classifier<SparseVector, Integer> last = af.create("OnlineAlgorithm", "nRounds 1 average false PAUpdate C 100").train(def, data);
		// The averaged model is the mean of the models after each step, (+1 + -1) / 2 = 0; with
		// average false only the last model, margin -1, is kept.
		assertEquals(0, margin(def, ((ProblemDefinition.LinearClassifier<SparseVector, Integer>) avg).getModel()), 1e-12);
		assertEquals(-1, margin(def, ((ProblemDefinition.LinearClassifier<SparseVector, Integer>) last).getModel()), 1e-12);
	}

	@ParameterizedTest
	@ValueSource(strings = { "BatchMEC", "BatchMEC2" })
	void batchFitMeetsTheConstraintAtTheOptimum(String name) {
		// One example, one violated constraint gold > other. Both objectives reduce to
		// log(1 + exp(-2a)) + a² over the dual a, and the margin is 2a with a = 1 / (1 + exp(2a)).
		double lo = 0, hi = 1;
		// f(a) = a - 1/(1 + exp(2a)) rises from -0.5 at 0 to above 0 at 1, so 60 halvings pin its
		// single root far inside the 1e-5 tolerance.
		for (int i = 0; i < 60; i++) {
			double a = (lo + hi) / 2;
			if (a - 1 / (1 + Math.exp(2 * a)) > 0) hi = a;
			else lo = a;
		}
		EncodedMulticlassDefinition def = new EncodedMulticlassDefinition(new int[] { 1, 2 });
		List<Pair<SparseVector, Integer>> data = List.of(new Pair<>(v(7, 1), 2));
		Classifier<SparseVector, Integer> cl = new AlgorithmFactory<SparseVector, Integer>().create(name, "gamma 1").train(def, data);
		Model w = ((ProblemDefinition.LinearClassifier<SparseVector, Integer>) cl).getModel();
		assertEquals(2 * lo, margin(def, w), 1e-5);
	}

	/**
	 * The good candidate has key 1 plus one of keys 2 to 4 and cost 0; the other three have one
	 * key among 5 to 7 and cost 1, so key 1 marks the answer.
	 */
	static EncodedCandidateSet candidates(int good, Random r) {
		EncodedCandidateSet e = new EncodedCandidateSet();
		e.reps = new SparseVector[4];
		e.costs = new double[4];
		for (int i = 0; i < 4; i++) {
			e.reps[i] = i == good ? v(1, 1, 2 + r.nextInt(3), 1) : v(5 + r.nextInt(3), 1);
			e.costs[i] = i == good ? 0 : 1;
		}
		return e;
	}

	@ParameterizedTest
	@ValueSource(strings = { "OnlineAlgorithm:nRounds=5 PAUpdate C=0.1 maximizeLoss=true", "OnlineAlgorithm:nRounds 5 AUCUpdate N 3", "BatchMEC2:gamma 1" })
	void rerankingPicksTheCandidateWithoutCost(String learner) {
		// The fixed seed makes the training and test candidate sets repeatable.
		Random r = new Random(0);
		List<Pair<EncodedCandidateSet, Integer>> ts = new ArrayList<>();
		for (int i = 0; i < 10; i++) {
			int g = r.nextInt(4);
			ts.add(new Pair<>(candidates(g, r), g));
		}
		String[] l = learner.split(":");
		Classifier<EncodedCandidateSet, Integer> cl = new AlgorithmFactory<EncodedCandidateSet, Integer>().create(l[0], l[1]).train(new RerankingDefinition(), ts);
		for (int g = 0; g < 4; g++)
			assertEquals(g, cl.classify(candidates(g, r)));
	}

	@Test
	void maxLossReportsCostAndLoss() {
		EncodedMulticlassDefinition def = new EncodedMulticlassDefinition(new int[] { 1, 2 });
		Model w = new LinearModel();
		double[] res = new double[2];
		SparseVector rep = new SparseVector();
		// With an empty model both classes score 0, so class 1 is the worst violator and maxLoss
		// returns it with cost and loss both 1.
		assertEquals(1, def.maxLoss(v(7, 1), 2, w, rep, res));
		assertArrayEquals(new double[] { 1, 1 }, res);
		SparseVector gold = new SparseVector();
		def.encode(v(7, 1), 2, gold);
		w.update(2, gold);
		// After adding the gold encoding twice, gold scores 2 and wins: maxLoss returns 2 with
		// cost and loss 0 and leaves the gold encoding in rep.
		assertEquals(2, def.maxLoss(v(7, 1), 2, w, rep, res));
		assertArrayEquals(new double[] { 0, 0 }, res);
		assertEquals(gold, rep);
	}

	@Test
	void sparseVectorsSubtractSorted() {
		SparseVector out = new SparseVector();
		// {1:1, 3:2, 3:1} - {1:1, 2:5}: key 1 cancels and is dropped, key 2 gives -5, and the
		// repeated key 3 sums to 3; 25 + 9 = 34.
		SparseVector.sortedSubtract(out, v(1, 1, 3, 2, 3, 1), v(1, 1, 2, 5));
		assertEquals(v(2, -5, 3, 3), out);
		assertEquals(34, SparseVector.sortedSqrLength(out));
		// sorting merges repeated keys: LibSVM and LIBLINEAR refuse them
		SparseVector rep = v(3, 1, 1, 2, 3, 4);
		rep.sortIndices();
		assertEquals(v(1, 2, 3, 5), rep);
	}

	@Test
	void dumpedDataSetsReadBackAndEncode() throws Exception {
		FeatureDeclaration decl = new FeatureDeclaration(new String[] { "f", "g", "h" });
		// A name missing from the declaration maps to a fixed index outside the declared range,
		// and setting a feature at that index has no effect on the stored values.
		assertEquals(Integer.MIN_VALUE + 12345, decl.getFeatureIndex("nope"));
		FeatureList fl = new FeatureList(decl);
		Set<String> set = new HashSet<>(Arrays.asList("a", "b"));
		fl.setFeature(0, "x");
		fl.setFeature(1, set);
		fl.setFeature(decl.getFeatureIndex("nope"), "ignored");
		set.clear(); // the list keeps its own copy
		fl.setFeature(2, new HashSet<String>());
		Path f = dir.resolve("d.txt");
		ArrayList<Pair<FeatureList, String>> data = new ArrayList<>(List.of(new Pair<>(fl, "L")));
		new AlgorithmFactory<FeatureList, String>().create("Dump", "file " + f)
				.train(new MulticlassDefinition<>(data, decl, MulticlassDefinition.ID, null), data);
		// Reading the dumped file back must reproduce the label and every stored value, including
		// the copied set and the empty set.
		ArrayList<Pair<FeatureList, String>> read = MulticlassDefinition.readDataSet(f.toString(), null);
		assertEquals("L", read.get(0).right);
		assertEquals(Arrays.asList(fl.values), Arrays.asList(read.get(0).left.values));

		// keys: x, a, b, the pair (x, a), (x, b); an unset feature gives none
		read.get(0).left.values[2] = null;
		SparseVector sv = new SparseVector();
		// The pair naming the undeclared feature nope contributes no keys, so five keys remain.
		new PairingFeatureListEncoder(decl, PairingFeatureListEncoder.parsePairString("f+g, f+nope")).encode(read.get(0).left, sv);
		sv.sortIndices();
		assertArrayEquals(new long[] { 1, 2, 3, 4, 5 }, Arrays.copyOf(sv.keys, sv.index));

		// New symbols are numbered from 1; after freeze an unseen symbol gets 0 and is not added,
		// and size reports 3 with two symbols encoded.
		SymbolEncoder enc = new SymbolEncoder();
		assertEquals(1, enc.encode("first"));
		assertEquals(2, enc.encode("second"));
		enc.freeze();
		assertEquals(0, enc.encode("unknown"));
		assertEquals(3, enc.size());
	}

	@Test
	void libSVMTrainsWhenTheTemporaryFolderHasASpace() throws Exception {
		List<Pair<SparseVector, Integer>> data = List.of(new Pair<>(v(1, 1), 1), new Pair<>(v(2, 1), 2));
		String tmp = System.getProperty("java.io.tmpdir");
		// LibSVMInterface then works in a folder whose path has a space; the old property is
		// restored even if training fails.
		System.setProperty("java.io.tmpdir", Files.createDirectory(dir.resolve("a b")).toString());
		try {
			Classifier<SparseVector, Integer> cl = new AlgorithmFactory<SparseVector, Integer>().create("LibSVMInterface", "-t 0 -quiet")
					.train(new EncodedMulticlassDefinition(), data);
			assertEquals(2, cl.classify(v(2, 1)));
		} finally {
			System.setProperty("java.io.tmpdir", tmp);
		}
	}

	@Test
	void quadraticExpansionGivesLibSVMsDecisions() {
		List<Pair<SparseVector, Integer>> data = new ArrayList<>();
		// label 1 when exactly one of features 1, 2 is on (not linearly separable); 3 is noise
		for (int m = 0; m < 8; m++) {
			SparseVector x = new SparseVector();
			for (int k = 0; k < 3; k++)
				if ((m >> k & 1) == 1) x.put(k + 1, 1);
			data.add(new Pair<>(x, ((m & 1) ^ (m >> 1 & 1)) == 1 ? 1 : 2));
		}
		// A degree-2 polynomial kernel with gamma 0.5, coef0 1 and C 100; the same options plus
		// -expand must give equal decision values to 1e-6.
		String opts = "-t 1 -d 2 -g 0.5 -r 1 -c 100 -quiet";
		AlgorithmFactory<SparseVector, Integer> af = new AlgorithmFactory<>();
		BinaryNumericClassifier<SparseVector, Integer> svm = (BinaryNumericClassifier<SparseVector, Integer>) af.create("LibSVMInterface", opts)
				.train(new EncodedMulticlassDefinition(), data);
		BinaryNumericClassifier<SparseVector, Integer> quad = (BinaryNumericClassifier<SparseVector, Integer>) af.create("LibSVMInterface", opts + " -expand")
				.train(new EncodedMulticlassDefinition(), data);
		for (Pair<SparseVector, Integer> p : data) {
			assertEquals(svm.apply(p.left), quad.apply(p.left), 1e-6);
			assertEquals(p.right, quad.classify(p.left));
		}
		// three classes: one expanded function per pair, voting as LibSVM does
		for (Pair<SparseVector, Integer> p : data)
			if (p.left.index == 0) p.right = 3;
		Classifier<SparseVector, Integer> svm3 = af.create("LibSVMInterface", opts).train(new EncodedMulticlassDefinition(), data);
		Classifier<SparseVector, Integer> quad3 = af.create("LibSVMInterface", opts + " -expand").train(new EncodedMulticlassDefinition(), data);
		for (Pair<SparseVector, Integer> p : data)
			assertEquals(svm3.classify(p.left), quad3.classify(p.left));
	}
}
