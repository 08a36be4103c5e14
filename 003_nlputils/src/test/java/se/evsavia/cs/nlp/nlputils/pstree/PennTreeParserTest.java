/*
 * Checks that the bracketed-tree reader gives one tree per call, drops an unlabelled outer
 * bracket, stops reading at each tree's closing bracket, and throws IOException with a
 * line-numbered message on malformed input.
 */
package se.evsavia.cs.nlp.nlputils.pstree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import org.junit.jupiter.api.Test;

import se.evsavia.cs.nlp.nlputils.pstree.english.ModifiedYamadaHeadFinder;

/** Reading bracketed trees one at a time, and the errors on malformed ones. */
class PennTreeParserTest {

	private static PennTreeParser parser(BufferedReader br) {
		return new PennTreeParser(br, new ModifiedYamadaHeadFinder());
	}

	@Test
	void readsTreesWithoutReadingAhead() throws Exception {
		BufferedReader br = new BufferedReader(new StringReader(
				"( (S (NP-SBJ (NNP John)) (VP (VBZ sleeps)) (. .)) )\n(S1 (S (VB Go))) x"));
		PennTreeParser p = parser(br);
		assertTrue(p.hasMoreTrees());
		PhraseStructureTree t = p.parseTree();
		assertEquals("S\n\tNP-SBJ\n\t\tNNP John\n\tVP\n\t\tVBZ sleeps\n\t. .\n", t.tabbedOutput());
		// The tokens are John, sleeps and the full stop.
		assertEquals(3, t.getTokens().size());
		assertTrue(p.hasMoreTrees());
		assertEquals("S1\n\tS\n\t\tVB Go\n", p.parseTree().tabbedOutput());
		// The parser stopped at the closing bracket: what follows is still in the reader.
		assertEquals(" x", br.readLine());
		// readLine has used up " x", so the reader is empty.
		assertFalse(p.hasMoreTrees());
	}

	@Test
	void rejectsMalformedTrees() {
		// The cases are an unclosed tree, a leaf with two words, an empty phrase, a bare word
		// beside a phrase, and a missing opening bracket.
		String[] bad = { "(S (NP (NN dog))", "(S (NN dog cat))", "(S (NP) (VP (VBZ runs)))", "(S dog (NN cat))", "NN dog)" };
		for (String s : bad) {
			PennTreeParser p = parser(new BufferedReader(new StringReader(s)));
			// Either call may throw, so both go in one lambda.
			IOException e = assertThrows(IOException.class, () -> {
				p.hasMoreTrees();
				p.parseTree();
			}, s);
			assertTrue(e.getMessage().startsWith("Malformed tree at line 1"), e.getMessage());
		}
	}
}
