package tagger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

/**
 * Stand-in for the MXPOST part-of-speech tagger's command-line tagger (class tagger.TestTagger in
 * mxpost.jar), which TagParse (001_se) runs as
 * "java -cp /slask/jmx/mxpost.jar tagger.TestTagger /slask/jmx/tagger.project".
 *
 * Reads tokenized sentences from standard input, one per line, and answers each at once with one
 * line of word_TAG tokens, flushed. The project argument is ignored. Tags come from the word's
 * form: punctuation (and the bracket tokens -LRB- etc.) is tagged as itself, numbers CD, capitalised words NNP, all else NN.
 */
public class TestTagger {

	public static void main(String[] args) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		PrintWriter out = new PrintWriter(System.out);
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			StringBuilder sb = new StringBuilder();
			for (String w : line.trim().split("\\s+")) {
				if (w.isEmpty())
					continue;
				if (sb.length() > 0)
					sb.append(' ');
				sb.append(w).append('_').append(tag(w));
			}
			out.println(sb);
			out.flush();
		}
	}

	public static String tag(String w) {
		if (w.matches("[\\p{Punct}]+|-[LR][RSC]B-"))
			return w;
		if (w.matches("[0-9][0-9.,]*"))
			return "CD";
		if (Character.isUpperCase(w.charAt(0)))
			return "NNP";
		return "NN";
	}
}
