package stubs.labeler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import tagger.TestTagger;

/**
 * Stand-in for the outside constituent parser that 014_labeler3's CharniakParser starts as the
 * command given in a configuration's parsing-service args, e.g.
 * "java -cp stubs/target/classes stubs.labeler.FlatParser".
 *
 * Reads one sentence per stdin line, "&lt;s&gt; tok1 ... tokn &lt;/s&gt;", and answers each at once
 * with one flat Penn-style tree on one line, flushed: (S (TAG tok1) ... (TAG tokn)). Tags come
 * from the token's form, as TestTagger gives them; "(" and ")" become -LRB- and -RRB-.
 */
public class FlatParser {

	public static void main(String[] args) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		PrintWriter out = new PrintWriter(System.out);
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			out.println(parse(line));
			out.flush();
		}
	}

	static String parse(String line) {
		StringBuilder sb = new StringBuilder("(S");
		for (String t : line.trim().split("\\s+")) {
			if (t.isEmpty() || t.equals("<s>") || t.equals("</s>"))
				continue;
			if (t.equals("("))
				t = "-LRB-";
			else if (t.equals(")"))
				t = "-RRB-";
			sb.append(" (").append(TestTagger.tag(t)).append(' ').append(t).append(')');
		}
		return sb.append(')').toString();
	}
}
