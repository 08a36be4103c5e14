/*
 * Captures what a block of code prints to System.out as UTF-8 text, optionally feeding it a given
 * string on System.in, so tests can drive command-line mains.
 */
package se.evsavia.cs.nlp.opinions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/** Runs a main with stdout (and optionally stdin) redirected, and returns what it printed. */
public class Out {
	public interface Main {
		void run() throws Exception;
	}

	public static String of(Main m) throws Exception {
		return of(null, m);
	}

	public static String of(String stdin, Main m) throws Exception {
		PrintStream out = System.out;
		InputStream in = System.in;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		if (stdin != null) System.setIn(new ByteArrayInputStream(stdin.getBytes(StandardCharsets.UTF_8)));
		try {
			m.run();
		} finally {
			// Restored even if run throws, so later tests do not print into this buffer.
			System.setOut(out);
			System.setIn(in);
		}
		return buf.toString("UTF-8");
	}
}
