/*
 * Checks that Lemmatizer.findFrameNetLemmas finds the expected lexical units in the shipped sample
 * sentence, both with all parts of speech and with only "v" allowed. The test writes a one-frame
 * FrameNet (frame Experiencer_subj with the unit hate.v) and an empty frame-relation file into a
 * temporary folder, and reads the first dependency graph of the sentence file. It then flattens
 * the result to "word unit/frame" strings, in the order the matches come back. Because the two
 * lists are compared with equals, both the order and the count of the units matter.
 */
package se.evsavia.cs.nlp.labeler3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import se.evsavia.cs.nlp.nlputils.core.Pair;
import se.evsavia.cs.nlp.nlputils.depgraph.DepGraph;
import se.evsavia.cs.nlp.nlputils.depgraph.DepNode;
import se.evsavia.cs.nlp.nlputils.depgraph.ImportCoNLLFormat;
import se.evsavia.cs.nlp.nlputils.framenet.FrameNet;
import se.evsavia.cs.nlp.nlputils.framenet.LexUnit;

class LemmatizerTest {

	/**
	 * getResource gives null for a name that is not on the class path, so a missing resource fails
	 * here with an exception instead of giving a path; going through the URI turns escapes such as
	 * %20 back into the plain file-system path.
	 */
	private static String resource(String name) throws Exception {
		return new File(LemmatizerTest.class.getResource("/" + name).toURI()).getPath();
	}

	/**
	 * Gives one string per pair of node and unit: for the node "hates" with the unit hate.v in
	 * Experiencer_subj, that is "hates hate.v/Experiencer_subj". A node with two units gives two
	 * strings, and the node sets in each pair are not used.
	 */
	private static List<String> found(ArrayList<Pair<DepNode, List<Pair<LexUnit, HashSet<DepNode>>>>> matches) {
		List<String> result = new ArrayList<String>();
		for (Pair<DepNode, List<Pair<LexUnit, HashSet<DepNode>>>> m : matches) {
			for (Pair<LexUnit, HashSet<DepNode>> lu : m.right) {
				result.add(m.left.word + " " + lu.left.name + "/" + lu.left.frame);
			}
		}
		return result;
	}

	@Test
	void lexicalUnitsOfTheSampleSentence(@TempDir Path dir) throws Exception {
		// the main's inputs: the shipped sentence and dictionaries, and a one-frame FrameNet
		Path frames = dir.resolve("frames.xml");
		Files.writeString(frames, "<frames><frame ID=\"3\" name=\"Experiencer_subj\"><lexunits>"
				+ "<lexunit ID=\"301\" name=\"hate.v\" pos=\"V\"><lexemes>"
				+ "<lexeme pos=\"V\" headword=\"true\" breakBefore=\"false\">hate</lexeme>"
				+ "</lexemes></lexunit></lexunits></frame></frames>");
		Path relations = dir.resolve("frRelation.xml");
		// A document with no relation types, so the FrameNet loads without frame relations.
		Files.writeString(relations, "<frame-relation-types/>");
		// Only the first graph in the file is read.
		DepGraph g = ImportCoNLLFormat.readNextGraph(new BufferedReader(new FileReader(resource("testsentences/testsentence14"))));
		FrameNet fn = new FrameNet(frames.toString(), relations.toString(), true);

		Lemmatizer l = new Lemmatizer(resource("data/v_n_a.txt"), resource("data/extra_fn_lemmas"), null);
		assertEquals(List.of("hates hate.v/Experiencer_subj", "rain rain.n/Precipitation"), found(l.findFrameNetLemmas(fn, g)));

		// used POSs keep only the verb's unit
		l = new Lemmatizer(resource("data/v_n_a.txt"), resource("data/extra_fn_lemmas"), Set.of("v"));
		// With Set.of("v") as the third argument, the "rain" match no longer appears and only the
		// verb's unit is left.
		assertEquals(List.of("hates hate.v/Experiencer_subj"), found(l.findFrameNetLemmas(fn, g)));
	}
}
