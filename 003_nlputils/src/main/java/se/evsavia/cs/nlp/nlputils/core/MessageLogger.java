package se.evsavia.cs.nlp.nlputils.core;

import java.io.PrintStream;

// Prints messages up to a verbosity level. Level 0 prints nothing; a message of level l is
// printed when l is at most the logger's level.
public class MessageLogger {

	private PrintStream out;
	private int level;

	// Warnings (level 1) to stderr.
	public MessageLogger() {
		this(System.err, 1);
	}

	public MessageLogger(PrintStream out, int level) {
		this.out = out;
		this.level = level;
	}

	public void log(int msgLevel, String msg) {
		if (msgLevel <= level)
			out.println(msg);
	}

	public void warning(String msg) {
		log(1, "Warning: " + msg);
	}

	public void debug(String msg) {
		log(3, msg);
	}
}
