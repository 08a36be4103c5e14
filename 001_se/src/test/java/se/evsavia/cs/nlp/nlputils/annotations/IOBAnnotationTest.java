package se.evsavia.cs.nlp.nlputils.annotations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** IOBAnnotation's -eval, -oracle and -print modes and the span rules they rest on. */
class IOBAnnotationTest {

	@TempDir
	Path dir;

	private String run(String content, String... args) throws Exception {
		Path f = dir.resolve("in.txt");
		Files.writeString(f, content);
		String[] a = args.clone();
		a[1] = f.toString();
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			IOBAnnotation.main(a);
		} finally {
			System.setOut(old);
		}
		return buf.toString("UTF-8");
	}

	@Test
	void evalCountsSpansOverSentences() throws Exception {
		String out = run("John B-PER B-PER\nSmith I-PER I-PER\nleft O O\n\nMary B-PER O\n\n", "-eval", "");
		assertTrue(out.startsWith("Number of sentences: 2\nCorrect: 1, guessed: 1, in gold: 2\n"
				+ "Prop guessed: 1.000000, prop found: 1.000000, overlaps: 1\n"), out);
		assertTrue(out.contains("Exact: P = 1.0000, R = 0.5000, F1 = 0.6667"), out);
	}

	// Gold: ORG New York Times, LOC Paris; PER Bill, PER Ted.
	// Guess: ORG New, LOC York Times, LOC Paris, LOC "."; PER Bill and Ted, PER folks.
	private static final String TWO = "The O O\nNew B-ORG B-ORG\nYork I-ORG B-LOC\nTimes I-ORG I-LOC\nsaid O O\n"
			+ "Paris B-LOC B-LOC\n. O B-LOC\n\nBill B-PER B-PER\nand O I-PER\nTed B-PER I-PER\nfolks O B-PER\n\n";

	@Test
	void partialMatchesNeedTheSameLabelAndUseEachGuessOnce() throws Exception {
		String out = run(TWO, "-eval", "");
		// ORG matches "New" (1/3 found), Paris exactly, Bill inside "Bill and Ted" (1/3 guessed);
		// Ted finds no guess left.
		assertTrue(out.contains("Correct: 1, guessed: 6, in gold: 4\n"
				+ "Prop guessed: 2.333333, prop found: 2.333333, overlaps: 3\n"), out);
		assertTrue(out.contains("Overlap: P = 0.5000, R = 0.7500, F1 = 0.6000"), out);

		String per = run(TWO, "-eval", "", "PER");
		assertTrue(per.contains("Correct: 0, guessed: 2, in gold: 2\n"
				+ "Prop guessed: 0.333333, prop found: 1.000000, overlaps: 1\n"), per);
	}

	@Test
	void trimDropsPunctuationAtSpanEdges() throws Exception {
		String text = "in O O\nParis B-LOC B-LOC\n. I-LOC O\n\n";
		assertTrue(run(text, "-eval", "").contains("Correct: 0, guessed: 1, in gold: 1"));
		assertTrue(run(text, "-eval", "", "-trim").contains("Correct: 1, guessed: 1, in gold: 1"));
	}

	@Test
	void oracleTakesTheBestCandidatePerSentence() throws Exception {
		String nbest = "# 0 -1.0\nAnn B-PER O\nsaw O O\nBob B-PER B-PER\n\n"
				+ "# 1 -1.5\nAnn B-PER B-PER\nsaw O I-PER\nBob B-PER O\n\n"
				+ "# 2 -3\nAnn B-PER B-PER\nsaw O O\nBob B-PER B-PER\n\n"
				+ "# 0 -0.5\nIt O O\nrains O B-PER\n\n";
		assertTrue(run(nbest, "-oracle", "").contains("Number of sentences: 2\nCorrect: 2, guessed: 3, in gold: 2\n"));
		// without the third candidate the first one is best
		assertTrue(run(nbest, "-oracle", "", "-nbest", "2").contains("Correct: 1, guessed: 2, in gold: 2\n"));
	}

	@Test
	void printPadsColumns() throws Exception {
		assertEquals("a     B-X  O\nlong  O    O\n\n", run("a B-X O\nlong O O\n\n", "-print", ""));
	}

	@Test
	void printKeepsALastSentenceWithoutBlankLine() throws Exception {
		assertEquals("a     B-X  O\nlong  O    O\n\n", run("a B-X O\nlong O O\n", "-print", ""));
	}

	@Test
	void tagsDecodeIntoSpans() throws Exception {
		// I- of another label starts a span; suffix tags (X-B, X-I) and bare classes are read too;
		// E- closes the open span.
		String col = "a I-A\nb I-B\nc C-B\nd C-I\ne O\nf D\ng D\nh B-F\ni E-F\nj I-A\n\n";
		AnnotatedText t = IOBAnnotation.instance().createText(new BufferedReader(new StringReader(col)), 0,
				new int[] { 1 }, true, true);
		StringBuilder sb = new StringBuilder();
		for (Span s : t.layers.get(0))
			sb.append(s.label).append(s.tokenStart).append('-').append(s.tokenEnd).append(' ');
		assertEquals("A0-1 B1-2 C2-4 D5-6 D6-7 F7-9 A9-10 ", sb.toString());
	}
}
