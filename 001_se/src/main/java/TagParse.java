/*
 * Turns raw text into parse trees in three steps run by doAll. normalize and tokenize split the
 * text into one sentence per line in Penn Treebank token style. tagTokens fills in part-of-speech
 * tags by talking line by line to an external tagger process. parse hands the tagged sentences to
 * an external parser through a temporary file and reads its trees back. The shared data is an
 * array indexed by sentence, token and slot, where slot 0 holds the word and slot 1 the tag, which
 * stays null until tagTokens sets it.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Tokenizes, tags, and parses raw text using the MXPOST tagger and the Bikel
 * parser, which run as separate processes.
 */
public class TagParse {

    static final String MXPOST_PATH = "/slask/jmx";
    static final String BIKEL_PATH = "/slask/bikel/dbparser";

    /**
     * Tokenizes the given text so that delimiters are token separators.
     */
    public static String[][][] tokenize(String text) {
        // Each line of the normalized text is one sentence, and its tokens are separated by single
        // spaces.
        String[] lines = normalize(text).split("\n");
        String[][][] tokens = new String[lines.length][][];
        for (int i = 0; i < lines.length; i++) {
            String[] ts = lines[i].split(" ");
            tokens[i] = new String[ts.length][2];
            for (int j = 0; j < ts.length; j++) {
                tokens[i][j][0] = ts[j];
            }
        }
        return tokens;
    }

    /**
     * Normalizes some tokens.
     */
    public static String normalize(String text) {
        // Abbreviations
        text = text.replaceAll("U\\.S\\.", "U_S"); // U.S. -> U_S
        // Abbreviation periods are hidden behind underscores so the sentence-break rules below do
        // not split after them; they are restored further down.
        text = text.replaceAll("(Mr|Mrs|Ms)\\.", "$1_"); // Mr. -> Mr_
        // Space before line ends
        text = text.replaceAll("(.)\n", "$1 \n");
        // Quotes
        text = text.replaceAll(" \"", " `` ");
        text = text.replaceAll("\"", " '' ");
        // Sentence start
        text = text.replaceAll("([\\.\\?\\!])(\\s+)((<.*?>)?[A-Z'`_])", "$1\n\n$3");
        text = text.replaceAll("([\\.\\?\\!])((<.*?>)?['`])", "$1\n\n$2");
        // Period at the end
        text = text.replaceFirst("\\.(\\s*)$", " .");
        // <> brackets need space around them
        text = text.replaceAll("<", " <");
        text = text.replaceAll(">", "> ");
        // Separate sentence-final periods
        text = text.replaceAll("\\.\n\n", " $0");
        // Get 3 dots
        text = text.replaceAll("\\. \\. \\.", "...");
        // Split off punctuation and clitics
        text = text.replaceAll("([,\\?\\!;:&\\$%#]|\\.\\.(\\.)+|\\-\\-|'[sSmMdD]|'ll|'LL|'re|'RE|'ve|'VE|n't|N'T)", " $1 ");
        // Tokenize can/cannot
        text = text.replaceAll("cannot", "can not");
        text = text.replaceAll("CANNOT", "CAN NOT");
        // Brackets
        text = text.replaceAll("\\(", " -LRB- ");
        text = text.replaceAll("\\)", " -RRB- ");
        text = text.replaceAll("\\[", " -LSB- ");
        text = text.replaceAll("\\]", " -RSB- ");
        text = text.replaceAll("\\{", " -LCB- ");
        text = text.replaceAll("\\}", " -RCB- ");
        // Start quotes
        text = text.replaceAll("``", "`` ");
        // Remove whitespace after sentence breaks
        text = text.replaceAll("\n\n(\\s+)", "\n\n");
        // Join lines broken by single newlines
        text = text.replaceAll("\n([^\n])", "$1");
        // Collapse newlines
        text = text.replaceAll("\n+", "\n");
        // Fix line starts and ends
        text = text.replaceAll("^\\s+", "");
        text = text.replaceAll("\\s+$", "");
        text = text.replaceAll("( )+", " ");
        // De-abbreviate
        text = text.replaceAll("U_S", "U.S.");
        text = text.replaceAll("(Mr|Mrs|Ms)_", "$1.");
        // Reinsert newlines
        text = text.replaceAll("\n''", " ''");
        text = text.replaceAll(" \\. ''", " . ''\n");
        text = text.replaceAll("\\. ``", "\\.\n``");
        text = text.replaceAll("\\s+\n", "\n");
        text = text.replaceAll("\n\\s+", "\n");
        return text;
    }

    /**
     * Adds POS-tags to already tokenized sentences.
     */
    static void tagTokens(String[][][] tokens) {
        try {
            // A new tagger process starts on each call. It is fed one sentence per line and must
            // answer each with one line whose tokens line up with that sentence's tokens.
            Process tagger = Runtime.getRuntime().exec("java -mx30m -cp " + MXPOST_PATH + "/mxpost.jar tagger.TestTagger " + MXPOST_PATH + "/tagger.project");
            PrintWriter tin = new PrintWriter(new OutputStreamWriter(tagger.getOutputStream()));
            BufferedReader tout = new BufferedReader(new InputStreamReader(tagger.getInputStream()));
            for (int i = 0; i < tokens.length; i++) {
                StringBuffer t = new StringBuffer();
                for (int j = 0; j < tokens[i].length; j++) {
                    t.append(tokens[i][j][0] + " ");
                }
                tin.println(t.toString().trim());
                tin.flush();
                String[] result = tout.readLine().trim().split(" ");
                for (int j = 0; j < result.length; j++) {
                    String[] bits = result[j].split("_");
                    // The tag is the text after the last underscore, so a word that itself
                    // contains underscores does not change its tag.
                    tokens[i][j][1] = bits[bits.length - 1];
                }
            }
            tin.close();
            tout.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("Got exception.");
        }
    }

    /**
     * Parses already tokenized and tagged sentences.
     */
    public static ArrayList<String> parse(String[][][] tokens) {
        try {
            ArrayList<String> result = new ArrayList<String>();
            // The millisecond timestamp names the input file, and the parser writes its trees to
            // the same name with .parsed appended.
            String tmpFile = System.getProperty("java.io.tmpdir") +
                System.getProperty("file.separator") + "bikel_" + System.currentTimeMillis();
            PrintWriter pout = new PrintWriter(new FileWriter(tmpFile));
            for (String[][] sentence : tokens) {
                pout.print("(");
                for (String[] token : sentence) {
                    pout.print("(" + token[0] + " (" + token[1] + ")) ");
                }
                pout.println(")");
            }
            pout.close();
            String command = BIKEL_PATH + "/bin/parse 400 " + BIKEL_PATH + "/settings/collins.properties " + BIKEL_PATH + "/wsj-02-21.obj.gz " + tmpFile;
            Process bikel = new ProcessBuilder(command.split("\\s+")).redirectErrorStream(true).start();
            InputStream bout = bikel.getInputStream();
            byte[] drain = new byte[8192];
            // The parser's merged output is read and discarded so the parser cannot stall on a
            // full pipe before waitFor returns.
            while (bout.read(drain) >= 0) {}
            bout.close();
            bikel.waitFor();
            Scanner sin = new Scanner(new File(tmpFile + ".parsed"));
            while (sin.hasNextLine()) {
                String line = sin.nextLine();
                result.add(line);
            }
            sin.close();
            if (!new File(tmpFile).delete()) {System.err.println("Warning: could not remove temporary file " + tmpFile);}
            if (!new File(tmpFile + ".parsed").delete()) {System.err.println("Warning: could not remove temporary file " + tmpFile + ".parsed");}
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("Got exception.");
        }
    }

    public static ArrayList<String> doAll(String text) {
        String[][][] tokens = tokenize(text);
        tagTokens(tokens);
        return parse(tokens);
    }

    public static void main(String[] args) {
        try {
            StringBuffer sb = new StringBuffer();
            InputStreamReader in = new InputStreamReader(System.in);
            char[] b = new char[10000];
            int r;
            while ((r = in.read(b)) > 0) {
                sb.append(b, 0, r);
            }
            for (String s : doAll(sb.toString())) {
                System.out.println(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        }
    }
}
