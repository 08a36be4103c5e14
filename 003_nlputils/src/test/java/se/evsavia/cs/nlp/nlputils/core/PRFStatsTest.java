/*
 * Checks PRFStats: exact, partial and overlap F1 over added sentences; the values given when a
 * side is empty; and the bootstrap and randomization significance tests. The item helper fills the
 * counts of one sentence directly, so each expected score can be worked out by hand. The
 * significance tests need stats built with the true flag, sentences of the same number on both
 * sides, and a level written as a fraction.
 */
package se.evsavia.cs.nlp.nlputils.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The span scores the evaluation tools print, and the significance tests over sentences. */
class PRFStatsTest {

	private static PRFStats item(double correct, double guesses, double gold, double overlap, double pg, double pf) {
		PRFStats s = new PRFStats();
		s.nCorrect = correct;
		s.nGuesses = guesses;
		s.nInGold = gold;
		s.nOverlap = overlap;
		s.propGuessed = pg;
		s.propFound = pf;
		return s;
	}

	@Test
	void exactPartialAndOverlapScoresOverAddedSentences() {
		// add sums the counts, so scores are taken over all sentences pooled. Averaging
		// per-sentence F1 would give (1/3 + 0)/2 = 1/6, not 0.2.
		PRFStats total = new PRFStats();
		total.add(item(1, 4, 2, 2, 2, 1.5));
		total.add(item(0, 2, 2, 1, 1.0 / 3, 1));
		assertEquals(2, total.size());
		// P = 1/6, R = 1/4
		assertEquals(0.2, total.getF1(), 1e-9);
		// P = (7/3)/6, R = (5/2)/4
		double p = 7.0 / 18, r = 5.0 / 8;
		assertEquals(2 * p * r / (p + r), total.getPartialF1(), 1e-9);
		// P = 3/6, R = 3/4
		assertEquals(0.6, total.getOverlapF1(), 1e-9);
	}

	@Test
	void emptySidesGiveNumbersNotNaN() {
		// nothing guessed, nothing in gold: nothing is wrong
		assertEquals(1.0, new PRFStats().getF1());
		// When nothing is guessed and nothing is in gold, the score is 1.0.
		assertEquals(1.0, new PRFStats().getPartialF1());
		// guesses where gold has none, and the other way round
		assertEquals(0.0, item(0, 2, 0, 0, 0, 0).getF1());
		assertEquals(0.0, item(0, 0, 3, 0, 0, 0).getPartialF1());
	}

	@Test
	void bootstrapIntervalHoldsTheScoreAndShrinksToItForEqualSentences() {
		// The stats from the plain constructor make testSignificance1 throw IllegalStateException,
		// as tested at the end, so these use the true flag.
		PRFStats mixed = new PRFStats(true);
		// 20 of the 30 sentences are right, so F1 = 2/3, and the interval at level 0.9 must lie
		// strictly around it.
		for (int i = 0; i < 30; ++i)
			mixed.add(i % 3 == 0 ? item(0, 1, 1, 0, 0, 0) : item(1, 1, 1, 1, 1, 1));
		double[] ci = PRFStats.testSignificance1(mixed, "0.9");
		assertTrue(ci[0] < mixed.getF1() && mixed.getF1() < ci[1], ci[0] + " " + ci[1]);

		// Every resample of identical sentences has the same F1: P = 10/20, R = 10/10, so F1 =
		// 2/3. The interval therefore collapses to that point.
		PRFStats same = new PRFStats(true);
		for (int i = 0; i < 10; ++i)
			same.add(item(1, 2, 1, 1, 1, 1));
		double[] point = PRFStats.testSignificance1(same, "0.95");
		assertEquals(same.getF1(), point[0], 1e-12);
		assertEquals(same.getF1(), point[1], 1e-12);
	}

	@Test
	void randomizationTestSeparatesClearDifferencesFromNone() {
		PRFStats good = new PRFStats(true), bad = new PRFStats(true), copy = new PRFStats(true);
		// good is right on 36 of 40 sentences and bad on 12, so the p-value must fall below 0.01
		// for either flag. copy matches good exactly and gives 1.0.
		for (int i = 0; i < 40; ++i) {
			PRFStats g = i % 10 == 0 ? item(0, 1, 1, 0, 0, 0) : item(1, 1, 1, 1, 1, 1);
			good.add(g);
			copy.add(g);
			bad.add(i % 10 < 7 ? item(0, 1, 1, 0, 0, 0) : item(1, 1, 1, 1, 1, 1));
		}
		assertTrue(PRFStats.testSignificance2(good, bad, "0.95", true) < 0.01);
		assertTrue(PRFStats.testSignificance2(good, bad, "0.95", false) < 0.01);
		assertEquals(1.0, PRFStats.testSignificance2(good, copy, "0.95", true), 1e-12);
	}

	@Test
	void significanceTestsRejectWhatTheyCannotUse() {
		PRFStats kept = new PRFStats(true);
		kept.add(item(1, 1, 1, 1, 1, 1));
		PRFStats two = new PRFStats(true);
		two.add(item(1, 1, 1, 1, 1, 1));
		two.add(item(1, 1, 1, 1, 1, 1));
		assertThrows(IllegalStateException.class, () -> PRFStats.testSignificance1(new PRFStats(), "0.95"));
		// The level 95 is refused; it must be written as a fraction such as 0.95.
		assertThrows(IllegalArgumentException.class, () -> PRFStats.testSignificance1(kept, "95"));
		// The two sets hold different numbers of sentences, 1 and 2, so they cannot be compared.
		assertThrows(IllegalArgumentException.class, () -> PRFStats.testSignificance2(kept, two, "0.95", true));
	}
}
