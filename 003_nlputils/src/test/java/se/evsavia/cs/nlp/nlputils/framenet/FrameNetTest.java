package se.evsavia.cs.nlp.nlputils.framenet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

import se.evsavia.cs.nlp.nlputils.core.Pair;

/** Reading frames.xml: lexical units by head word, multi-word lexemes, core sets, FE constraints. */
class FrameNetTest {

	private static String file(String name) throws Exception {
		return new File(FrameNetTest.class.getResource("/framenet/" + name).toURI()).getPath();
	}

	@Test
	void readsLexicalUnitsAndFrameElementConstraints() throws Exception {
		FrameNet fn = new FrameNet(file("frames.xml"), file("frRelation.xml"), true);

		Collection<LexUnit> give = fn.getLUsByHeadPos("give", "v");
		assertEquals(1, give.size());
		LexUnit lu = give.iterator().next();
		assertEquals("Activity_stop", lu.frame);
		assertEquals("v", lu.pos);
		// "up" may stand apart from "give", so it starts a run of its own.
		assertEquals(2, lu.lexemes.length);
		assertEquals("give", lu.lexemes[0][0].word);
		assertEquals("up", lu.lexemes[1][0].word);
		assertNull(fn.getLUsByHeadPos("up", "v"));
		// The pos tells bark.v from bark.n.
		assertEquals("bark.n", fn.getLUsByHeadPos("bark", "n").iterator().next().name);
		// Callers remove from the collection; the next lookup is not affected.
		fn.getLUsByHeadPos("bark", "v").clear();
		assertEquals(1, fn.getLUsByHeadPos("bark", "v").size());

		Set<Set<String>> cores = new HashSet<Set<String>>();
		cores.add(new HashSet<String>(Arrays.asList("Sound_source", "Noisy_event")));
		cores.add(new HashSet<String>(Arrays.asList("Sound")));
		assertEquals(cores, fn.getCoreSets("Make_noise"));
		assertEquals(Set.of(new Pair<String, String>("Noisy_event", "Sound_source")), fn.getExcludes("Make_noise"));
		assertEquals(Set.of(new Pair<String, String>("Agent", "Activity")), fn.getRequires("Activity_stop"));
		ArrayList<String> frames = new ArrayList<String>();
		for (String f : fn.getAllFrames()) {
			frames.add(f);
		}
		assertEquals(Arrays.asList("Make_noise", "Activity_stop", "Experiencer_subj"), frames);
		// Without the flag no lexical unit is read.
		assertNull(new FrameNet(file("frames.xml"), file("frRelation.xml")).getLUsByHeadPos("bark", "v"));
	}
}
