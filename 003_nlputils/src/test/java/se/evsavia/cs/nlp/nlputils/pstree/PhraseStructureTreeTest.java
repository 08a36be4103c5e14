/*
 * Tests converting a parsed tree to a dependency graph. Node 0 is an added root and the tokens
 * follow from 1. After retainRange cuts the tree to a span of tokens, the graph built from it is
 * numbered again from 1.
 */
package se.evsavia.cs.nlp.nlputils.pstree;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.StringReader;

import org.junit.jupiter.api.Test;

import se.evsavia.cs.nlp.nlputils.depgraph.DepGraph;
import se.evsavia.cs.nlp.nlputils.pstree.english.ModifiedYamadaHeadFinder;

/** Conversion to dependency graphs, before and after cutting a range of tokens. */
class PhraseStructureTreeTest {

	static final String FOX = "( (S (NP (DT The) (JJ quick) (JJ brown) (NN fox)) (VP (VBD jumped) "
			+ "(PP-DIR (IN over) (NP (DT the) (JJ lazy) (NN dog))) (PP (IN in) (NP (NN time)))) (. .)) )";

	static PhraseStructureTree parse(String s, ModifiedYamadaHeadFinder hf) throws Exception {
		return new PennTreeParser(new BufferedReader(new StringReader(s)), hf).parseTree();
	}

	/** Heads and relations as "head:relation" per token. */
	static String heads(DepGraph g) {
		StringBuilder sb = new StringBuilder();
		// The loop starts at 1 to skip the root and reads each token's first parent and relation.
		for (int i = 1; i < g.nodes.length; i++) {
			sb.append(g.nodes[i].parents[0].position).append(':').append(g.nodes[i].relations[0]).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	void convertsToADependencyTree() throws Exception {
		PhraseStructureTree t = parse(FOX, new ModifiedYamadaHeadFinder());
		DepGraph g = t.toDepGraph();
		// Twelve tokens plus the root give 13 nodes.
		assertEquals(13, g.nodes.length);
		assertEquals("fox", g.nodes[4].word);
		assertEquals("NN", g.nodes[4].pos);
		// Function tags are the relations where there are any.
		assertEquals("4:DT 4:JJ 4:JJ 5:NP 0:ROOT 5:DIR 9:DT 9:JJ 6:NP 5:PP 10:NP 5:.", heads(g));
		assertEquals(1, g.nodes[0].children.length);
		// jumped, at 5, governs fox, over, in and the full stop.
		assertEquals(4, g.nodes[5].children.length);

		// Counting tokens from 0 and keeping both ends, 4 to 8 is "jumped" through "dog"; the
		// subject, the "in time" phrase and the full stop are cut.
		t.retainRange(4, 8);
		assertEquals("S\n\tVP\n\t\tVBD jumped\n\t\tPP-DIR\n\t\t\tIN over\n\t\t\tNP\n\t\t\t\tDT the\n\t\t\t\tJJ lazy\n\t\t\t\tNN dog\n",
				t.tabbedOutput());
		g = t.toDepGraph();
		assertEquals("jumped over the lazy dog", g.toTokenString());
		// Numbered again from 1, jumped is 1 and heads over at 2, and dog at 5 is the head of
		// "the" and "lazy".
		assertEquals("0:ROOT 1:DIR 5:DT 5:JJ 2:NP", heads(g));
	}
}
