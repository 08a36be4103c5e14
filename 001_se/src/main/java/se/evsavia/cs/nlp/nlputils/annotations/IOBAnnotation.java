/*
 * Reads whitespace-separated token files whose tag columns use B-/I-/E- span encoding, turns each
 * sentence into an AnnotatedText with one AnnotationLayer per tag column, and can print layers
 * back as B-/I-/O tags. The command-line modes in main do one of three things: score a guessed tag
 * column against a gold column sentence by sentence into PRFStats, optionally beside a second file
 * for a significance test; pick the best-scoring parse among n-best parses of each sentence as an
 * oracle; or realign a file's columns for reading. The evaluation modes call createText repeatedly
 * on one shared reader with readUntilBlankLine set, so each call consumes exactly one sentence and
 * returns null once the input is exhausted.
 */
package se.evsavia.cs.nlp.nlputils.annotations;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import se.evsavia.cs.nlp.nlputils.core.Ax;
import se.evsavia.cs.nlp.nlputils.core.PRFStats;

public class IOBAnnotation {

	/**
	 * Shared instance used by the static evaluation modes to call the instance methods createText
	 * and printLayers.
	 */
	private static final IOBAnnotation instance = new IOBAnnotation();
	
	private IOBAnnotation() {}
	
	public static IOBAnnotation instance() {
		return instance;
	}
	
	/**
	 * Strict variant: bare labels without a B-/I-/E- prefix are rejected, and reading continues
	 * through blank lines to the end of input.
	 */
	public AnnotatedText createText(BufferedReader in, int tokenColumn, int[] annotationColumns) throws IOException 
	{
		return createText(in, tokenColumn, annotationColumns, false, false);
	}
	
	/**
	 * Three spellings count as outside: the letter O, the digit zero, and an underscore.
	 */
	private static boolean isOutside(String tag)
	{
		if(tag.equals("O")) return true;
		if(tag.equals("0")) return true;
		if(tag.equals("_")) return true;
		return false;
	}
	
	// can decode spans encoded with '-B', '-E' and '-I' suffixes instead of prefixes.
	public AnnotatedText createText(BufferedReader in, int tokenColumn, int[] annotationColumns, 
			boolean readUntilBlankLine, boolean bareNeClassesAsBegin) throws IOException 
	{
		
		// Each nonblank line is one token; for every tag column, an open span is kept in
		// previousSpans until a tag closes it, and spans use an inclusive tokenStart and an
		// exclusive tokenEnd.
		AnnotatedText text = new AnnotatedText();
		
		ArrayList<String> tokens = new ArrayList<String>();
		AnnotationLayer[] layers = new AnnotationLayer[annotationColumns.length];
		for(int i=0;i<layers.length;i++) layers[i] = new AnnotationLayer();
		Span[] previousSpans = new Span[annotationColumns.length];
		
		String line = in.readLine();
		
		// Returning null when no line can be read is what ends the sentence loops in eval and
		// evaloracle.
		if(line == null) return null;
		
		// index counts token lines only, so it is the position of the current token in tokens.
		int index = 0;
		while(line != null)
		{
			line = line.trim();
			if(!line.equals(""))
			{
				// Columns are chosen by their index after splitting, so a line with fewer fields
				// than the largest requested column throws.
				String[] split = line.split("\\s+");
				String token = split[tokenColumn];
				tokens.add(token);
				for(int i=0;i<annotationColumns.length;i++)
				{
					String tag = decodeSucheta(split[annotationColumns[i]]);

					// A bare label such as PER either becomes B-PER or is rejected, depending on
					// bareNeClassesAsBegin.
					if(!isOutside(tag) && !tag.startsWith("B-") && !tag.startsWith("E-") && !tag.startsWith("I-")) {
						if(bareNeClassesAsBegin) tag = "B-"+tag;
						else throw new IllegalArgumentException("Illegal tag: "+tag);
					}
					
					// Example: B-PER I-PER O closes the PER span when O is seen at index 2, giving
					// tokens [0,2).
					if(previousSpans[i] != null && (tag.startsWith("B-") || isOutside(tag)))
					{
						// create and store span ending at previous token, and don't continue.
						previousSpans[i].tokenEnd = index;
						layers[i].add(previousSpans[i]);
						previousSpans[i] = null;
					}
					
					// Example: B-PER I-LOC yields PER on [0,1) and a LOC span opened at token 1.
					if(previousSpans[i] != null && tag.startsWith("I-") && !tag.substring(2).equals(previousSpans[i].label))
					{
						// create stored span for previous token, but continue as if 
						// B-label had been seen.
						previousSpans[i].tokenEnd = index;
						layers[i].add(previousSpans[i]);
						previousSpans[i] = null;
						Span ns = new Span();
						ns.label = tag.substring(2);
						ns.tokenStart = index;
						previousSpans[i] = ns;
					}
					
					// Also opens a span when I- or E- arrives with nothing open, so a sentence
					// starting with I-LOC is read as if it began with B-LOC.
					if(tag.startsWith("B-") || (previousSpans[i] == null && !isOutside(tag)))
					{
						Span ns = new Span();
						ns.label = tag.substring(2);
						ns.tokenStart = index;
						previousSpans[i] = ns;
					}
					
					// E- includes the current token, hence index+1; for example, B-ORG E-ORG on
					// tokens 0 and 1 gives [0,2).
					if(tag.startsWith("E-"))
					{
						previousSpans[i].tokenEnd = index+1;
						layers[i].add(previousSpans[i]);
						previousSpans[i] = null;
						
					}
				}
				index ++;
			}
			else {
				// blank line. can stop reading here.
				for(int i=0;i<annotationColumns.length;i++)
				{
					// A blank line flushes every open span, so no span crosses a sentence
					// boundary.
					if(previousSpans[i] != null)
					{
						previousSpans[i].tokenEnd = index;
						layers[i].add(previousSpans[i]);
						previousSpans[i] = null;
					}
				}
				// Without readUntilBlankLine, reading goes on, and later sentences keep adding to
				// the same token list and index, so all sentences end up in one text.
				if(readUntilBlankLine) break;
			}
			line = in.readLine();
		}

		// Layer i holds the spans from annotationColumns[i], in the same order.
		text.layers = Arrays.asList(layers);
		text.tokens = tokens.toArray(new String[0]);
		return text;
	}

	/**
	 * Maps "Othr" to O and rewrites suffix encodings as prefixes, e.g. "PER-B" becomes "B-PER";
	 * tags already in prefix form pass through unchanged.
	 */
	private String decodeSucheta(String tag)
	{
		if(tag.equals("Othr")) return "O"; // other
		if(tag.endsWith("-B")) tag = "B-"+tag.substring(0, tag.length()-2);
		if(tag.endsWith("-E")) tag = "E-"+tag.substring(0, tag.length()-2);
		if(tag.endsWith("-I")) tag = "I-"+tag.substring(0, tag.length()-2);
		return tag;
	}
	
	/**
	 * Pads every builder with spaces up to the longest length plus two, so the next column starts
	 * at the same offset in every row.
	 */
	private static void pad(StringBuilder[] lines)
	{
		int m = -1;
		for(int i=0;i<lines.length;i++) if(lines[i].length() > m) m = lines[i].length();
		m=m+1;
		for(int i=0;i<lines.length;i++)
		{
			int n = m-lines[i].length()+1;
			for(int j=0;j<n;j++) lines[i].append(' ');
		}
	}
	
	/**
	 * Builds the output one column at a time, padding after each column but the last; the column
	 * count comes from the first row, so shorter rows throw. An empty sentence prints nothing, not
	 * even the blank separator line.
	 */
	public static void printSentenceNiceColumns(String[][] sentence, PrintWriter out) throws IOException {
		if(sentence.length == 0) return;
		int nCols = sentence[0].length;
		StringBuilder[] lines = new StringBuilder[sentence.length];
		for(int i=0;i<lines.length;i++) lines[i] = new StringBuilder();
		for(int c=0;c<nCols;c++) {
			for(int j=0;j<lines.length;j++) {
				lines[j].append(sentence[j][c]);
			}
			if(c<nCols-1) pad(lines);
		}
		for(int i=0;i<lines.length;i++) out.println(lines[i]);
		out.println();
	}
	
	/**
	 * args[1] is the input file; lines are grouped into sentences at blank lines and each sentence
	 * is printed aligned, and repeated blank lines give empty sentences that print nothing.
	 */
	public static void printNiceColumns(String[] args)
	{
		BufferedReader in;
		try {
			in = new BufferedReader(new FileReader(args[1]));
			PrintWriter out = new PrintWriter(System.out);
			ArrayList<String[]> currentSentence = new ArrayList<String[]>();

			String line;
			line = in.readLine();
			while(line != null) {
				line = line.trim();
				if(line.isEmpty()) {
					printSentenceNiceColumns(currentSentence.toArray(new String[0][]), out);
					currentSentence.clear();
				} else {
					String[] fields = line.split("\\s+");
					currentSentence.add(fields);
				}
				line = in.readLine();
			}
			printSentenceNiceColumns(currentSentence.toArray(new String[0][]), out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Rebuilds tags from spans: the first token of a span gets B-, the rest get I-, uncovered
	 * tokens get O, and a later overlapping span overwrites an earlier one. Spans read from E-
	 * tags are written back as B-/I-. Output is tab-separated, one token per line, followed by a
	 * blank line.
	 */
	public void printLayers(PrintWriter out, AnnotatedText text) throws IOException
	{
		if(text.tokens == null) throw new IllegalArgumentException("must be tokenized");
		String[][] annotations = new String[text.tokens.length][text.layers.size()];
		for(int i=0;i<text.layers.size();i++) {
			for(Span s : text.layers.get(i)) {
				annotations[s.tokenStart][i] = "B-"+s.label;
				for(int j=s.tokenStart+1;j<s.tokenEnd;j++) annotations[j][i] = "I-"+s.label;
			}
		}
		for(int i=0;i<text.tokens.length;i++) {
			out.print(text.tokens[i]);
			for(int j=0;j<text.layers.size();j++) {
				out.print("\t");
				out.print(annotations[i][j] == null ? "O" : annotations[i][j]);
			}
			out.println();
		}
		out.println();
	}
	
	/**
	 * Same output as the PrintWriter overload, written straight to System.out.
	 */
	public void printLayers(AnnotatedText text) throws IOException
	{
		if(text.tokens == null) throw new IllegalArgumentException("must be tokenized");
		String[][] annotations = new String[text.tokens.length][text.layers.size()];
		for(int i=0;i<text.layers.size();i++) {
			for(Span s : text.layers.get(i)) {
				annotations[s.tokenStart][i] = "B-"+s.label;
				for(int j=s.tokenStart+1;j<s.tokenEnd;j++) annotations[j][i] = "I-"+s.label;
			}
		}
		for(int i=0;i<text.tokens.length;i++) {
			System.out.print(text.tokens[i]);
			for(int j=0;j<text.layers.size();j++) {
				System.out.print("\t");
				System.out.print(annotations[i][j] == null ? "O" : annotations[i][j]);
			}
			System.out.println();
		}
		System.out.println();
	}
	
	/**
	 * Filters and trims the two given layers in place, so the text's own layers are changed; the
	 * score comes from compareApproxPRF on what is left.
	 */
	private static PRFStats compare(AnnotatedText t, AnnotationLayer gold, AnnotationLayer guessed, String onlyForLabel, boolean removePunctuation) {
		if(onlyForLabel != null) {
			Iterator<Span> it = gold.spans.iterator();
			while(it.hasNext()) {
				if(!it.next().label.equals(onlyForLabel)) it.remove();
			}
			Iterator<Span> it2 = guessed.spans.iterator();
			while(it2.hasNext()) {
				if(!it2.next().label.equals(onlyForLabel)) it2.remove();
			}
		}
		if(removePunctuation) {
			gold.trimPunctuationTokens(t);
			guessed.trimPunctuationTokens(t);
		}
		return gold.compareApproxPRF(guessed);		
	}

	private static void closeQuietly(Closeable c) {
		if(c == null) return;
		try { c.close(); } catch (IOException e) { e.printStackTrace(); }
	}

	/**
	 * args[1] holds tokens in the first column and gold and guessed tags in its last two columns;
	 * optional arguments are -trim, -conf with a file, -compareTo with a second file of the same
	 * layout, and at most one label to score alone.
	 */
	public static void eval(String[] args) {
		BufferedReader in = null;
		BufferedReader cin = null;
		try {
			// Only the first line is read, to count columns; the file is then reopened for the
			// real pass.
			BufferedReader probe = new BufferedReader(new FileReader(args[1]));
			String[] goldFields = probe.readLine().split("\\s+");
			probe.close();
			int nCols = goldFields.length;
			boolean removePunctuation = false;
			String evalLabel = null;
			String conf = null;
			String gold2 = null;
			for(int i=2;i<args.length;i++) {
				if(args[i].equals("-trim")) {
					removePunctuation = true;
				} else if(args[i].equals("-conf")) {
					i++;
					conf = args[i];
				} else if(args[i].equals("-compareTo")) {
					i++;
					gold2 = args[i];
				} else if(evalLabel == null) {
					evalLabel = args[i];					
				} else {
					throw new RuntimeException("Illegal argument: "+args[i]);
				}
			}
			in = Ax.openFileReader(args[1]);
			int n2Cols = -1;
			if(gold2 != null) {
				BufferedReader min = Ax.openFileReader(gold2);
				String[] minLine = min.readLine().split("\\s+");
				n2Cols = minLine.length;
				min.close();
				cin = Ax.openFileReader(gold2);
			}
			PRFStats stats = new PRFStats(conf != null);
			PRFStats stats2 = null;
			if(gold2 != null) {
				stats2 = new PRFStats(conf != null);
			}
			// Gold is the second-to-last column and the guess is the last, so files with extra
			// middle columns still work.
			int[] cols = new int[] { nCols-2, nCols-1 };
			AnnotatedText text = instance.createText(in, 0, cols, true, true);
			int nTok1 = 0;
			int nTok2 = 0;
			while(text != null) {
				stats.add(compare(text, text.layers.get(0), text.layers.get(1), evalLabel, removePunctuation));
				// Each sentence adds its token count plus one, so the running totals of the two
				// files match only if they split into sentences of the same lengths, e.g.
				// sentences of 3 and 5 tokens give 4 then 10.
				nTok1 += text.tokens.length+1;
				if(gold2 != null) {
					int[] cols2 = new int[] { n2Cols-2, n2Cols-1 };
					AnnotatedText text2 = instance.createText(cin, 0, cols2, true, true);
					if(text2 == null) throw new RuntimeException("!!!");
					nTok2 += text2.tokens.length+1;
					if(nTok1 != nTok2) throw new RuntimeException("!!!!");
					stats2.add(compare(text2, text2.layers.get(0), text2.layers.get(1), evalLabel, removePunctuation));
				}
				text = instance.createText(in, 0, cols, true, true);
			}
			System.out.println("Number of sentences: "+stats.size());
			System.out.format("Correct: %d, guessed: %d, in gold: %d\nProp guessed: %f, prop found: %f, overlaps: %d\n", (int) stats.nCorrect, (int) stats.nGuesses, (int) stats.nInGold, stats.propGuessed, stats.propFound, (int) stats.nOverlap);
			stats.print();
			if(gold2 != null) {
				System.out.println("Compared to:");
				stats2.print();
			}
			if(conf != null) {
				if(gold2 == null) {
					PRFStats.testSignificance1(stats, conf);
				} else {
					PRFStats.testSignificance2(stats, stats2, conf, true);
				}				
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(in);
			closeQuietly(cin);
		}
	}
	
	/**
	 * Selects which F1 decides the oracle choice in evaloracle: exact, partial or overlap
	 * matching.
	 */
	private static final int MAX_BY_EXACT = 0;
	private static final int MAX_BY_PARTIAL = 1;
	private static final int MAX_BY_OVERLAP = 2;
	
	/**
	 * Expects each parse to start with a line "# rank ...", followed by its token rows up to a
	 * blank line; rank 0 starts a new sentence. For each sentence, the parse with the highest F1
	 * among ranks below nbest is kept and its stats are added up, and each kept parse can be
	 * printed with -print.
	 */
	public static void evaloracle(String[] args) {
		PrintWriter out = null;
		try {
			BufferedReader firstParses = Ax.openFileReader(args[1]);
			// skip the header line
			firstParses.readLine();
			// The column count is taken from the second line, since the first line is a parse
			// header.
			String[] f = firstParses.readLine().split("\\s+");
			firstParses.close();
			int nCols = f.length;
			boolean removePunctuation = false;
			int nbest = Integer.MAX_VALUE;
			String evalLabel = null;
			String outfile = null;
			int maxBy = MAX_BY_EXACT;
			for(int i=2;i<args.length;i++) {
				if(args[i].equals("-trim")) {
					removePunctuation = true;
				} else if(args[i].equals("-nbest")) {
					i++;
					nbest = Integer.parseInt(args[i]);
				} else if(args[i].equals("-print")) {
					i++;
					outfile = args[i];
				} else if(args[i].equals("-maxby")) {
					i++;
					String mb = args[i];
					if(mb.equals("exact")) maxBy = MAX_BY_EXACT;
					else if(mb.equals("partial")) maxBy = MAX_BY_PARTIAL;
					else if(mb.equals("overlap")) maxBy = MAX_BY_OVERLAP;
					else throw new RuntimeException("-maxby must be exact|partial|overlap");
				} else if(evalLabel == null) {
					evalLabel = args[i];					
				} else {
					throw new RuntimeException("Illegal argument: "+args[i]);
				}
			}
			BufferedReader in = Ax.openFileReader(args[1]);

			if(outfile != null) out = new PrintWriter(new FileWriter(outfile));
			
			PRFStats stats = new PRFStats(true);
			PRFStats oracleStatsSoFar = null;

			AnnotatedText oracleText = null;
			
			String line;
			int nSents = 0;
			while (true) {
				line = in.readLine();
				while(line != null && (line.isEmpty() || line.equals("\\n"))) line = in.readLine();

				// A new rank-0 header or the end of input commits the best parse of the sentence
				// just finished.
				if(oracleStatsSoFar != null && (line == null || line.startsWith("# 0 "))) {
					stats.add(oracleStatsSoFar);
					oracleStatsSoFar = null;
					nSents++;
					if(nSents%100 == 0) System.out.println(nSents);
					if(out != null) { instance.printLayers(out, oracleText); }
					oracleText = null;
				}
				if(line == null) break;
				if(!line.startsWith("#")) throw new RuntimeException("illegal format: |"+line+"|");
				String[] rrank = line.split(" ");
				int rank = Integer.parseInt(rrank[1]);
				// Bare labels are rejected here, unlike in eval.
				AnnotatedText text2 = instance.createText(in, 0, new int[] { nCols-2, nCols-1 }, true, false);
				AnnotationLayer gold = text2.layers.get(0);
				AnnotationLayer guessed = text2.layers.get(1);
				
				// Skipped only after createText, so the reader has already moved past this parse's
				// rows.
				if(nbest <= rank) continue;
				
				if(evalLabel != null) {
					Iterator<Span> it = gold.spans.iterator();
					while(it.hasNext()) {
						if(!it.next().label.equals(evalLabel)) it.remove();
					}
					Iterator<Span> it2 = guessed.spans.iterator();
					while(it2.hasNext()) {
						if(!it2.next().label.equals(evalLabel)) it2.remove();
					}
				}

				if(removePunctuation) {
					gold.trimPunctuationTokens(text2);
					guessed.trimPunctuationTokens(text2);
				}
				PRFStats parseStats = gold.compareApproxPRF(guessed);
				if(oracleStatsSoFar == null) {
					oracleStatsSoFar = parseStats;
					oracleText = text2;
					continue;
				}
				// A strict comparison, so on a tie the earlier, lower-ranked parse is kept.
				boolean betterThanBest = false;
				switch(maxBy) {
				case MAX_BY_EXACT: betterThanBest = parseStats.getF1() > oracleStatsSoFar.getF1(); break;
				case MAX_BY_PARTIAL: betterThanBest = parseStats.getPartialF1() > oracleStatsSoFar.getPartialF1(); break;
				case MAX_BY_OVERLAP: betterThanBest = parseStats.getOverlapF1() > oracleStatsSoFar.getOverlapF1(); break;
				}
				if(betterThanBest) {
					oracleStatsSoFar = parseStats;
					oracleText = text2;
				}
			}
			in.close();
			System.out.println("Number of sentences: "+stats.size());
			System.out.format("Correct: %d, guessed: %d, in gold: %d\nProp guessed: %f, prop found: %f, overlaps: %d\n", (int) stats.nCorrect, (int) stats.nGuesses, (int) stats.nInGold, stats.propGuessed, stats.propFound, (int) stats.nOverlap);
			stats.print();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(out != null) out.close();
		}
	}
	
	public static void main(String[] args) {
		// The first argument picks the mode: -eval, -oracle or -print. The exit status is 0 even
		// for missing or unknown modes.
		if(args.length == 0) { System.err.println("no argument given"); System.exit(0); }
		if(args[0].equals("-eval")) {
			eval(args);
		} else
		if(args[0].equals("-oracle")) {
			evaloracle(args);
		} else if(args[0].equals("-print")) {
			printNiceColumns(args);
		} else {
			System.err.println("unknown mode "+args[0]);
			System.exit(0);
		}
	}
	
}
