/*
 * Checks the core helpers by example: histograms sorted by count, value equality of pairs, order
 * maps, cross-validation folds, bounded min and max, persistent bit sets, list maps, string
 * helpers, DOM round trips and the confusion matrix. Each test builds its inputs inline and
 * compares against literal results. Several of them pin down edge cases that callers rely on, such
 * as null for unknown keys, 0 for unseen values and null for unparsable XML.
 */
package se.evsavia.cs.nlp.nlputils.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/** The rules of the core helpers that the tools and the NLP modules rest on. */
class CoreCollectionsTest {

	@Test
	void histogramsListCountsHighestFirst() {
		Histogram<String> h = new Histogram<String>();
		for (String s : "a b b c c c".split(" "))
			h.add(s);
		// setFrequency overrides the count of 1 from add, so a sorts first with 5, ahead of c with
		// 3 and b with 2.
		h.setFrequency("a", 5);
		ArrayList<IntObjPair<String>> l = h.asSortedList();
		assertEquals("[(5, a), (3, c), (2, b)]", l.toString());

		HistogramMap<String, String> m = new HistogramMap<String, String>();
		m.add("k", "x");
		m.add("k", "y");
		m.add("k", "y");
		assertEquals("[(2, y), (1, x)]", m.getFrequenciesAsSortedList("k").toString());
		// An unknown key gives null, not an empty list.
		assertNull(m.getFrequenciesAsSortedList("unknown"));

		IntHistogram ih = new IntHistogram();
		ih.add(7);
		ih.add(3);
		ih.add(7);
		// An int never added counts 0.
		assertEquals(0, ih.getFrequency(9));
		assertEquals("[(2, 7), (1, 3)]", ih.asSortedList().toString());
	}

	@Test
	void pairsAreEqualByValue() {
		HashMap<Pair<String, Integer>, String> map = new HashMap<Pair<String, Integer>, String>();
		map.put(new Pair<String, Integer>("a", 1), "x");
		// A fresh pair with equal parts finds the entry, so equals and hashCode go by the values.
		assertEquals("x", map.get(new Pair<String, Integer>("a", 1)));
		assertNull(map.get(new Pair<String, Integer>("a", 2)));
	}

	@Test
	void collectionUtilsRules() {
		// Positions count from 1, which leaves 0 for a missing key such as z; the map returns 0
		// for it.
		assertEquals(1, CollectionUtils.toOrderMap(new String[] { "x", "y" }).get("x"));
		assertEquals(0, CollectionUtils.toOrderMap(new String[] { "x", "y" }).get("z"));

		List<Integer> all = Arrays.asList(0, 1, 2, 3, 4, 5, 6);
		List<Integer> seen = new ArrayList<Integer>();
		// With 7 items and 3 folds, every item must land in exactly one test fold. Because seen
		// must equal all in order, the folds are consecutive blocks in order.
		for (int i = 0; i < 3; ++i) {
			List<Integer> trn = new ArrayList<Integer>(), tst = new ArrayList<Integer>();
			CollectionUtils.cvSplit(all, trn, tst, 3, i);
			assertEquals(7, trn.size() + tst.size());
			assertFalse(tst.isEmpty());
			for (Integer x : tst)
				assertFalse(trn.contains(x));
			seen.addAll(tst);
		}
		assertEquals(all, seen);

		double[] x = { 3, 1, 1, 9, -5 };
		// Only the first 3 entries count. minIndex of {3, 1, 1} is 1, the first of the tied
		// minimums, and max is 3 because 9 is out of range.
		assertEquals(1, CollectionUtils.minIndex(x, 3));
		assertEquals(3.0, CollectionUtils.max(x, 3));
	}

	@Test
	void bitSetAddLeavesTheOldSetAlone() {
		SimpleBitSet a = new SimpleBitSet().add(3);
		// add returns a new set; the original a keeps only 3.
		SimpleBitSet b = a.add(100);
		assertTrue(b.contains(3) && b.contains(100));
		assertFalse(a.contains(100));
		assertFalse(b.contains(4));
	}

	@Test
	void listMapAndStrings() {
		ListMap<String, Integer> lm = new ListMap<String, Integer>();
		lm.put("a", 1);
		// A second put appends to the key's list instead of replacing it.
		lm.put("a", 2);
		assertEquals(Arrays.asList(1, 2), lm.get("a"));
		assertNull(lm.get("b"));

		assertEquals(2, Strings.count("{a{b}", '{'));
		// This example yields the text between the first '>' and the next '<'.
		assertEquals("word", Strings.extractBetween("<w>word</w>", '>', '<'));
	}

	@Test
	void domDocumentsRoundTripAndBadInputGivesNull() throws Exception {
		Document d = DOMUtils.readDocument(new ByteArrayInputStream("<a><b x=\"1\"/></a>".getBytes("UTF-8")), false);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DOMUtils.writeDocument(d, out);
		Document back = DOMUtils.readDocument(new ByteArrayInputStream(out.toByteArray()), false);
		assertEquals("1", back.getDocumentElement().getElementsByTagName("b").item(0).getAttributes()
				.getNamedItem("x").getNodeValue());
		// The unclosed <a> yields null rather than an exception.
		assertNull(DOMUtils.readDocument(new ByteArrayInputStream("<a>".getBytes("UTF-8")), false));
	}

	@Test
	void confusionMatrixCountsGoldAgainstGuess() {
		ConfusionMatrix cm = new ConfusionMatrix();
		cm.add("pos", "pos");
		cm.add("pos", "neg");
		cm.add("pos", "neg");
		assertEquals(2, cm.getCount("pos", "neg"));
		assertEquals(0, cm.getCount("neg", "pos"));
		// There are three rows: a header, then neg and pos. Both labels appear as rows even though
		// neg is never gold. The pos row reads 2 under neg and 1 under pos.
		String[] rows = cm.toString().split("\n");
		assertEquals(3, rows.length);
		assertTrue(rows[2].matches("pos\\s+2\\s+1\\s*"), rows[2]);
	}
}
