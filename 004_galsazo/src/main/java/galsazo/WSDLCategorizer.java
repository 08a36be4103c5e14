/*
 * Runs cross-validation of a text classifier over WSDL files that are grouped in one subdirectory
 * per category. cv reads each file through WSDLReader.processFile, turns its identifier, text and
 * comment tokens into a binary sparse vector scaled by one over the square root of its entry
 * count, and tags the vector with an encoded category id. cvSplit spreads each category across the
 * folds of the shuffled set. Each fold is then tested against a classifier trained on the other
 * folds, and the results feed one confusion matrix. A final classifier trained on all the data
 * reports the ten highest-scoring tokens for each category.
 */
package galsazo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Random;

import se.evsavia.cs.nlp.nlputils.core.ConfusionMatrix;
import se.evsavia.cs.nlp.nlputils.core.DoubleIntPair;
import se.evsavia.cs.nlp.nlputils.core.Histogram;
import se.evsavia.cs.nlp.nlputils.core.IntObjPair;
import se.evsavia.cs.nlp.nlputils.core.ListMap;
import se.evsavia.cs.nlp.nlputils.core.Pair;
import se.evsavia.cs.nlp.nlputils.ml_long.AlgorithmFactory;
import se.evsavia.cs.nlp.nlputils.ml_long.Classifier;
import se.evsavia.cs.nlp.nlputils.ml_long.EncodedMulticlassDefinition;
import se.evsavia.cs.nlp.nlputils.ml_long.LearningAlgorithm;
import se.evsavia.cs.nlp.nlputils.ml_long.SparseVector;
import se.evsavia.cs.nlp.nlputils.ml_long.SymbolEncoder;

public class WSDLCategorizer {

    private static final boolean PRINT_WEIGHTS = true;

    /**
     * Usage: -train, -run, or -cv [categories dir] [folds] [algorithm] [algorithm options]
     */
    public static void main(String[] argv) {
	// With no argument, or an unknown first argument, the program prints a hint and exits with
	// status 1.
	if (argv.length == 0) {
	    System.err.println("-train or -run");
	    System.exit(1);
	} else if (argv[0].equals("-train"))
	    train(argv);
	else if (argv[0].equals("-run"))
	    run(argv);
	else if (argv[0].equals("-cv"))
	    cv(argv);
	else {
	    System.err.println("-train or -run");
	    System.exit(1);
	}
    }

    private static void cv(String[] argv) {
	try {
	    // Arguments are positional, and argv[1] to argv[4] must all be present; otherwise the
	    // index error reaches the catch at the end and only a stack trace is printed.
	    String catDir = argv[1];
	    int nfolds = Integer.parseInt(argv[2]);
	    String algName = argv[3];
	    String algArgs = argv[4];
	    String[] cats = new File(catDir).list();
	    // Sorting the directory and file listings fixes the order in which categories and tokens
	    // receive ids, so together with the fixed seed below, repeated runs on the same data give
	    // the same folds.
	    Arrays.sort(cats);

	    ArrayList<Pair<SparseVector, Integer>> fullSet = new ArrayList<Pair<SparseVector, Integer>>();
	    Random rand = new Random(1);

	    SymbolEncoder enc = new SymbolEncoder();
	    SymbolEncoder catEnc = new SymbolEncoder();
	    for (String cat : cats) {
		int catid = catEnc.encode(cat);
		String[] files = new File(catDir + File.separator + cat).list();
		Arrays.sort(files);
		for (String file : files) {
		    String full = catDir + File.separator + cat + File.separator + file;
		    Histogram<String> idHist = new Histogram<String>();
		    Histogram<String> cdataHist = new Histogram<String>();
		    Histogram<String> commHist = new Histogram<String>();
		    try {
			WSDLReader.processFile(full, idHist, cdataHist, commHist);
		    } catch(Exception e) { //FNFE or parse errors (broken input file)
		        // A file that cannot be read or parsed is reported and left out, so it belongs to
		        // no fold.
		        System.out.println("Skipped file " + full + ": " + e.getMessage());
			continue;
		    }

		    SparseVector sv = new SparseVector();
		    // Each distinct token becomes a feature of value 1, whatever its count. All three
		    // histograms share one encoder, so the same word from any source maps to the same
		    // feature.
		    for (IntObjPair<String> p : idHist.asSortedList()) sv.put(enc.encode(p.right),1);
		    for (IntObjPair<String> p : cdataHist.asSortedList()) sv.put(enc.encode(p.right),1);
		    for (IntObjPair<String> p : commHist.asSortedList()) sv.put(enc.encode(p.right),1);
		    
		    // When the keys are distinct this gives unit length: with 4 entries, each value
		    // becomes 1/sqrt(4) = 0.5, and the squares sum to 1.
		    double scale = 1.0/Math.sqrt(sv.index);
		    for (int i = 0; i < sv.index; i++) sv.values[i] *= scale;
		    sv.sortIndices();

		    fullSet.add(new Pair<SparseVector, Integer>(sv, catid));
		}
	    }
	    Collections.shuffle(fullSet, rand);
	    // cvSplit throws unless there are at least as many items as categories times folds.
	    ArrayList<Pair<SparseVector, Integer>>[] split = cvSplit(rand, fullSet, nfolds, catEnc.size());
	    int ncorr = 0;
	    int n = 0;
	    // encode returns the id already assigned in the loop above, so catEncArr lists the
	    // existing ids in sorted-name order; it defines the label set for every classifier.
	    int[] catEncArr = new int[cats.length];
	    for (int i = 0; i < cats.length; i++) {
		catEncArr[i] = catEnc.encode(cats[i]);
		System.out.println(cats[i] + "->" + catEncArr[i]);
	    }
	    ConfusionMatrix cm = new ConfusionMatrix();
	    for (int i = 0; i < nfolds; i++) {
		ArrayList<Pair<SparseVector, Integer>> trs = new ArrayList<Pair<SparseVector, Integer>>();
		// Fold i is held out for testing and the other folds form the training set. Because the
		// folds partition fullSet, each item is tested exactly once over this loop.
		ArrayList<Pair<SparseVector, Integer>> tes = new ArrayList<Pair<SparseVector, Integer>>(split[i]);
		for (int j = 0; j < i; j++)
		    trs.addAll(split[j]);
		for (int j = i + 1; j < nfolds; j++)
		    trs.addAll(split[j]);
		AlgorithmFactory af = new AlgorithmFactory();
		LearningAlgorithm alg = af.create(algName, algArgs);
		EncodedMulticlassDefinition def = new EncodedMulticlassDefinition(catEncArr);
		Classifier<SparseVector, Integer> cl = alg.train(def, trs);
		for (Pair<SparseVector, Integer> p : tes) {
		    int guess = cl.classify(p.left);
		    if (p.right.equals(guess))
			++ncorr;
		    ++n;
		    // Entries are recorded by name, with the true category first and the guess second.
		    cm.add(catEnc.decode(p.right), catEnc.decode(guess));
		}
	    }
	    System.out.println(cm);

	    AlgorithmFactory af = new AlgorithmFactory();
	    LearningAlgorithm alg = af.create(algName, algArgs);
	    EncodedMulticlassDefinition def = new EncodedMulticlassDefinition(catEncArr);
	    Classifier<SparseVector, Integer> cl = alg.train(def, fullSet);
	    ArrayList<Integer> cts = new ArrayList<Integer>();
	    for (int c : catEncArr)
		cts.add(c);
	    // BEGIN DEBUG

	    // backwards check
	    ncorr = 0;
	    // Reclassifies the training data with the final classifier; ncorr is reset first, so it
	    // counts only this pass.
	    for (Pair<SparseVector, Integer> p : fullSet) {
		int guess = cl.classify(p.left);
		if (p.right.equals(guess))
		    ++ncorr;
		double[] ds = new double[cats.length];
		cl.computeScoresRestricted(p.left, cts, ds);
	    }

	    // report weights for each word

	    double[] offsets = new double[cats.length];
	    SparseVector sv = new SparseVector();
	    // Scoring an empty vector puts each category's baseline score into offsets.
	    cl.computeScoresRestricted(sv, cts, offsets);
	    // The probe vector keeps this single entry of weight 1.0, and the loop below changes only
	    // its key, so each token id i is scored on its own.
	    sv.put(1, 1.0);
	    ArrayList<DoubleIntPair>[] scores = new ArrayList[cts.size()];
	    for (int i = 0; i < scores.length; i++)
		scores[i] = new ArrayList<DoubleIntPair>();
	    for (int i = 1; i < enc.size(); i++) {
		sv.keys[0] = i;
		double[] ds = new double[cats.length];
		cl.computeScoresRestricted(sv, cts, ds);
		for (int j = 0; j < scores.length; j++)
		    scores[j].add(new DoubleIntPair(-ds[j], i));
	    }
	    // Scores were stored negated, so an ascending sort on left puts each category's
	    // highest-scoring tokens first; the print negates them back.
	    for (int i = 0; i < scores.length; i++)
		Collections.sort(scores[i], DoubleIntPair.BY_LEFT);
	    for (int i = 0; i < scores.length; i++) {
		System.out.println("*** For category \"" + catEnc.decode(cts.get(i)) + "\"");
		for (int j = 0; j < 10; j++) {
		    DoubleIntPair p = scores[i].get(j);
		    String token = enc.decode(p.right);
		    System.out.println(token + "\t" + (-p.left));
		}
	    }
	    // END DEBUG
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    private static ArrayList<Pair<SparseVector, Integer>>[] cvSplit(Random rand, ArrayList<Pair<SparseVector, Integer>> fullSet, int N, int ncats) {
	// For example, 3 categories and 5 folds need at least 15 items.
	if (ncats * N > fullSet.size())
	    throw new RuntimeException("Cannot split properly!");
	ArrayList<Pair<SparseVector, Integer>>[] out = new ArrayList[N];
	for (int i = 0; i < N; i++)
	    out[i] = new ArrayList<Pair<SparseVector, Integer>>();
	ListMap<Integer, SparseVector> byCat = new ListMap<Integer, SparseVector>();
	HashSet<Integer> cats = new HashSet<Integer>();
	for (Pair<SparseVector, Integer> p : fullSet) {
	    byCat.put(p.right, p.left);
	    cats.add(p.right);
	}
	// Each category starts at a random fold and deals its items round-robin. With N = 5, a start
	// of 3 and three items, they go to folds 3, 4 and 0, so a category's counts per fold differ by
	// at most one.
	for (int cat : cats) {
	    int index = rand.nextInt(N);
	    for (SparseVector sv : byCat.get(cat)) {
		out[index].add(new Pair<SparseVector, Integer>(sv, cat));
		index = (index + 1) % N;
	    }
	}
	return out;
    }

    private static void run(String[] argv) {
    }

    private static void train(String[] argv) {
    }
}
