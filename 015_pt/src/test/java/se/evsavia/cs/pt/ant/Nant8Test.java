/*
 * Tests the nant8 machine-code program from the outside. The test starts it in a child JVM with
 * the same java binary and class path, with the temporary folder as the working directory, and
 * passes the program name as the argument without ".nant8". Each test writes a program file into
 * that folder and feeds the given text on stdin. It then compares the exit status and the output,
 * and checks that the error text is in Swedish.
 */
package se.evsavia.cs.pt.ant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs nant8 as a user does: its own JVM, the program in the working directory, input on stdin. */
class Nant8Test {

	@TempDir
	Path dir;

	/** Exit status, stdout and stderr of one run. */
	private String[] run(String input, String... args) throws IOException, InterruptedException {
		// The child uses the test's own java.home and class path, so it finds the compiled nant8.
		// Forcing UTF-8 keeps the Swedish error texts comparable.
		List<String> cmd = new ArrayList<>(Arrays.asList(
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-Dfile.encoding=UTF-8", "-cp", System.getProperty("java.class.path"),
				"se.evsavia.cs.pt.ant.nant8"));
		cmd.addAll(Arrays.asList(args));
		// Output and errors go to files, not pipes, so the child can never block on a full pipe
		// while the test waits in waitFor.
		File out = dir.resolve("out.txt").toFile(), err = dir.resolve("err.txt").toFile();
		Process p = new ProcessBuilder(cmd).directory(dir.toFile())
				.redirectOutput(out).redirectError(err).start();
		p.getOutputStream().write(input.getBytes(StandardCharsets.UTF_8));
		// Closing stdin gives the program end of input after the given text; with "" it sees end
		// of input at once.
		p.getOutputStream().close();
		// waitFor returns false if the child still runs after 20 s, and the assertion then fails
		// instead of the test hanging.
		assertTrue(p.waitFor(20, TimeUnit.SECONDS));
		return new String[] { String.valueOf(p.exitValue()),
				Files.readString(out.toPath()), Files.readString(err.toPath()) };
	}

	@Test
	void readsAddsAndPrints() throws Exception {
		Files.writeString(dir.resolve("add3.nant8"), "14 2  2 2 3  15 2  0\n");
		String[] r = run("7\n", "add3");
		assertEquals("0", r[0]);
		// With 7 on stdin, the printed 10 is 7 + 3. The "input: " prompt ends without a newline,
		// so it shares one line with "output: ".
		assertEquals("input: output: 10\n", r[1]);
	}

	@Test
	void loopsWithConditionalJump() throws Exception {
		// r2 := 3, r4 := 6; print r2, r2 -= 1, jump to r4 while r2 > r0
		Files.writeString(dir.resolve("count.nant8"), "1 2 3  1 4 6  15 2  2 2 -1  5 4 2 0  0");
		String[] r = run("", "count");
		assertEquals("0", r[0]);
		assertEquals("output: 3\noutput: 2\noutput: 1\n", r[1]);
	}

	@Test
	void wrongArgumentsAndMissingFileEndWithStatusOne() throws Exception {
		// With no argument, the program stops with status 1 and prints the usage message on
		// stderr.
		String[] none = run("");
		assertEquals("1", none[0]);
		assertTrue(none[2].startsWith("Du måste ange namn på filen med maskinkod"));
		String[] missing = run("", "nosuch");
		assertEquals("1", missing[0]);
		// The message names the file with ".nant8" added to the given name.
		assertTrue(missing[2].contains("Kunde inte öppna filen nosuch.nant8"));
	}
}
