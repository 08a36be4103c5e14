/*
 * Checks ImportCoNLLFormat.readNextGraph on two sentences separated by blank lines. It checks the
 * lemma, tag, root parent, relation, ordered children and depth read from the columns. Successive
 * calls must each return one sentence, then null at the end.
 */
package se.evsavia.cs.nlp.nlputils.depgraph;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.BufferedReader;
import java.io.StringReader;

import org.junit.jupiter.api.Test;

/** CoNLL rows to graphs: heads, relations, children in order, one sentence per call. */
class ImportCoNLLFormatTest {

	@Test
	void readsOneSentencePerCall() throws Exception {
		BufferedReader br = new BufferedReader(new StringReader(
				"1\tJohn\tjohn\tNNP\tNNP\t_\t2\tSBJ\n"
				+ "2\thates\thate\tVBZ\tVBZ\t_\t0\tROOT\n"
				+ "3\train\train\tNN\tNN\t_\t2\tOBJ\n"
				+ "4\t.\t.\t.\t.\t_\t2\tP\n\n"
				+ "1\tGo\tgo\tVB\tVB\t_\t0\tROOT\n\n"));
		DepGraph g = ImportCoNLLFormat.readNextGraph(br);
		// Four words plus the root node at index 0 make 5 nodes.
		assertEquals(5, g.nodes.length);
		DepNode hates = g.nodes[2];
		assertEquals("hate", hates.lemma);
		assertEquals("VBZ", hates.pos);
		assertSame(g.nodes[0], hates.parents[0]);
		assertEquals("OBJ", g.nodes[3].relations[0]);
		// The children come in word order: John, rain and the full stop.
		assertArrayEquals(new DepNode[] { g.nodes[1], g.nodes[3], g.nodes[4] }, hates.children);
		// rain hangs under hates, which hangs under the root, giving depth 2.
		assertEquals(2, g.nodes[3].depth());
		assertEquals("John hates rain .", g.toTokenString());
		assertEquals("Go", ImportCoNLLFormat.readNextGraph(br).nodes[1].word);
		// After the last sentence, the next call returns null.
		assertNull(ImportCoNLLFormat.readNextGraph(br));
	}
}
