/*
 * Tests three rules the learners depend on. Sparse vectors compare by their used entries only. The
 * feature encoder gives ids by the field values of a triple and returns 0 for unseen triples once
 * frozen. Numeric encoding leaves out values it has not seen and numbers targets in the order they
 * first appear.
 */
package se.evsavia.cs.nlp.nlputils.ml;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

class EncodingRulesTest {
	/** BatchMEC finds stored negatives by equals/hashCode; only the used entries count. */
	@Test
	void sparseVectorsGrowAndCompareByUsedEntries() {
		SparseVector a = new SparseVector(), b = new SparseVector();
		// Twenty puts before clear leave earlier entries behind, so the equality below checks that
		// they no longer count.
		for (int i = 20; i > 0; i--) a.put(i, i / 10.0);
		a.clear();
		a.put(3, 1);
		a.put(1, 2);
		b.put(3, 1);
		b.put(1, 2);
		assertEquals(b, a);
		assertEquals(b.hashCode(), a.hashCode());
		// A put on a key already present adds to it, so key 3 goes from 1 to 1.5.
		b.put(3, 0.5);
		// The keys went in as 3 then 1, so sorting is needed for toString to list 1 first.
		b.sortIndices();
		assertNotEquals(b, a);
		assertEquals("1:2.0 3:1.5", b.toString());
	}

	/** The definitions reuse one triple and overwrite it for every feature. */
	@Test
	void encoderKeepsIdsOfReusedTriplesAndGivesZeroWhenFrozen() {
		FeatureEncoder enc = new FeatureEncoder();
		FeatureTriple t = new FeatureTriple();
		t.fe = 1; t.cl = 2; t.val = 3;
		int first = enc.encodeFeature(t);
		// The same object with a new value must get a new id, and the old value must get its old
		// id back.
		t.val = 4;
		int second = enc.encodeFeature(t);
		t.val = 3;
		assertEquals(first, enc.encodeFeature(t));
		assertNotEquals(first, second);
		enc.freeze();
		t.val = 5;
		assertEquals(0, enc.encodeFeature(t));
	}

	/** Classifying uses encode, which must give the ids writing the training file gave. */
	@Test
	void numericEncodingLeavesUnseenValuesOutAndDecodesTargets() {
		NumericEncoding<String> enc = new NumericEncoding<String>(2);
		// x gets 1 and p gets 2; in the next call y gets the new id 3 and p keeps 2, and the ids
		// come back ascending as {2, 3}.
		assertArrayEquals(new int[] { 1, 2 }, enc.encodeStrings(new String[] { "x", "p" }));
		assertArrayEquals(new int[] { 2, 3 }, enc.encodeStrings(new String[] { "y", "p" }));
		FeatureDeclaration<Object> decl = new FeatureDeclaration<Object>();
		decl.addFeature("f0");
		decl.addFeature("f1");
		assertArrayEquals(new int[] { 2, 3 }, enc.encode(new FeatureList<Object>(decl, new Object[] { "y", "p" })));
		assertArrayEquals(new int[] { 2 }, enc.encode(new FeatureList<Object>(decl, new Object[] { "new", "p" })));
		// BB is seen first and gets 1, AA gets 2, and asking for BB again does not make a new id.
		assertEquals(1, enc.encodeTarget("BB"));
		assertEquals(2, enc.encodeTarget("AA"));
		assertEquals(1, enc.encodeTarget("BB"));
		assertEquals("AA", enc.decodeTarget(2));
	}
}
