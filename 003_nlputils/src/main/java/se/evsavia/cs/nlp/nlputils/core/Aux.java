/*
 * Static helpers for invariant checks, temp file names, line-based file input and output, and
 * running external commands. The command runners drain the child's stdout and stderr on two copier
 * threads, wait for the exit status, then join both threads so all output has arrived before
 * returning.
 */
package se.evsavia.cs.nlp.nlputils.core;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.Collection;
import java.util.Random;
import java.util.Scanner;

// General low-level tools

public class Aux {

	private Aux() {}

	/**
	 * Throws an unchecked RuntimeException naming description when invariant is false.
	 */
	public static void check(boolean invariant, String description) {
		if (!invariant)
			throw new RuntimeException("Check failed: " + description);
	}
	
	// Generates unique strings that can be used for naming temporary files etc.
	public static String uniqueSymbol() {
		Random rng = new Random();
		// A random int joined to nanoTime by an underscore, e.g. "-42_123456789".
		return "" + rng.nextInt() + "_" + System.nanoTime();
	}

	// Gets unique temporary file name with given prefix
	public static String getTempFileName(String prefix) {
		// Only builds the path; no file is created here.
		return System.getProperty("java.io.tmpdir")
		    + System.getProperty("file.separator")
		    + prefix + uniqueSymbol();
	}
	
	public static String readFile(String fileName) throws IOException {
		Scanner scanner = new Scanner(new File(fileName));
		StringBuilder builder = new StringBuilder();
		// Every line gets "\n" appended, so a non-empty result always ends in a newline.
		while (scanner.hasNextLine())
			builder.append(scanner.nextLine() + "\n");
		scanner.close();
		return builder.toString();
	}

	// Opens a PrintWriter to a new file named "prefixXXX" in the tmp folder,
	// where XXX is a unique symbol
	public static PrintWriter openTempFile(String prefix) throws IOException {
		return new PrintWriter(new FileWriter(getTempFileName(prefix)));
	}
	
	public static void readLines(Reader reader, Collection<String> strings) {
		Scanner scanner = new Scanner(reader);
		while (scanner.hasNextLine()) {
			strings.add(scanner.nextLine());
		}
	}

	public static void readLines(String fileName, Collection<String> strings) throws IOException {
		Scanner scanner = new Scanner(new File(fileName));
		while (scanner.hasNextLine()) {
			strings.add(scanner.nextLine());
		}
		scanner.close();
	}
	
	public static void writeLines(PrintWriter writer, Collection<String> strings) {
		for (String s : strings) {
			writer.println(s);
		}
		// Flushes but leaves the writer open for the caller.
		writer.flush();
	}


	public static void writeLines(String fileName, Collection<String> strings) throws IOException {
		PrintWriter writer = new PrintWriter(fileName);
		writeLines(writer, strings);
		writer.close();
	}
	
	public static int system(String command, OutputStream stdOut, OutputStream stdErr) 
	throws IOException {
		Runtime runtime = Runtime.getRuntime();
		Process   process = runtime.exec(command);
		// Draining both pipes concurrently keeps the child from stalling on a full output buffer.
		Thread	 t1 = new StreamThread(process.getInputStream(), stdOut);
		Thread    t2 = new StreamThread(process.getErrorStream(), stdErr);
		t1.start();
		t2.start();
		int        status = -1;
		try 
		{
			status = process.waitFor();
			// Joining after waitFor ensures the threads have copied every remaining byte before
			// status is returned.
			t1.join();
			t2.join();
			return status;
		} catch (InterruptedException ex)
		{
			// Interruption surfaces as an IOException with only the message.
			throw new IOException(ex.getMessage());
		}
	}
	
	public static int system(String command) throws IOException {
		return system(command, System.out, System.err);
	}
	
	public static Pair<String, Integer> fromSystem(String command) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int exitValue = system(command, out, System.err);
		// Captured stdout is decoded with the platform default charset; stderr still goes to
		// System.err.
		String stdOut = new String(out.toByteArray());
		return new Pair<String, Integer>(stdOut, exitValue);
	}
	
	private static class StreamThread extends Thread
	{
		private InputStream  in;
		private OutputStream out;

		StreamThread(InputStream in, OutputStream out)
		{
			this.in  = in;
			this.out = out;
		}

		//This is the method which copies data from the InputStream
		//to the OutputStream.
		@Override
		public void run()
		{
			try {
				int c = 0;
				do {
					c = in.read();
					if (c == -1) break;
					// Copies byte by byte until read returns -1; a null out discards the data.
					if (out != null) out.write(c) ;
				} while (true);
			}
			catch (IOException ex) {
				// Copy failures are printed, not propagated, so system still returns the exit
				// status.
				ex.printStackTrace();
			}
		}
	}
}
