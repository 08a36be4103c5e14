/*
 * Runs an external parser as a child process and uses it to add a phrase-structure tree and a
 * dependency graph to each text. The constructor starts the process from a whitespace-split
 * command line and keeps its stdin as a writer and its stdout as a tree reader. Each addParseTree
 * call then writes one sentence and reads back exactly one tree, so calls must be strictly one-in,
 * one-out and follow construction.
 */
package se.evsavia.cs.nlp.labeler3;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import se.evsavia.cs.nlp.nlputils.annotations.AnnotatedText;
import se.evsavia.cs.nlp.nlputils.core.MessageLogger;
import se.evsavia.cs.nlp.nlputils.pstree.PennTreeParser;
import se.evsavia.cs.nlp.nlputils.pstree.PhraseStructureTree;
import se.evsavia.cs.nlp.nlputils.pstree.english.ModifiedYamadaHeadFinder;

public class CharniakParser extends ParsingService {

	private MessageLogger logger = new MessageLogger(System.out, 2);
	private PennTreeParser psReader;
	private PrintWriter toProcess;

	public CharniakParser(String command) {
		System.err.print("Starting parser... ");
		System.err.flush();
		PhraseStructureTree.setLogger(logger);
		String commandLine = command;
		try {
			// The parser's diagnostics are discarded: an unread error pipe would fill and stall it.
			Process process = new ProcessBuilder(commandLine.trim().split("\\s+"))
					.redirectError(ProcessBuilder.Redirect.DISCARD).start();
			InputStream inputStream = process.getInputStream();
			psReader = new PennTreeParser(new BufferedReader(new InputStreamReader(inputStream)), ModifiedYamadaHeadFinder.instance());
			toProcess = new PrintWriter(process.getOutputStream());
			System.err.println("Done.");
			System.err.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// A parser that cannot be started ends the whole JVM rather than leaving the service
			// half-built with null streams.
			System.exit(1);
		}
	}
	
	@Override
	public void addParseTree(AnnotatedText text) throws IOException {
		StringBuilder builder = new StringBuilder();
		builder.append("<s> ");
		for (int i = 0; i < text.tokens.length; i++) {
			builder.append(text.tokens[i] + " ");
		}
		builder.append("</s>");
		// The tokens are sent space-separated between <s> and </s> markers on a single line, for
		// example "<s> The dog barks </s>".
		toProcess.println(builder);
		// Without this flush the sentence could stay in the writer's buffer while the next read
		// waits for the parser's answer, and both sides would wait forever.
		toProcess.flush();
		if (!psReader.hasMoreTrees()) {
			throw new IOException("Can't read next tree!");
		}
		PhraseStructureTree tree = psReader.parseTree();
		// The token counts must match, since the tree's tokens and the text's tokens are treated
		// as lined up one to one.
		if (tree.getTokens().size() != text.tokens.length) {
			throw new IOException("Illegal parse tree!");
		}
		text.setProperty("pstree", tree);
		text.setProperty("depgraph", tree.toDepGraph());
	}
	
}
