/*
 * Runs CharniakParser against a parser command started as a separate java process. The parser is
 * obtained once through a Configuration's parsing-service element and once by direct construction.
 * Each text is tokenized and passed to addParseTree, which must set a pstree whose tokens match
 * the text and a depgraph with one node more than the tokens, for example 5 tokens and 6 nodes. A
 * token containing a space must be refused with an IOException. A parser that fills its error
 * stream before answering must still finish within 30 seconds.
 */
package se.evsavia.cs.nlp.labeler3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.jupiter.api.Test;

import se.evsavia.cs.nlp.nlputils.annotations.AnnotatedText;
import se.evsavia.cs.nlp.nlputils.depgraph.DepGraph;
import se.evsavia.cs.nlp.nlputils.pstree.PhraseStructureTree;

class CharniakParserTest {

	private static AnnotatedText text(String s) {
		AnnotatedText t = new AnnotatedText();
		t.text = s;
		t.tokenize();
		return t;
	}

	@Test
	void parsingServiceSetsTreeAndGraphOfEachSentence() throws Exception {
		// the parsing service as a configuration names it, running the stand-in parser command
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// The classpath is the location FlatParser's class was loaded from, so the child java
		// process can load it by name.
		String classes = new File(stubs.labeler.FlatParser.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		String xml = "<configuration><tasks>AUTOMATIC_TARGETS</tasks><parsing-service name=\"" + CharniakParser.class.getName()
				+ "\" args=\"" + java + " -cp " + classes + " stubs.labeler.FlatParser\"/></configuration>";
		ParsingService parser = new Configuration(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getParsingService();

		AnnotatedText first = text("John sleeps .");
		AnnotatedText second = text("Mary hates the rain .");
		parser.addParseTree(first);
		// Both texts go through one parser object, and the first text is checked only after the
		// second call, so each call must set properties on its own text alone.
		parser.addParseTree(second);
		PhraseStructureTree tree = (PhraseStructureTree) second.getProperty("pstree");
		assertEquals(5, tree.getTokens().size());
		assertEquals("Mary", tree.getTokens().get(0).word);
		assertEquals(6, ((DepGraph) second.getProperty("depgraph")).nodes.length);
		assertEquals(3, ((PhraseStructureTree) first.getProperty("pstree")).getTokens().size());
		assertEquals(4, ((DepGraph) first.getProperty("depgraph")).nodes.length);

		// a token holding a space comes back as two: the tree is refused
		AnnotatedText split = text("x");
		// The tokens are replaced after tokenize, so the parser receives a token that contains a
		// space.
		split.tokens = new String[] { "New York", "." };
		IOException e = assertThrows(IOException.class, () -> parser.addParseTree(split));
		assertEquals("Illegal parse tree!", e.getMessage());
	}

	/** A parser that writes more to its error stream than a pipe holds before it answers. */
	public static class NoisyParser {
		public static void main(String[] args) throws IOException {
			// The error output is flushed before any parse is written, so the child stays blocked
			// here unless its error stream is read while the caller waits for the answer.
			System.err.print("x".repeat(200000));
			System.err.flush();
			stubs.labeler.FlatParser.main(args);
		}
	}

	@Test
	void parserThatReportsOnItsErrorStreamStillAnswers() throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		String cp = System.getProperty("java.class.path");
		ParsingService parser = new CharniakParser(java + " -cp " + cp + " " + NoisyParser.class.getName());
		AnnotatedText t = text("John sleeps .");
		// assertTimeoutPreemptively runs the call on another thread and abandons it after 30
		// seconds, so a blocked child process fails the test instead of hanging it.
		assertTimeoutPreemptively(Duration.ofSeconds(30), () -> parser.addParseTree(t));
		assertEquals(3, ((PhraseStructureTree) t.getProperty("pstree")).getTokens().size());
	}
}
