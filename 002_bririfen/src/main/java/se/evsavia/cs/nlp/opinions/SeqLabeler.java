/*
 * Command-line driver for an IOB sequence tagger. Training reads tab-separated token lines, with
 * sentences ended by blank lines, and encodes words and labels with two SymbolEncoders. It then
 * trains a classifier chosen through AlgorithmFactory and serializes a TaggingModel bundling the
 * classifier, both encoders and the labeling definition. The tagging, k-best, debug and evaluation
 * modes reload that model with loadModel, encode each sentence with the model's input encoder and
 * classify it. toAnnotationLayer turns a label sequence into labeled token spans, and evalIOB
 * compares gold and predicted spans to add six running span statistics, which eval, cv and
 * tagKBest turn into scores.
 */
package se.evsavia.cs.nlp.opinions;

import gnu.trove.TIntHashSet;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;
import java.util.zip.GZIPInputStream;

import se.evsavia.cs.nlp.nlputils.annotations.AnnotationLayer;
import se.evsavia.cs.nlp.nlputils.annotations.Span;
import se.evsavia.cs.nlp.nlputils.core.CollectionUtils;
import se.evsavia.cs.nlp.nlputils.core.DoubleObjPair;
import se.evsavia.cs.nlp.nlputils.core.Pair;
import se.evsavia.cs.nlp.nlputils.core.Ax;
import se.evsavia.cs.nlp.nlputils.ml_long.AlgorithmFactory;
import se.evsavia.cs.nlp.nlputils.ml_long.Classifier;
import se.evsavia.cs.nlp.nlputils.ml_long.LearningAlgorithm;
import se.evsavia.cs.nlp.nlputils.ml_long.SparseVector;
import se.evsavia.cs.nlp.nlputils.ml_long.SymbolEncoder;

public class SeqLabeler {

	/**
	 * Passed to every FeatureTemplateSet built here, in train and in cv, so saved models and
	 * cross-validation runs use the same setting.
	 */
	private final static int NBITS_FEATURE_DATA = 58;

	// Encodes the given tab-separated column of every non-empty line.
	private static void initWordEncoder(SymbolEncoder enc, String trainingFile, int col) throws IOException {
		for (String line: Ax.readLines(trainingFile)) {
			line = line.trim();
			if (line.isEmpty()) continue;
			// Each line is trimmed before splitting, so leading or trailing tabs are dropped. A
			// line with fewer than col+1 columns throws ArrayIndexOutOfBoundsException, so train
			// needs at least four columns on every non-empty line.
			String[] ts = line.split("\t");
			enc.encode(ts[col]);
		}
	}

	/**
	 * Expects argv[1] training file, argv[2] feature template file, argv[3] model output path,
	 * argv[4] second-order flag, argv[5] cost type, argv[6] method name and argv[7] method
	 * arguments. argv[0] is the mode flag that main already consumed.
	 */
	public static void train(String[] argv) throws IOException {
		System.out.println(Arrays.toString(argv));

		String trainingFile = argv[1];
		String templateFile = argv[2];
		String modelFile = argv[3];
		boolean secondOrder = Boolean.parseBoolean(argv[4]);
		int costType = Integer.parseInt(argv[5]);
		String methodName = argv[6];
		String methodArgs = argv[7];

		FeatureTemplateSet fe = new FeatureTemplateSet(Ax.readFile(templateFile), NBITS_FEATURE_DATA);
		SymbolEncoder wordEncoder = new SymbolEncoder();
		SymbolEncoder labelEncoder = new SymbolEncoder();

		// "<OUTSIDE>" must be the first symbol of both fresh encoders and get code 1. Encoding
		// anything earlier would make these checks abort training.
		int outsideEnc = labelEncoder.encode("<OUTSIDE>");
		if (outsideEnc != 1) throw new RuntimeException("outsideEnc != 1");
		if (wordEncoder.encode("<OUTSIDE>") != 1) throw new RuntimeException("outsideEnc != 1");

		// Registers column 3 values before column 1 values, and both before the labeled sentences
		// are read.
		initWordEncoder(wordEncoder, trainingFile, 3);
		initWordEncoder(wordEncoder, trainingFile, 1);
		ArrayList<Pair<Sentence,Labeling>> trainingSet = readLabeledFile(trainingFile, wordEncoder, labelEncoder);
		// Holds the sorted distinct label codes seen in the training data; it is computed before
		// the set is handed to the learner.
		int[] range = getLabelRange(trainingSet);

		System.out.println("Training set size: " + trainingSet.size());

		wordEncoder.freeze();
		labelEncoder.freeze();

		SeqLabelingDefinition def = new SeqLabelingDefinition(fe, secondOrder, range,
				labelEncoder.inverse(), costType);

		LearningAlgorithm method = (new AlgorithmFactory<Sentence, Labeling>()).create(methodName, methodArgs);

		Classifier<Sentence, Labeling> cl = method.train(def, trainingSet);
		// Dropping the only reference lets the training sentences be garbage-collected before the
		// model is written out.
		trainingSet = null;

		// The model is written with plain Java serialization, and loadModel reads it back with a
		// cast to TaggingModel. Any change to the classes it holds must stay readable that way.
		TaggingModel tm = new TaggingModel(cl, labelEncoder, wordEncoder, def);
		ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(modelFile));
		oos.writeObject(tm);
		oos.close();
	}

	/**
	 * Collects split rows until a blank line, then builds the Sentence and Labeling from the same
	 * rows. It returns null at end of input, so rows after the last blank line are discarded. A
	 * blank line with no rows before it yields a pair built from an empty list.
	 */
	private static Pair<Sentence,Labeling> readLabeledSentence(BufferedReader br, SymbolEncoder wordEncoder, SymbolEncoder labelEncoder) throws IOException {
		ArrayList<String[]> sen = new ArrayList<String[]>();

		String line = br.readLine();
		while (line != null) {
			line = line.trim();
			if (line.equals("")) {
				Sentence senc = new Sentence(sen, wordEncoder);
				Labeling lenc = new Labeling(sen, labelEncoder);
				return new Pair<Sentence, Labeling>(senc, lenc);
			}
			String [] ss = line.split("\t");
			sen.add(ss);
			line = br.readLine();
		}

		return null;
	}

	/**
	 * A name ending in "gz" is read through GZIPInputStream. Bytes are decoded with the platform
	 * default charset.
	 */
	private static ArrayList<Pair<Sentence,Labeling>> readLabeledFile(String file,
			SymbolEncoder wordEncoder, SymbolEncoder labelEncoder) throws IOException {
		InputStream is;
		if (file.endsWith("gz")) is = new GZIPInputStream(new FileInputStream(file));
		else is = new FileInputStream(file);
		BufferedReader br = new BufferedReader(new InputStreamReader(is));

		ArrayList<Pair<Sentence,Labeling>> fullSet = new ArrayList<Pair<Sentence,Labeling>>();
		// Reading stops at the first null, which means end of input.
		Pair<Sentence,Labeling> sen = readLabeledSentence(br, wordEncoder, labelEncoder);
		while (sen != null) {
			fullSet.add(sen);
			sen = readLabeledSentence(br, wordEncoder, labelEncoder);
		}

		br.close();
		return fullSet;
	}

	/**
	 * Collects every label code from the right side of each pair. For example, labelings [3,1,3]
	 * and [2] give the range [1,2,3].
	 */
	private static int[] getLabelRange(ArrayList<Pair<Sentence,Labeling>> s) {
		TIntHashSet labelSet = new TIntHashSet();
		for (Pair<Sentence,Labeling> p : s) {
			for (int l : p.right.labels) {
				labelSet.add(l);
			}
		}
		int[] range = labelSet.toArray();
		Arrays.sort(range);
		return range;
	}

	/**
	 * Uses the same argv layout as train, except that argv[3] is the fold count. It returns the
	 * evalIOB sums pooled over all test folds.
	 */
	public static double[] cv(String [] argv) throws IOException {

		String trainingFile = argv[1];
		String templateFile = argv[2];
		int nFolds = Integer.parseInt(argv[3]);
		boolean secondOrder = Boolean.parseBoolean(argv[4]);
		int costType = Integer.parseInt(argv[5]);
		String methodName = argv[6];
		String methodArgs = argv[7];

		FeatureTemplateSet fe = new FeatureTemplateSet(Ax.readFile(templateFile), NBITS_FEATURE_DATA);
		SymbolEncoder wordEncoder = new SymbolEncoder();
		SymbolEncoder labelEncoder = new SymbolEncoder();

		int outsideEnc = labelEncoder.encode("<OUTSIDE>");
		if (outsideEnc != 1) throw new RuntimeException("outsideEnc != 1");
		if (wordEncoder.encode("<OUTSIDE>") != 1) throw new RuntimeException("outsideEnc != 1");

		ArrayList<Pair<Sentence,Labeling>> fullSet = readLabeledFile(trainingFile, wordEncoder, labelEncoder);
		// The fixed seed 0 makes the shuffle, and so the fold split, repeat from run to run.
		Collections.shuffle(fullSet, new Random(0));
		// Both encoders are frozen only after the whole file is read, so test-fold tokens and
		// labels have codes too. Unlike train, no initWordEncoder pass is made here.
		wordEncoder.freeze();
		labelEncoder.freeze();

		ArrayList<String> labelDecoder = labelEncoder.inverse();

		double[] stats = new double[6];
		// Sets verbosity through a static call, so it stays in effect for later AlgorithmFactory
		// use in the same process.
		AlgorithmFactory.setVerbosity(0);
		
		for (int i=0; i<nFolds; i++) {
			ArrayList<Pair<Sentence,Labeling>> trs = new ArrayList<Pair<Sentence,Labeling>>();
			ArrayList<Pair<Sentence,Labeling>> tes = new ArrayList<Pair<Sentence,Labeling>>();
			CollectionUtils.cvSplit(fullSet, trs, tes, nFolds, i);
			// The label range comes from the training part of each fold only, so labels seen only
			// in the test fold are left out of it.
			int[] range = getLabelRange(trs);
			SeqLabelingDefinition def = new SeqLabelingDefinition(fe, secondOrder, range, labelEncoder.inverse(), costType);

			LearningAlgorithm method = (new AlgorithmFactory<Sentence, Labeling>()).create(methodName, methodArgs);

			Classifier<Sentence, Labeling> cl = method.train(def, trs);

			for (Pair<Sentence, Labeling> p : tes) {
				Sentence senc = p.left;
				Labeling lenc = p.right;

				Labeling yhat = cl.classify(senc);
				SeqLabeler.evalIOB(labelDecoder, lenc, yhat, stats);		
			}
		} 
		return stats;
	}
	
	/**
	 * Any failure while reading the object, including a class mismatch, is rethrown as an
	 * IOException carrying only the message. The stream is closed on success and on failure.
	 */
	public static TaggingModel loadModel(String fileName) throws IOException {
		InputStream is = Ax.openFileStream(fileName);
		ObjectInputStream ois = new ObjectInputStream(is);
		try {
			TaggingModel tm = (TaggingModel) ois.readObject();
			ois.close();
			return tm;
		} catch (Exception e) {
			e.printStackTrace();
			ois.close();
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * Prints each token's original columns, then its decoded label, one token per line, followed
	 * by a blank line. It loops over the labeling's length, so tokens needs at least that many
	 * rows.
	 */
	public static void printSentence(TaggingModel model, ArrayList<String[]> tokens, Labeling labeling) {
		for (int i=0; i<labeling.labels.length; i++) {
			for (String t : tokens.get(i)) System.out.print(t+"\t");
			String lbl = model.labelDecoder.get(labeling.labels[i]);
			System.out.println(lbl);
		}
		System.out.println();
	}

	/**
	 * Prints one line per token with these columns: "!" when gold and predicted labels differ, "U"
	 * when the token's first feature is 0 (the same test eval uses to count a token as unseen),
	 * the first input column, the gold label and the predicted label.
	 */
	public static void printSentenceErrors(TaggingModel model, ArrayList<String[]> tokens, Sentence x, Labeling y, Labeling yhat) {
		for (int i=0; i<y.labels.length; i++) {

			if (y.labels[i] != yhat.labels[i]) {
				System.out.print("!");
			}
			System.out.print("\t");
			if (x.features[i][0] == 0) {
				System.out.print("U");
			}

			System.out.print("\t");
			System.out.print(tokens.get(i)[0]);
			System.out.print("\t");
			System.out.print(model.labelDecoder.get(y.labels[i]));
			System.out.print("\t");
			System.out.print(model.labelDecoder.get(yhat.labels[i]));
			System.out.println();
		}
		System.out.println();
	}

	// Converts an IOB labeling into a layer of labeled token spans.
	static AnnotationLayer toAnnotationLayer(ArrayList<String> dict, Labeling y) {
		@SuppressWarnings("unchecked")
		AnnotationLayer l = new AnnotationLayer();
		Span current = null;
		for(int i=0; i<y.labels.length; i++) {
			String lbl = dict.get(y.labels[i]);
			// An "O" label closes the open span at position i, so the end is exclusive. Labels
			// that are not "O" and start with neither "B-" nor "I-" neither open nor close a span.
			if (lbl.equals("O") && current != null) {
				current.tokenEnd = i;
				current = null;
			}  
			// A span starts on any B- label, or on an I- label that does not continue the open
			// span's type, including when no span is open. For example, B-X I-X I-Y O gives X over
			// [0,2) and Y over [2,3).
			if (lbl.startsWith("B-") || (lbl.startsWith("I-") && (current == null || !lbl.equals("I-"+current.label)))) {
				if (current != null) {
					current.tokenEnd = i;
				}
				current = new Span();
				current.tokenStart = i;
				// MIN_VALUE marks a span that is still open. It is replaced when the next span
				// starts, when an "O" follows, or at the end of the sentence.
				current.tokenEnd = Integer.MIN_VALUE;
				current.label = lbl.substring(2);
				l.add(current);
			}
		}
		if (current != null) {
			current.tokenEnd = y.labels.length;
		}
		for (Span s : l) {
			// Every span should be closed by this point. A negative bound means the marker
			// survived, and the method prints both objects and throws.
			if (s.tokenStart < 0 || s.tokenEnd < 0) {
				System.out.println("y = " + y);
				System.out.println("l = " + l);
				throw new RuntimeException("!!!");
			}
		}
		for (Span s : l) {
			// Copies the token bounds into start and end, so both pairs of fields hold token
			// indices.
			s.start = s.tokenStart;
			s.end = s.tokenEnd;
		}
		return l;
	}

	/**
	 * Adds entries 3 to 8 of compareApprox into scores[0..5] without resetting it, so the caller's
	 * array must have at least six slots. Callers read these slots as correct spans, guessed
	 * spans, gold spans, proportional guess credit, proportional found credit and overlap.
	 */
	static void evalIOB(ArrayList<String> dict, Labeling y, Labeling yhat, double[] scores) {
		AnnotationLayer l1 = toAnnotationLayer(dict, y);
		AnnotationLayer l2 = toAnnotationLayer(dict, yhat);
		double[] comp = l1.compareApprox(l2);
		scores[0] += comp[3];
		scores[1] += comp[4];
		scores[2] += comp[5];
		scores[3] += comp[6];
		scores[4] += comp[7];
		scores[5] += comp[8];
	}

	/**
	 * Tags only sentences ended by a blank line; a final sentence with no trailing blank line is
	 * never tagged. Standard output is closed afterwards, so nothing more can be printed to it. If
	 * no time passes, the words/sec figure is Infinity or NaN from double division.
	 */
	public static void tagStdin(TaggingModel model) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		long t0 = System.currentTimeMillis();
		int nWords = 0;
		String line = br.readLine();
		ArrayList<String[]> sen = new ArrayList<String[]>();
		while (line != null) {
			line = line.trim();
			if (!line.equals("")) {
				String [] ss = line.split("\t");
				sen.add(ss);
			} else {
				Sentence senc = new Sentence(sen, model.inEncoder);
				Labeling yhat = model.cl.classify(senc);
				nWords += yhat.labels.length;
				printSentence(model, sen, yhat);
				sen.clear();
			}
			line = br.readLine();
		}
		System.out.flush();
		System.out.close();
		long t1 = System.currentTimeMillis();
		System.err.println("Tagging time: " + (t1-t0) + " ms.");
		System.err.println(1000.0 * nWords / (t1 - t0) + " words/sec.");
	}

	
	/**
	 * Expects argv[1] model file and argv[2] gold-labeled test file. Exceptions are printed here
	 * rather than rethrown, so main does not exit with status 1 for them.
	 */
	public static void debug(String[] argv) {
		String modelFile = argv[1];
		String testFile = argv[2];
		try {
			TaggingModel model = loadModel(modelFile);
			BufferedReader br = new BufferedReader(new FileReader(testFile));
			long t0 = System.currentTimeMillis();
			int nWords = 0;
			String line = br.readLine();
			ArrayList<String[]> sen = new ArrayList<String[]>();
			while (line != null) {
				line = line.trim();
				if (!line.equals("")) {
					String [] ss = line.split("\t");
					sen.add(ss);
				} else {
					Sentence senc = new Sentence(sen, model.inEncoder);
					// Gold labels are encoded with the model's frozen output encoder.
					Labeling lenc = new Labeling(sen, model.outEncoder);
					Labeling yhat = model.cl.classify(senc);
					nWords += yhat.labels.length;
					printSentenceErrors(model, sen, senc, lenc, yhat);
					sen.clear();
				}
				line = br.readLine();
			}
			br.close();
			System.out.flush();
			System.out.close();
			long t1 = System.currentTimeMillis();
			System.err.println("Tagging time: " + (t1-t0) + " ms.");
			System.err.println(1000.0 * nWords / (t1 - t0) + " words/sec.");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Expects argv[1] model file and tags standard input. Failures are printed and swallowed.
	 */
	private static void tag(String [] argv) {
		try {	
			TaggingModel tm = loadModel(argv[1]);
			tagStdin(tm);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Expects argv[1] model file and argv[2] k, with optional argv[3] input and argv[4] output;
	 * otherwise it uses stdin and UTF-8 stdout. For each sentence it writes the tokens, the gold
	 * spans as label,start,end, and for each candidate its index, score, six stats and spans, then
	 * "---".
	 */
	public static void tagKBest(String[] argv) {
		try {
			TaggingModel model = loadModel(argv[1]);
			int k = Integer.parseInt(argv[2]);
			BufferedReader br;
			PrintWriter out;
			if (argv.length <= 3) {
				br = new BufferedReader(new InputStreamReader(System.in));
				out = new PrintWriter(new OutputStreamWriter(System.out, "UTF-8"));
			} else {
				br = Ax.openFileReader(argv[3], "UTF-8");
				out = Ax.openFileWriter(argv[4], "UTF-8");
			}
			Labeling[] results = new Labeling[k];
			double[] scores = new double[k];
			SparseVector[] reps = new SparseVector[k];
			long t0 = System.currentTimeMillis();
			int nWords = 0;


			double [] stats = new double[6];
			int [] positionHist = new int[k];

			String line = br.readLine();
			ArrayList<String[]> sen = new ArrayList<String[]>();
			while (line != null) {
				line = line.trim();
				if (!line.equals("")) {
					String [] ss = line.split("\t");
					sen.add(ss);
				} else {
					for (int i=0; i<sen.size(); i++) {
						if (i>0) out.print(" ");
						out.print(sen.get(i)[0]);
					}
					out.println();

					Sentence senc = new Sentence(sen, model.inEncoder);
					Labeling lenc = new Labeling(sen, model.outEncoder);
					AnnotationLayer goldLayer = toAnnotationLayer(model.labelDecoder, lenc);
					for (int j=0; j<goldLayer.spans.size(); ++j) {
						if (j>0) out.print(" ");
						Span s = goldLayer.spans.get(j);
						out.print(s.label+","+s.tokenStart+","+s.tokenEnd);
					}
					out.println();

					// nbest fills the first nfound slots of results, scores and reps. results[0]
					// is read next, so at least one candidate is needed.
					int nfound = model.cl.nbest(k, senc, results, scores, reps);
					nWords += results[0].labels.length;
					double minErr = Double.POSITIVE_INFINITY;
					int minErrPos = -1;
					double[] best = null;
					for (int i=0; i<nfound; ++i) {
						out.println(i); // idx
						out.println(scores[i]); // score
						double [] senStats = new double[6];
						evalIOB(model.labelDecoder, lenc, results[i], senStats);
						// The error counts guesses not credited plus gold spans not found. For
						// example, 2 guesses with 1.5 credit and 2 gold spans with 1.0 found give
						// 0.5 + 1.0 = 1.5.
						double propGuessWrong = senStats[1] - senStats[3];
						double propNotFound = senStats[2] - senStats[4];
						double err = propGuessWrong + propNotFound;
						// The strict comparison keeps the earliest candidate on ties. The
						// lowest-error candidate's stats go into the totals, and its rank is
						// counted in positionHist.
						if (err < minErr) {
							minErr = err;
							best = senStats;
							minErrPos = i;
						}
						for (int j=0; j<6; ++j) {
							if (j>0) out.print(" ");
							out.print(senStats[j]);
						}
						out.println();
						AnnotationLayer layer = toAnnotationLayer(model.labelDecoder, results[i]);
						for (int j=0; j<layer.spans.size(); ++j) {
							if (j>0) out.print(" ");
							Span s = layer.spans.get(j);
							out.print(s.label+","+s.tokenStart+","+s.tokenEnd);
						}
						out.println();
					}
					out.println("---"); 

					for (int i=0; i<best.length; ++i) {
						stats[i] += best[i];
					}
					positionHist[minErrPos]++;

					sen.clear();
				}
				line = br.readLine();
			}

			out.flush();
			out.close();
			br.close();
			long t1 = System.currentTimeMillis();
			System.err.println(Viterbi.countPops);
			System.err.println(Viterbi.countRedundantPops);
			System.err.println("Tagging time: " + (t1-t0) + " ms.");
			System.err.println(1000.0 * nWords / (t1 - t0) + " words/sec.");

			
			double nCorrectSpans = stats[0];
							double nGuesses = stats[1];
							double nInGold = stats[2];
							double propGuessCorrect = stats[3];
							double propFoundCorrect = stats[4];
							double nOverlap = stats[5];
							// Precision divides by guessed spans and recall by gold spans, and F1
							// is their harmonic mean. For example, 8 correct, 10 guesses and 16
							// gold give p 0.8, r 0.5 and f1 about 0.615. Zero guesses gives NaN.
							double pHard = nCorrectSpans / nGuesses;
							double rHard = nCorrectSpans / nInGold;
							double fHard = 2.0 * pHard * rHard / (pHard + rHard);
							double pSoft = propGuessCorrect / nGuesses;
							double rSoft = propFoundCorrect / nInGold;
							double fSoft = 2.0 * pSoft * rSoft / (pSoft +rSoft);
							double pOver = nOverlap / nGuesses;
							double rOver = nOverlap / nInGold;
							double fOver = 2.0 * pOver * rOver / (pOver +rOver);
			System.err.println("Hard: p = " + pHard + ", r = " + rHard + ", f1 = " + fHard);
			System.err.println("Soft: p = " + pSoft + ", r = " + rSoft + ", f1 = " + fSoft);
			System.err.println("Overlap: p = " + pOver + ", r = " + rOver + ", f1 = " + fOver);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	/**
	 * Each row of words holds one token's columns, as in a file line. The single best labeling is
	 * returned as spans.
	 */
	public static AnnotationLayer tagSentence(TaggingModel model,
			String[][] words) {
		ArrayList<String[]> sen = new ArrayList<String[]>();
		for (String[] s : words) {
			sen.add(s);
		}

		Sentence senc = new Sentence(sen, model.inEncoder);
		Labeling yhat = model.cl.classify(senc);
		return toAnnotationLayer(model.labelDecoder, yhat);
	}

	public static ArrayList<DoubleObjPair<AnnotationLayer>> tagSentenceKBest(TaggingModel model,
			String[][] words, int k) {
		ArrayList<String[]> sen = new ArrayList<String[]>();
		for (String[] s : words) {
			sen.add(s);
		}
		Sentence senc = new Sentence(sen, model.inEncoder);
		// Any k of 1 or less, including 0 or a negative value, takes the single-best path with
		// score 0.0. Larger k returns up to nfound scored layers in the order nbest produced them.
		if (k > 1) {
			Labeling[] results = new Labeling[k];
			double[] scores = new double[k];
			SparseVector[] reps = new SparseVector[k];
			int nfound = model.cl.nbest(k, senc, results, scores, reps);
			ArrayList<DoubleObjPair<AnnotationLayer>> out = new ArrayList<DoubleObjPair<AnnotationLayer>>();
			for (int i = 0; i < nfound; i++) {
				AnnotationLayer l = toAnnotationLayer(model.labelDecoder, results[i]);
				out.add(new DoubleObjPair<AnnotationLayer>(scores[i], l));
			}
			return out;
		} else {
			Labeling y = model.cl.classify(senc);
			ArrayList<DoubleObjPair<AnnotationLayer>> out = new ArrayList<DoubleObjPair<AnnotationLayer>>();
			AnnotationLayer l = toAnnotationLayer(model.labelDecoder, y);
			out.add(new DoubleObjPair<AnnotationLayer>(0.0, l));
			return out;
		}
	}

	/**
	 * Expects argv[1] model file and argv[2] gold-labeled file. It reports token accuracy overall
	 * and split by whether a token's first feature is nonzero, plus span scores from evalIOB. As
	 * in readLabeledFile, an unterminated final sentence is skipped.
	 */
	public static void eval(String[] argv) throws IOException {

		String modelName = argv[1];
		String evalFileName = argv[2];
		TaggingModel model = loadModel(modelName);
		BufferedReader br = Ax.openFileReader(evalFileName);
		long t0 = System.currentTimeMillis();

		int nWords = 0;
		int nCorrect = 0;

		int nSeen = 0;
		int nUnseen = 0;
		int nSeenCorrect = 0;
		int nUnseenCorrect = 0;

		int nAmb = 0;
		int nUnamb = 0;
		int nAmbCorrect = 0;
		int nUnambCorrect = 0;

		Pair<Sentence,Labeling> p = readLabeledSentence(br, model.inEncoder, model.outEncoder);

		double[] stats = new double[6];
		while (p != null) {
			Sentence senc = p.left;
			Labeling lenc = p.right;
			Labeling yhat = model.cl.classify(senc);
			evalIOB(model.labelDecoder, lenc, yhat, stats);
			
			for (int i=0; i<yhat.labels.length; i++) {
				if (yhat.labels[i] == lenc.labels[i]) {
					nCorrect++;
				}
				if (senc.features[i][0] != 0) {
					nSeen++;
					if (yhat.labels[i] == lenc.labels[i]) {
						nSeenCorrect++;
					}
				} else {
					nUnseen++;
					if (yhat.labels[i] == lenc.labels[i]) {
						nUnseenCorrect++;
					}
				}
			}
			nWords += lenc.labels.length;
			p = readLabeledSentence(br, model.inEncoder, model.outEncoder);
		}
		br.close();
		long t1 = System.currentTimeMillis();


		System.out.println("Tagging time: " + (t1-t0) + " ms.");
		System.out.println(1000.0 * nWords / (t1 - t0) + " words/sec.");

		System.out.println("Accuracy: " + nCorrect + "/" + nWords + " = " + (double)nCorrect/nWords);
		System.out.println();
		System.out.println("Accuracy (seen): " + nSeenCorrect + "/" + nSeen + " = " + (double)nSeenCorrect/nSeen);
		System.out.println("Accuracy (unseen): " + nUnseenCorrect + "/" + nUnseen + " = " + (double)nUnseenCorrect/nUnseen);
		System.out.println();
		System.out.println("Accuracy (ambig): " + nAmbCorrect + "/" + nAmb + " = " + (double)nAmbCorrect/nAmb);
		System.out.println("Accuracy (unambig): " + nUnambCorrect + "/" + nUnamb + " = " + (double)nUnambCorrect/nUnamb);
		System.out.println();


		double nCorrectSpans = stats[0];
				double nGuesses = stats[1];
				double nInGold = stats[2];
				double propGuessCorrect = stats[3];
				double propFoundCorrect = stats[4];

				// Hard scores count only exact span matches; soft scores use the proportional
				// credit sums.
				double pHard = nCorrectSpans / nGuesses;
				double rHard = nCorrectSpans / nInGold;
				double fHard = 2 * pHard * rHard / (pHard + rHard);

				double pSoft = propGuessCorrect / nGuesses;
				double rSoft = propFoundCorrect / nInGold;
				double fSoft = 2 * pSoft * rSoft / (pSoft +rSoft);
				System.out.format("In gold: %d, guessed: %d, correct: %d.\n", (int)nInGold, (int)nGuesses, (int)nCorrectSpans);
				System.out.format("Hard: p = %f, r = %f, f1 = %f\n", pHard, rHard, fHard);
				System.out.format("Soft: p = %f, r = %f, f1 = %f\n", pSoft, rSoft, fSoft);
	}

	/**
	 * Supports the modes -train, -tag, -kbest, -debug and -eval. Exceptions that escape train or
	 * eval end the process with status 1, while tag, kbest and debug catch their own and return
	 * normally.
	 */
	public static void main(final String [] argv) {
		try {
			if (argv[0].equals("-train")) {
				train(argv);
			} else if (argv[0].equals("-tag")) {
				tag(argv);
			} else if (argv[0].equals("-kbest")){
				tagKBest(argv);
			} else if (argv[0].equals("-debug"))  {
				debug(argv);
			} else if (argv[0].equals("-eval")) {
				eval(argv);
			} else {
				System.err.println("Error: illegal mode " + argv[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
	}
}
