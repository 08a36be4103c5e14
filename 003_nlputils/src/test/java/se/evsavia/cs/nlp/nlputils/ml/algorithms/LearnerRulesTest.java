/*
 * Trains learners on tiny two-feature examples and checks that naive Bayes and a factory-built
 * online learner give back their training labels. It also checks that one passive-aggressive step
 * leaves the gold label exactly one margin ahead. Every definition built by def shares the static
 * declaration and the splitting extractor. The factory test also pins the messages for unknown
 * algorithm names and unknown parameters.
 */
package se.evsavia.cs.nlp.nlputils.ml.algorithms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import se.evsavia.cs.nlp.nlputils.core.Pair;
import se.evsavia.cs.nlp.nlputils.ml.Classifier;
import se.evsavia.cs.nlp.nlputils.ml.FeatureDeclaration;
import se.evsavia.cs.nlp.nlputils.ml.FeatureExtractor;
import se.evsavia.cs.nlp.nlputils.ml.FeatureList;
import se.evsavia.cs.nlp.nlputils.ml.LinearModel;
import se.evsavia.cs.nlp.nlputils.ml.Model;
import se.evsavia.cs.nlp.nlputils.ml.MulticlassDefinition;

class LearnerRulesTest {
	private static final FeatureDeclaration<String> DECL = new FeatureDeclaration<String>();
	static {
		DECL.addFeature("F0");
		DECL.addFeature("F1");
	}
	/** Inputs are "v0|v1" strings. */
	private static final FeatureExtractor<String, String> SPLIT = new FeatureExtractor<String, String>() {
		@Override
		public int extractFeatures(String x, FeatureList<String> out) {
			// The input must contain a bar, since the copy takes two elements from the split.
			System.arraycopy(x.split("\\|"), 0, out.features, 0, 2);
			return 1;
		}
	};

	/**
	 * Arguments alternate input and label, so their count must be even.
	 */
	private static MulticlassDefinition<String, String> def(String... inputLabel) {
		List<Pair<String, String>> exs = new ArrayList<Pair<String, String>>();
		for (int i = 0; i < inputLabel.length; i += 2)
			exs.add(new Pair<String, String>(inputLabel[i], inputLabel[i + 1]));
		return new MulticlassDefinition<String, String>(DECL, SPLIT, exs);
	}

	@Test
	void naiveBayesGivesBackTheTrainingLabels() {
		// F0 alone tells the labels apart, while A and B share the F1 values x and y.
		MulticlassDefinition<String, String> def = def("a|x", "A", "a|y", "A", "b|y", "B", "b|x", "B", "c|z", "C");
		Classifier<String, String> c = new NaiveBayes<String, String>(DECL, SPLIT, 1.0).train(def);
		assertEquals("A", c.classify("a|x"));
		assertEquals("B", c.classify("b|y"));
		assertEquals("C", c.classify("c|z"));
	}

	/** One PA-I step on a mistake leaves the gold output ahead by exactly the margin sqrt(cost) = 1. */
	@Test
	void passiveAggressiveStepReachesTheMargin() {
		MulticlassDefinition<String, String> def = def("a|b", "Y", "a|c", "Z");
		OnlinePA<String, String> pa = new OnlinePA<String, String>(new String[0], 0);
		Model w = new LinearModel();
		// Weight 3 on the Z encoding of a|b makes Z outscore Y, so the step below has a mistake to
		// correct.
		w.update(3, def.encode("a|b", "Z"));
		// The step is first computed from the definition, the current weights and the gold label,
		// then applied to w with factor 1.
		pa.calculateUpdate(def, w, "a|b", "Y");
		pa.updateModel(1, w);
		assertEquals(1.0, w.score(def.encode("a|b", "Y")) - w.score(def.encode("a|b", "Z")), 1e-9);
		// argmax gives a pair whose left member is the chosen label.
		assertEquals("Y", def.argmax("a|b", w).left);
	}

	/** Options reach the learner whether written "k v" or "k=v"; bad names fail in the factory. */
	@Test
	void factoryBuildsByNameAndReportsBadNames() {
		AlgorithmFactory<String> f = new AlgorithmFactory<String>();
		MulticlassDefinition<String, String> def = def("a|b", "Y", "c|d", "Z");
		// nRounds=3 and C=1 use the "k=v" form and "printDots 5" uses the "k v" form; the tokens
		// after OnlinePA go to that inner learner, as the bogus case below shows.
		Classifier<String, String> c = f.create("OnlineAlgorithm", "nRounds=3 printDots 5 OnlinePA C=1").train(def);
		assertEquals("Y", c.classify("a|b"));
		assertEquals("Z", c.classify("c|d"));
		// A fully qualified class name is accepted too, and options may be null.
		assertTrue(f.create(OnlineAlgorithm.class.getName(), null) instanceof OnlineAlgorithm);
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> f.create("NoSuch", ""));
		assertEquals("Unknown learning algorithm: NoSuch", e.getMessage());
		// Naming OnlinePA as the top-level algorithm also throws IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> f.create("OnlinePA", ""));
		// An unknown parameter of the inner learner fails the whole create, and the message names
		// it.
		e = assertThrows(IllegalArgumentException.class, () -> f.create("OnlineAlgorithm", "OnlinePA bogus 1"));
		assertTrue(e.getMessage().contains("Unknown parameter: bogus"), e.getMessage());
	}
}
