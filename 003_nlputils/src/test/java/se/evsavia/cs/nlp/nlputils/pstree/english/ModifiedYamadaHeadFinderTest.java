package se.evsavia.cs.nlp.nlputils.pstree.english;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.StringReader;

import org.junit.jupiter.api.Test;

import se.evsavia.cs.nlp.nlputils.depgraph.DepGraph;
import se.evsavia.cs.nlp.nlputils.pstree.PennTreeParser;

/** The head table and what each switch moves. */
class ModifiedYamadaHeadFinderTest {

	/** "John 's dog said that Mary wants to eat cats and dogs" with its prepositional phrase. */
	static final String TREE = "(S (NP (NP (NNP John) (POS 's)) (NN dog)) (VP (VBD said) (SBAR (IN that) "
			+ "(S (NP (NNP Mary)) (VP (VBZ wants) (S (VP (TO to) (VP (VB eat) (NP (NNS cats) (CC and) (NNS dogs)) "
			+ "(PP (IN in) (NP (NN town)))))))))))";

	private static String heads(ModifiedYamadaHeadFinder hf) throws Exception {
		DepGraph g = new PennTreeParser(new BufferedReader(new StringReader(TREE)), hf).parseTree().toDepGraph();
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i < g.nodes.length; i++) {
			sb.append(g.nodes[i].parents[0].position).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	void defaultsFollowTheHeadTable() throws Exception {
		// John 's dog said that Mary wants to eat cats and dogs in town
		// The possessive heads John's, "that" heads the clause, "to" heads the infinitive, the
		// first conjunct heads the coordination, "in" heads its phrase.
		assertEquals("2 3 4 0 4 7 5 7 8 9 10 10 9 13", heads(new ModifiedYamadaHeadFinder()));
	}

	@Test
	void switchesMoveTheHeads() throws Exception {
		ModifiedYamadaHeadFinder hf = new ModifiedYamadaHeadFinder();
		hf.setPosAsHead(false);
		hf.setSubAsHead(false);
		hf.setIMAsHead(false);
		hf.setConjAsHead(true);
		hf.setPrepAsHead(false);
		assertEquals("3 1 4 0 7 7 4 9 7 11 9 11 14 9", heads(hf));
	}

	@Test
	void whPhraseHeadsARelativeClauseOnlyIfAsked() throws Exception {
		String tree = "(NP (NP (NN man)) (SBAR (WHNP (WP who)) (S (VP (VBD left)))))";
		ModifiedYamadaHeadFinder hf = new ModifiedYamadaHeadFinder();
		DepGraph g = new PennTreeParser(new BufferedReader(new StringReader(tree)), hf).parseTree().toDepGraph();
		assertEquals(1, g.nodes[2].parents[0].position);
		hf.setWhAsHead(false);
		g = new PennTreeParser(new BufferedReader(new StringReader(tree)), hf).parseTree().toDepGraph();
		assertEquals(3, g.nodes[2].parents[0].position);
		assertEquals(1, g.nodes[3].parents[0].position);
	}
}
