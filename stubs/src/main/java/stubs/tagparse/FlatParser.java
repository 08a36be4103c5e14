package stubs.tagparse;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Bikel statistical parser, which TagParse (001_se) runs as
 * "/slask/bikel/dbparser/bin/parse 400 settings model file" and whose output it reads from
 * file.parsed. stubs/tagparse/setup.sh writes that parse script; it runs this class on the
 * file argument.
 *
 * Reads the parser's input format, one sentence per line as ((word (TAG)) (word (TAG)) ... ),
 * and writes one flat tree per sentence, (S (TAG word) ...), to file.parsed.
 */
public class FlatParser {

	private static final Pattern TOKEN = Pattern.compile("\\(([^\\s()]+) \\(([^\\s()]+)\\)\\)");

	public static void main(String[] args) throws IOException {
		String file = args[args.length - 1];
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file + ".parsed"), "UTF-8"));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			if (line.trim().isEmpty())
				continue;
			out.println(parse(line));
		}
		in.close();
		out.close();
	}

	static String parse(String line) {
		StringBuilder sb = new StringBuilder("(S");
		Matcher m = TOKEN.matcher(line);
		while (m.find())
			sb.append(" (").append(m.group(2)).append(' ').append(m.group(1)).append(')');
		return sb.append(')').toString();
	}
}
