/*
 * Runs several command-line tools in-process, captures what they print and compares it with
 * expected text. stdout swaps System.out, and System.in when input is given, for UTF-8 byte
 * buffers around a Main callback. It restores both in a finally block, so a failing tool cannot
 * leave later tests writing into a discarded buffer. model writes a two-class LibSVM model into
 * the JUnit temp directory, and the merge test feeds six of these, one per class pair, to Merge.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.io.TempDir;

import se.evsavia.cs.nlp.nlputils.annotations.AnnotationLayer;
import se.evsavia.cs.nlp.nlputils.core.Ax;

/**
 * The small command-line tools of 001_se, run as a user runs them. JUnit's Test is named in full:
 * the tool Test is in the default package.
 */
class SmallToolsTest {

	@TempDir
	Path dir;

	/**
	 * Like Runnable, but a tool's main may throw checked exceptions, which stdout passes on to
	 * JUnit.
	 */
	interface Main {
		void run() throws Exception;
	}

	static String stdout(String stdin, Main main) throws Exception {
		PrintStream oldOut = System.out;
		InputStream oldIn = System.in;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Autoflush plus the same UTF-8 charset used for decoding below lets non-ASCII output
		// round-trip into the returned string.
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		if (stdin != null)
			System.setIn(new ByteArrayInputStream(stdin.getBytes("UTF-8")));
		try {
			main.run();
		} finally {
			System.setOut(oldOut);
			System.setIn(oldIn);
		}
		return buf.toString("UTF-8");
	}

	/**
	 * Labels a and b, one support vector each: coefficient 1 on feature 1 with value a, and -1 on
	 * feature 2 with value b; rho 0.1 makes the merged rho line six copies of 0.1.
	 */
	private String model(String name, int a, int b) throws Exception {
		Path p = dir.resolve(name);
		Files.writeString(p, "svm_type c_svc\nkernel_type rbf\ngamma 0.5\nnr_class 2\ntotal_sv 2\nrho 0.1\nlabel " + a
				+ " " + b + "\nnr_sv 1 1\nSV\n1 1:" + a + "\n-1 2:" + b + "\n");
		return p.toString();
	}

	@org.junit.jupiter.api.Test
	void mergeJoinsSixPairModelsIntoOneFourClassModel() throws Exception {
		String[] args = { model("m01", 0, 1), model("m02", 0, 2), model("m03", 0, 3), model("m12", 1, 2),
				model("m13", 1, 3), model("m23", 2, 3) };
		String out = stdout(null, () -> Merge.main(args));
		// nr_sv 1 2 2 1 follows if equal vectors of one class are kept once: class 0 has only 1:0
		// and class 3 only 2:3, each from three models, while classes 1 and 2 each have a 1:x and
		// a 2:x vector.
		assertTrue(out.contains("nr_class 4\ntotal_sv 6\nrho 0.1 0.1 0.1 0.1 0.1 0.1\nlabel 0 1 2 3\n"), out);
		assertTrue(out.contains("nr_sv 1 2 2 1\nSV\n"), out);
		// the class-0 vector is positive against classes 1, 2 and 3
		assertTrue(out.contains("1.0 1.0 1.0 1:0\n"), out);
	}

	@org.junit.jupiter.api.Test
	void reverseSwapsTheTwoClasses() throws Exception {
		Path p = dir.resolve("m");
		Files.writeString(p, "svm_type c_svc\nnr_class 2\nrho -0.5\nlabel 1 -1\nprobB 0.3\nnr_sv 2 1\nSV\n0.5 1:1\n"
				+ "0.25 3:1\n-0.75 2:1 4:1\n");
		// Expected output: rho and probB negated, labels and nr_sv swapped, the second class's
		// vector moved first and every coefficient negated (-0.75 becomes 0.75).
		String out = stdout(null, () -> Reverse.main(new String[] { p.toString() }));
		assertEquals("svm_type c_svc\nnr_class 2\nrho 0.5\nlabel -1 1\nprobB -0.3\nnr_sv 1 2\nSV\n0.75 2:1 4:1\n"
				+ "-0.5 1:1\n-0.25 3:1\n", out);
	}

	@org.junit.jupiter.api.Test
	void testAnnotationKeepsOnlyTimeMLTags() throws Exception {
		// The EVENT element survives intact, while the unknown X tag is dropped and its text x
		// kept.
		String out = stdout("<TimeML>John <EVENT eid=\"e1\">left</EVENT> <X>x</X>.</TimeML>",
				() -> TestAnnotation.main(new String[0]));
		assertTrue(out.endsWith("<TimeML>John <EVENT eid=\"e1\">left</EVENT> x.</TimeML>\n"), out);
	}

	@org.junit.jupiter.api.Test
	void mainsWithoutInputPrintTheirChecks() throws Exception {
		// These mains take no input and print fixed results, so whole outputs or their endings are
		// compared.
		assertEquals("OK\n", stdout(null, () -> Test.main(new String[0])));
		assertEquals("1571 minutes, 6456 milliseconds\n", stdout(null, () -> Ax.main(new String[0])));
		assertTrue(stdout(null, () -> AnnotationLayer.main(new String[0]))
				.endsWith("[NaN, 0.0, NaN, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0]\n"));
	}

	@org.junit.jupiter.api.Test
	void tagParseSplitsSentencesAndTokens() {
		// Indexed sentence, token, field, with field 0 the word form; quotes become `` and '',
		// brackets -LRB- and -RRB-, and "Mr." does not end the sentence.
		String[][][] t = TagParse.tokenize("Mr. Smith saw \"Mary\" (twice). She left.");
		assertEquals(2, t.length);
		String[] first = new String[t[0].length];
		for (int i = 0; i < first.length; ++i)
			first[i] = t[0][i][0];
		assertArrayEquals(new String[] { "Mr.", "Smith", "saw", "``", "Mary", "''", "-LRB-", "twice", "-RRB-", "." },
				first);
		assertEquals("left", t[1][1][0]);
	}
}
