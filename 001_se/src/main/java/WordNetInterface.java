/*
 * Builds sparse feature vectors of WordNet synset ids for a lemma and part of speech by running
 * the WordNet command-line tool and parsing its text output. callwn runs the tool twice. The first
 * run collects, for each sense, every brace-enclosed synset id in its listing. The second reads
 * tagged sense counts from the overview and turns them into an add-one smoothed prior over senses.
 * createSV spreads those priors onto the synset ids. The drivers read lemma.pos lines, skip lemmas
 * whose lookup throws, and either print each vector after a label or feed it to a deserialized
 * multi-label classifier and print the predicted labels that are known frame names.
 */
import gnu.trove.TIntArrayList;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import se.evsavia.cs.nlp.nlputils.core.Ax;
import se.evsavia.cs.nlp.nlputils.core.Pair;
import se.evsavia.cs.nlp.nlputils.core.Strings;
import se.evsavia.cs.nlp.nlputils.framenet.FrameNet;
import se.evsavia.cs.nlp.nlputils.ml_long.Classifier;
import se.evsavia.cs.nlp.nlputils.ml_long.SparseVector;

public class WordNetInterface {

	/**
	 * callwn appends the word and options to this and runs the result as one command line, so a
	 * multi-word lemma must already use underscores.
	 */
	final static String WN_COMMAND = "/slask/program/WordNet-3.0/bin/wn";

	/**
	 * Captures the digits inside braces, so a listing line containing {2084071} yields the id
	 * 2084071; every match in a sense's block is collected.
	 */
	static Pattern senseIdPattern = Pattern.compile("\\{([0-9]+)\\}");

	static final String POSITIVE[] = { "acne.n", "gout.n", "ebola.n",
			"lumbago.n", "carbuncle.n", "beriberi.n", "caries.n", "sarcoma.n",
			"dystrophy.n", "polyp.n", "bruise.n", "anemia.n", "headache.n",
			"botulism.n", "stye.n", "sty.n", "cyst.n", "gonorrhea.n",
			"gonorrhoea.n", "inflammation.n" };

	/**
	 * Gets the word senses from WordNet.
	 * 
	 * @param word
	 *            The word, in WordNet format (spaces are replaced by '_')
	 * @param pos
	 *            Either 'v', 'n', or 'a'.
	 * @return first[i] contains the synset ids of sense number i; second[k] is
	 *         the prior probability that the word has the k:th sense.
	 */
	static Pair<int[][], double[]> callwn(String word, String pos)
			throws IOException {
		// Only v, n and a are accepted; any other part of speech throws before the tool is run.
		String option;

		if (pos.equals("v"))
			option = "-hypev";
		else if (pos.equals("n"))
			option = "-hypen";
		else if (pos.equals("a"))
			option = "-synsa";
		else
			throw new RuntimeException("!!!");

		String output;

		output = (String) Ax.fromSystem(WN_COMMAND + " " + word + " -o "
				+ option).left;
		// Splitting on the Sense N headers leaves whatever precedes the first header in element 0,
		// so three headers give four pieces and nSenses is 3; the sense blocks are read from index
		// 1 on.
		String senses[] = output.split("\\s*Sense [0-9]+\\s*");
		int nSenses = senses.length - 1;
		int senseIds[][] = new int[nSenses][];
		{
			// One list is reused for all senses and cleared before each one, so ids from an
			// earlier sense never leak into a later one.
			TIntArrayList arr = new TIntArrayList();
			for (int i = 0; i < nSenses; i++) {
				arr.reset();
				Matcher m = senseIdPattern.matcher(senses[i + 1]);
				while (m.find())
					arr.add(Integer.parseInt(m.group(1)));
				senseIds[i] = arr.toNativeArray();
			}
		}

		// The overview output is split into one section per part of speech; only the section
		// starting with the matching name supplies counts below.
		String overviews[] = ((String) Ax.fromSystem(WN_COMMAND + " " + word
				+ " -over").left).trim().split("Overview of ");
		String posString = null;

		if (pos.equals("v"))
			posString = "verb";
		else if (pos.equals("n"))
			posString = "noun";
		else if (pos.equals("a"))
			posString = "adj";

		// Every sense starts at 1, so a sense with no tagged count still gets a nonzero prior, and
		// the sum used for normalising is positive whenever there is a sense.
		double[] freq = new double[nSenses];
		Arrays.fill(freq, 1.0); // add-one smoothing

		for (String section : overviews) {
			if (section.startsWith(posString)) {
				String[] sections = section.trim().split("\n");
				// The first four lines are skipped as the section heading, so the rest must be
				// exactly one line per sense; otherwise IllegalArgumentException is thrown, which
				// the drivers catch to skip the lemma.
				if (sections.length - 4 != nSenses)
					throw new IllegalArgumentException("Illegal: " + word + "."
							+ pos);
				for (int i = 4; i < sections.length; i++) {
					// Once the leading sense number is stripped, a line opening with a
					// parenthesised count adds it to that sense: the line at index 5 reading 2.
					// (5) ... gives freq[1] = 1 + 5 = 6.
					sections[i] = sections[i].replaceFirst("[0-9]+\\.\\s+", "");
					if (sections[i].startsWith("(")) {
						int j = sections[i].indexOf(')');
						int count = Integer.parseInt(sections[i]
								.substring(1, j));
						freq[i - 4] += count;
					}
				}
			}
		}

		// Normalising makes the priors sum to 1: smoothed counts 6 and 1 become 6/7 and 1/7. With
		// no senses both loops are skipped and empty arrays are returned.
		double sum = 0.0;
		for (int i = 0; i < nSenses; i++)
			sum += freq[i];
		for (int i = 0; i < nSenses; i++)
			freq[i] /= sum;

		return new Pair<int[][], double[]>(senseIds, freq);
	}

	/**
	 * Creates a sparse vector representation of the word senses.
	 */
	static SparseVector createSV(String word, String pos) throws IOException {
		// Each synset id listed under sense i is put with that sense's prior times the constant a;
		// puts arrive in sense order, not id order, so the indices are sorted once at the end.
		Pair<int[][], double[]> p = callwn(word, pos);

		SparseVector sv = new SparseVector();

		for (int i = 0; i < p.left.length; i++) {
			double a = 1.0;
			for (int j = 0; j < p.left[i].length; j++)
				sv.put(p.left[i][j], a * p.right[i]);
		}

		sv.sortIndices();
		return sv;
	}

	/**
	 * Splits a at its first dot into lemma and pos, with spaces in the lemma replaced by
	 * underscores, then prints b followed by the vector text with the first "(1.0) " removed.
	 */
	static void test(String a, String b) throws IOException {
		int k = a.indexOf('.');
		String lemma = a.substring(0, k).replaceAll(" ", "_");
		String pos = a.substring(k + 1);
		SparseVector v = createSV(lemma, pos);
		String s = v.toString().replaceFirst("\\(1\\.0\\) ", "");
		System.out.println(b + " " + s);
	}

	/**
	 * Loads the known frame names and a serialized classifier. It then builds a vector for each
	 * lemma.pos line of the training list, reports and skips lemmas whose lookup throws, and
	 * prints each predicted label that is a known frame name.
	 */
	static void testLemmas() throws Exception {
		HashSet<String> allFrames = new HashSet<String>();
		Ax.readLines("all_frames", allFrames);
		ObjectInputStream ois = new ObjectInputStream(new FileInputStream(
				"multilabel_classifier"));
		Classifier<String> multiLabelClassifier = (Classifier<String>) ois
				.readObject();
		ois.close();

		FrameNet fn = new FrameNet("/slask/fn13/frXML/frames.xml",
				"/slask/fn13/frXML/frRelation.xml", true);

		Scanner scan = new Scanner(new File("/slask/testpl/fn2b/train"));
		try {

		while (scan.hasNextLine()) {
			String lemma_pos = scan.nextLine();
			String[] x = lemma_pos.split("\\.");
			String lemma = x[0];
			String pos = x[1];
			SparseVector sv;
			try {
				sv = createSV(lemma, pos);
			} catch (Exception e) {
				System.err.println("Problem: " + lemma_pos);
				continue;
			}

			Set<String> a = multiLabelClassifier.classify(sv);
			for (String label : a) {
				if (allFrames.contains(label)) {
					List<String> frames = null;
					if (frames != null && frames.contains(label))
						System.out.println("In FN: " + lemma_pos + "\t"
								+ label);
					else
						System.out.println("New: " + lemma_pos + "\t" + label);
				}
			}
		}
		} finally {
			scan.close();
		}
	}

	/**
	 * Reads lemma.pos lines from the test list and skips lemmas whose lookup throws. For every
	 * other lemma it prints one line: a 0 or 1 label, a space, and the vector text in the same
	 * form test uses. The process exits with status 0 once the list is done.
	 */
	public static void main(String args[]) {
		try {
			FrameNet fn = null;
			fn = new FrameNet("/slask/fn13/frXML/frames.xml",
					"/slask/fn13/frXML/frRelation.xml", true);

			Scanner scan = new Scanner(new File("/slask/testpl/fn2b/test"));

			while (scan.hasNextLine()) {
				String lemma_pos = scan.nextLine();
				String[] x = lemma_pos.split("\\.");
				String lemma = x[0];
				String pos = x[1];
				SparseVector sv;
				try {
					sv = createSV(lemma, pos);
				} catch (Exception e) {
					System.err.println("Problem: " + lemma_pos);
					continue;
				}
				String s = sv.toString().replaceFirst("\\(1\\.0\\) ", "");
				List<String> l = null;
				boolean target = l != null && l.contains("Self_motion");
				System.out.println((target ? 1 : 0) + " " + s);
			}

			System.exit(0);

			fn = new FrameNet("/slask/fn13/frXML/frames.xml",
					"/slask/fn13/frXML/frRelation.xml", true);

			HashMap<String, PrintWriter> pw = new HashMap<String, PrintWriter>();
			for (String frame : fn.getAllFrames())
				pw.put(frame, new PrintWriter("frames/" + frame + ".txt"));

			ArrayList<String> lemmas = null;

			for (String a : lemmas) {
				int k = a.indexOf('.');
				String lemma = a.substring(0, k).replaceAll(" ", "_");
				String pos = a.substring(k + 1);

				if (!pos.matches("v|n|a"))
					continue;

				SparseVector v;
				try {
					v = createSV(lemma, pos);
				} catch (IllegalArgumentException e) {
					System.err.println("Failed: " + a);
					continue;
				}

				String s = v.toString().replaceFirst("\\(1\\.0\\) ", "");
				System.out.println(Strings.join((Collection) null, "#") + "|" + s);
			}

			for (String frame : fn.getAllFrames()) {
				PrintWriter x = pw.get(frame);
				x.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
