package bririfen.locallink;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import bririfen.io.EPEPaths;
import bririfen.io.LKReader;
import bririfen.io.MPQAAgent;
import bririfen.io.MPQAAgentInstance;
import bririfen.io.MPQAExpression;
import bririfen.io.MPQASentence;
import bririfen.io.MPQAText;

import se.evsavia.cs.nlp.nlputils.core.Pair;
import se.evsavia.cs.nlp.nlputils.core.Triple;
import se.evsavia.cs.nlp.nlputils.core.Ax;
import se.evsavia.cs.nlp.nlputils.depgraph.DepGraph;
import se.evsavia.cs.nlp.nlputils.depgraph.DepNode;
import se.evsavia.cs.nlp.nlputils.ml_long.Classifier;
import se.evsavia.cs.nlp.nlputils.ml_long.FeatureDeclaration;
import se.evsavia.cs.nlp.nlputils.ml_long.FeatureList;
import se.evsavia.cs.nlp.nlputils.ml_long.FeatureListEncoder;
import se.evsavia.cs.nlp.nlputils.ml_long.LearningAlgorithm;
import se.evsavia.cs.nlp.nlputils.ml_long.MulticlassDefinition;
import se.evsavia.cs.nlp.nlputils.ml_long.PairingFeatureListEncoder;

/**
 * An instance only carries a loaded model: loadModel fills its public fields one by one from the
 * stream rather than deserializing the object as a whole.
 */
public class LocalLinkClassifier implements Serializable
{
	private static final long serialVersionUID = 0L;
	static final FeatureDeclaration FEATURE_DECL = new FeatureDeclaration(new String[] {
		"P_EXPR_HEAD","P_EXPR_HEAD_LEMMA","P_EXPR_HEAD_POS","P_EXPR_HEAD_FEATS",
		"P_DEPS","P_DEP_SUBCAT",
		"P_PARENT_WORD","P_PARENT_POS","P_REL_TO_PARENT",
		"P_EXPRTYPE","P_DOMINATING_EXPR",
		"N_POSITION",
		"N_NEAREST_EXPR_WORD",
		"N_HOLDER_HEAD","N_HOLDER_HEAD_POS",
		"N_PATH",
		"N_LEFT_WORD","N_LEFT_POS",
		"N_RIGHT_WORD","N_RIGHT_POS",
		"N_DEPREL",
		"N_LEFTSIBLING_WORD","N_LEFTSIBLING_POS",
		"N_RIGHTSIBLING_WORD","N_RIGHTSIBLING_POS",
		"N_POS_PATH",
		"N_PB_REL"
	});

	private static final boolean TRAIN = true;
	/**
	 * Counters shared by every extractLinks call in the JVM and never reset. nLocalLinks counts
	 * expressions whose holder has an instance in the same sentence, and nLocalLinksCovered those
	 * with at least one positive candidate. The last two count all local examples and those
	 * labelled T.
	 */
	private static int nLocalLinks = 0;
	private static int nLocalLinksCovered = 0;
	private static int nInstances = 0;
	private static int nPositiveInstances = 0;

	/**
	 * Filled only by loadModel; the declarations are the ones the extractors were built with, so
	 * test passes them back to extractLinks to rebuild features with the training layout.
	 */
	public Classifier<FeatureList, String> localCl;
	public Classifier<FeatureList, String> nonlocalCl;
	public NodeFeatureExtractorEPE localNodeExtractor;
	public ExprFeatureExtractorEPE localExprExtractor;
	public ExprFeatureExtractorEPE nonlocalExtractor;
	public FeatureDeclaration localDecl;
	public FeatureDeclaration nonlocalDecl;

	/**
	 * argv[4] names the configuration file, and argv[5], when present, overrides the model file
	 * name taken from the configuration. Extraction runs over the whole iterator before either
	 * classifier is trained, and any exception prints its trace and ends the process with status
	 * 1.
	 */
	public static void train(String[] argv, Iterator<MPQAText> r)
	{
		String confFile = argv[4];
		try {
			Configuration config = new Configuration(new FileInputStream(confFile));
			String modelFileName;
			if (argv.length > 5) {
				modelFileName = argv[5];
			} else {
				modelFileName = config.getModelName();
			}

			FeatureDeclaration localDecl = config.getClassifierFeatures(Configuration.ClassifierID.LOCAL);
			FeatureDeclaration nonlocalDecl = config.getClassifierFeatures(Configuration.ClassifierID.NONLOCAL);
			EnglishFeaturesEPE lang = new EnglishFeaturesEPE();
			NodeFeatureExtractorEPE localNodeExtractor = new NodeFeatureExtractorEPE(lang, localDecl);
			ExprFeatureExtractorEPE localExprExtractor = new ExprFeatureExtractorEPE(lang, localDecl);
			ExprFeatureExtractorEPE nonlocalExtractor = new ExprFeatureExtractorEPE(lang, nonlocalDecl);
			ArrayList<Pair<FeatureList,String>> localExamples = new ArrayList<Pair<FeatureList,String>>();
			ArrayList<Pair<FeatureList,String>> nonlocalExamples = new ArrayList<Pair<FeatureList,String>>();

			while (r.hasNext()) {
				MPQAText text = r.next();
				System.out.println(text.source);
				extractLinks(text, localDecl, nonlocalDecl, localNodeExtractor, localExprExtractor, nonlocalExtractor, localExamples, nonlocalExamples);
			}

			System.out.println();
			// Both ratios use double division, so with no links or no instances they print NaN
			// rather than throwing.
			double lcov = (double)nLocalLinksCovered / (double)nLocalLinks;
			System.out.format("Local link coverage: %d / %d = %f\n", nLocalLinksCovered, nLocalLinks, lcov);
			double lfrac = (double)nPositiveInstances / (double)nInstances;
			System.out.format("Local link fraction positive: %d / %d = %f\n", nPositiveInstances, nInstances, lfrac);

			// The file is opened before training, so a failure in either classifier leaves a
			// partly written model. The timestamp and XML configuration go first because loadModel
			// reads and discards exactly two objects before the classifiers.
			ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(modelFileName));
			oos.writeObject(new Date().toString());
			oos.writeObject(config.toXMLString());

			System.out.println("Training local classifier... (" + localExamples.size() + " instances)");
			Configuration.ClassifierID cid = Configuration.ClassifierID.LOCAL;
			LearningAlgorithm alg = config.getAlgorithm(cid);
			HashSet<Pair<String,String>> pairs = config.getClassifierPairs(cid);
			FeatureListEncoder fle = new PairingFeatureListEncoder(localDecl, pairs);
			MulticlassDefinition<FeatureList, String> def = new MulticlassDefinition<FeatureList, String>(localExamples, localDecl, MulticlassDefinition.ID, fle);
			Classifier localCl = alg.train(def, localExamples);
			System.out.println("Done.");

			oos.writeObject(localCl);
			oos.flush();
			// reset clears the stream's table of already written objects, so later writes do not
			// refer back to objects inside the classifier just written and the table does not keep
			// growing.
			oos.reset();

			System.out.println("Training nonlocal classifier... (" + nonlocalExamples.size() + " instances)");
			Configuration.ClassifierID cid1 = Configuration.ClassifierID.NONLOCAL;
			LearningAlgorithm alg1 = config.getAlgorithm(cid1);
			HashSet<Pair<String,String>> pairs1 = config.getClassifierPairs(cid1);
			System.out.println("pairs2 = " + pairs1);
			FeatureListEncoder fle1 = new PairingFeatureListEncoder(nonlocalDecl, pairs1);
			MulticlassDefinition<FeatureList, String> def1 = new MulticlassDefinition<FeatureList, String>(nonlocalExamples, nonlocalDecl, MulticlassDefinition.ID, fle1);
			Classifier nonlocalCl = alg1.train(def1, nonlocalExamples);
			System.out.println("Done.");

			oos.writeObject(nonlocalCl);
			oos.flush();
			oos.reset();

			// write EPE data to model file
			oos.writeObject(localNodeExtractor);
			oos.writeObject(localExprExtractor);
			oos.writeObject(nonlocalExtractor);
			// The order here, three extractors then two declarations, must stay identical to the
			// reads in loadModel.
			oos.writeObject(localDecl);
			oos.writeObject(nonlocalDecl);
			oos.close();

		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
	}
	
	/**
	 * Expects argv[1] to argv[4] as data directory, subjLexFile, document list and model file.
	 * Unlike training, the reader sees every document, and only texts whose source is listed are
	 * extracted. F and 0 are the negative labels passed to evalClassifier for the two classifiers.
	 */
	private static void test(String[] argv)
	{
		try {
			String dir = argv[1];
			String subjLexFile = argv[2];
			String docListFile = argv[3];
			String modelFile = argv[4];

			LocalLinkClassifier llc = loadModel(modelFile);

			HashSet<String> selectedFiles = new HashSet<String>();
			Ax.readLines(docListFile, selectedFiles);

			LKReader r = new LKReader(dir, subjLexFile);
			ArrayList<Pair<FeatureList,String>> localExamples = new ArrayList<Pair<FeatureList,String>>();
			ArrayList<Pair<FeatureList,String>> nonlocalExamples = new ArrayList<Pair<FeatureList,String>>();

			while (r.hasNext()) {
				MPQAText text = r.next();
				if (selectedFiles.contains(text.source)) {
					extractLinks(text, llc.localDecl, llc.nonlocalDecl, llc.localNodeExtractor, llc.localExprExtractor, llc.nonlocalExtractor, localExamples, nonlocalExamples);
				}
			}
			System.out.println("*** Local links: ***");
			evalClassifier(localExamples, llc.localCl, "F");
			System.out.println("*** Nonlocal links: ***");
			evalClassifier(nonlocalExamples, llc.nonlocalCl, "0");

		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
	}

	/**
	 * Scores cl on labelled examples, treating the label NULL as no link: accuracy counts every
	 * example, while precision, recall and F1 count only non-NULL guesses and non-NULL gold
	 * labels. Each int[3] holds guesses, gold occurrences and correct guesses, keyed by label in
	 * perClassResults and by the P_EXPRTYPE value in perExprResults. For example, 10 guesses with
	 * 8 correct against 16 gold give p = 0.8, r = 0.5 and f1 = 0.8 / 1.3 ≈ 0.6154.
	 */
	private static void evalClassifier(ArrayList<Pair<FeatureList,String>> l2, Classifier<FeatureList, String> cl, String NULL)
	{
		int n = 0;
		int ncorrect = 0, nguesses = 0, ningold = 0, ncorrectGuesses = 0;
		HashMap<Object, int[]> perClassResults = new HashMap<Object, int[]>();
		HashMap<Object, int[]> perExprResults = new HashMap<Object, int[]>();
		// [0]: no. of guesses for this result
		// [1]: no. in gold standard for this result
		// [2]: correct guesses
		for (Pair<FeatureList,String> p : l2) {
			n++;
			if (n % 100 == 0) {System.out.print("."); System.out.flush();}
			String answer = cl.classify(p.left);
			if (answer.equals(p.right)) ncorrect++;
			
			int[] c1 = null;
			// The entry is created on a guess even when the gold label differs, so a label that is
			// only ever guessed wrongly still appears, with res[1] = 0.
			if (!answer.equals(NULL)) {
				nguesses++;
				c1 = perClassResults.get(answer);
				if (c1 == null) {
					c1 = new int[3];
					perClassResults.put(answer, c1);
				}
				c1[0]++;
				if (answer.equals(p.right)) {c1[2]++; ncorrectGuesses++;}
			}
			// Gold counts are kept apart from guesses, so a missed link raises only res[1] of its
			// gold label and lowers that label's recall.
			if (!p.right.equals(NULL)) {
				ningold++;
				int[] c2 = perClassResults.get(p.right);
				if (c2 == null) {
					c2 = new int[3];
					perClassResults.put(p.right, c2);
				}
				c2[1]++;
			}
			String f2 = (String)p.left.getFeature("P_EXPRTYPE");
			if (!answer.equals(NULL)) {
				c1 = perExprResults.get(f2);
				if (c1 == null) {
					c1 = new int[3];
					perExprResults.put(f2, c1);
				}
				c1[0]++;
				if (answer.equals(p.right)) c1[2]++;
			}
			if (!p.right.equals(NULL)) {
				int[] c2 = perExprResults.get(f2);
				if (c2 == null) {
					c2 = new int[3];
					perExprResults.put(f2, c2);
				}
				c2[1]++;
			}
		}
		// All ratios use double division: a zero denominator, as when no guess was ever made,
		// yields NaN or Infinity in the output instead of an exception.
		double acc = (double)ncorrect / (double)n;
		double p = (double)ncorrectGuesses/(double)nguesses;
		double r = (double)ncorrectGuesses/(double)ningold;
		double f1 = 2.0 * p * r / (p + r);
		System.out.println();
		System.out.println(ncorrect + "/" + n + " = " + acc);
		System.out.println();
		System.out.println("p = " + ncorrectGuesses + "/" + nguesses + " = " + p);
		System.out.println("r = " + ncorrectGuesses + "/" + ningold + " = " + r);
		System.out.println("f1 = " + f1);
		for (Object c : perClassResults.keySet()) {
			int[] res = perClassResults.get(c);
			double pc = (double)res[2] / (double)res[0];
			double rc = (double)res[2] / (double)res[1];
			double fc = 2.0 * pc * rc / (pc + rc);
			// Rounds to four decimals, e.g. 0.61538 becomes 6154 / 10000.0 = 0.6154.
			pc = Math.round(10000.0 * pc) / 10000.0;
			rc = Math.round(10000.0 * rc) / 10000.0;
			fc = Math.round(10000.0 * fc) / 10000.0;
			System.out.println(c + ": p = " + pc + ", r = " + rc + ", f1 = " + fc);
		}
		// Expression-type rows follow the label rows in the same format, with no header between
		// them.
		for (Object c : perExprResults.keySet()) {
			int[] res = perExprResults.get(c);
			double pc = (double)res[2] / (double)res[0];
			double rc = (double)res[2] / (double)res[1];
			double fc = 2 * pc * rc / (pc + rc);
			pc = Math.round(10000.0 * pc) / 10000.0;
			rc = Math.round(10000.0 * rc) / 10000.0;
			fc = Math.round(10000.0 * fc) / 10000.0;
			System.out.println(c + ": p = " + pc + ", r = " + rc + ", f1 = " + fc);
		}
	}
	private static void printDataset(String filename, ArrayList<Pair<FeatureList,String>> dataset, FeatureDeclaration decl) throws IOException
	{
		OutputStream os = new FileOutputStream(filename);
		PrintWriter pw = new PrintWriter(new OutputStreamWriter(os, "UTF-8"));
		if (decl != null) pw.println("decl=" + decl);
		for (Pair<FeatureList,String> p : dataset) {
			if (p.left.decl != decl) throw new RuntimeException("illegal declaration");
			pw.print(p.right);
			for (int i=0; i<decl.size(); i++) {
				pw.print("|");
				Object o = p.left.getFeature(i);
				if (o instanceof String) pw.print(o);
				else {
					HashSet<String> s = (HashSet<String>)o;
					if (s.isEmpty()) pw.print("<E>");
					else {
						boolean first = true;
						for (String f : s) {
							if (first) first = false;
							else pw.print("#");
							pw.print(f);
						}
					}
				}
			}
			pw.println();
		}
		pw.close();
	}

	private static final boolean isNominal(DepNode n)
	{
		String pos = n.pos;
		if (pos.startsWith("NN")) return true;
		if (pos.equals("PRP")) return true;
		if (pos.equals("PRP$")) return true;
		return false;
	}
	private static ArrayList<DepNode> findNominals(DepGraph dg)
	{
		ArrayList<DepNode> out = new ArrayList<DepNode>();
		for (int i=1; i<dg.nodes.length; i++) {
			DepNode n = dg.nodes[i];
			if (isNominal(dg.nodes[i])) {
				out.add(n);
			}
		}
		return out;
	}
	public static ArrayList<DepNode> findCandidatesOld(MPQASentence sen)
	{
		throw new RuntimeException("TODO");
	}
	/**
	 * Candidates are the graph nodes from index 1 onward that lie in no expression span, so
	 * nodes[0] is never a candidate. Collecting into a set drops repeats, and the sort restores
	 * DepNode natural order, so examples come out in a stable sequence rather than hash order.
	 */
	public static ArrayList<DepNode> findCandidates(MPQASentence sen)
	{
		DepGraph dg = sen.dg;
		HashSet<DepNode> out = new HashSet<DepNode>();
		for (int i=1; i<dg.nodes.length; i++) {
			out.add(dg.nodes[i]);
		}
		for (MPQAExpression expr : sen.exprs) {
			out.removeAll(expr.span);
		}
		ArrayList<DepNode> out2 = new ArrayList<DepNode>(out);
		Collections.sort(out2);
		return out2;
	}
	/**
	 * For each instance of the agent in sen, returns the span nodes with at least one parent
	 * outside the instance's position range. The range comes from the first and last span nodes,
	 * so spans must be non-empty and ordered by position. With a span over positions 4 to 6, a
	 * node at 5 whose parent is at 9 is returned, while a node at 4 whose only parent is at 5 is
	 * not. The break adds a node at most once per instance.
	 */
	private static ArrayList<DepNode> findOutgoingLinksInSentence(MPQAAgent agent, MPQASentence sen)
	{
		ArrayList<DepNode> out = new ArrayList<DepNode>();
		for (MPQAAgentInstance inst : agent.instances) {
			if (inst.containingSentence != sen) continue;
			int min = inst.span.get(0).position;
			int max = inst.span.get(inst.span.size()-1).position;

			for (DepNode n : inst.span) {
				for (DepNode p : n.parents) {
					int pp = p.position;
					if (pp < min || pp > max) {
						out.add(n);
						break;
					}
				}
			}
		}
		return out;
	}

	/**
		Checks if the agent has an instance in the given sentence.
	*/
	private static boolean hasInstanceInSentence(MPQAAgent ag, MPQASentence sen)
	{
		for (MPQAAgentInstance inst : ag.instances) {
			if (inst.containingSentence == sen) return true;
		}
		return false;
	}

	/**
	 * Appends examples for every expression whose nested source ends in a non-null agent.
	 * Expressions without a nested source produce no example of either kind.
	 */
	private static void extractLinks(MPQAText text, FeatureDeclaration localDecl, FeatureDeclaration nonlocalDecl, NodeFeatureExtractorEPE localNodeExtractor, ExprFeatureExtractorEPE localExprExtractor, ExprFeatureExtractorEPE nonlocalExtractor, ArrayList<Pair<FeatureList,String>> localExamples, ArrayList<Pair<FeatureList,String>> nonlocalExamples)
	{
		for (MPQASentence sen : text.sentences) {
			// Sentences with more than 256 nodes, counting nodes[0], are skipped entirely and add
			// to none of the counters.
			if (sen.dg.nodes.length > 256) continue;
			// Runs on the graph before any extractor sees this sentence.
			EPEPaths.prepare(sen.dg);
			ArrayList<DepNode> candidates = findCandidates(sen);
			for (MPQAExpression expr : sen.exprs) {
				if (expr.nestedSource == null || expr.nestedSource.isEmpty()) continue;
				MPQAAgent holder = expr.nestedSource.get(expr.nestedSource.size() - 1);
				if (holder == null) continue;

				// local link learning
				if (hasInstanceInSentence(holder, sen)) {
					// Only holders present in this sentence count as local links. A positive
					// candidate can only come from such holders, since findOutgoingLinksInSentence
					// is limited to the same sentence, so the covered count never exceeds this
					// one.
					nLocalLinks++;
				}
				ArrayList<DepNode> instanceNodes = findOutgoingLinksInSentence(holder, sen);
				Pair<MPQAExpression, MPQASentence> p = new Pair<MPQAExpression, MPQASentence>(expr, sen);
				boolean coveredLink = false;
				// One feature list is shared across candidates: expression features are filled
				// once, node features are rewritten for each candidate, and a clone is stored,
				// since storing the list itself would make every example the same object.
				FeatureList linkFeatures = new FeatureList(localDecl);
				localExprExtractor.extractFeatures(p, linkFeatures);
				Triple<MPQAExpression, DepNode, MPQASentence> tr = new Triple<MPQAExpression, DepNode, MPQASentence>(expr, null, sen);
				for (DepNode cand : candidates) {
					// T only when the candidate is a holder node that connects outside its
					// instance span. If every such node lies inside an expression span, none is a
					// candidate and the link counts as not covered.
					boolean answer = instanceNodes.contains(cand);
					tr.second = cand;
					localNodeExtractor.extractFeatures(tr, linkFeatures);
					localExamples.add(new Pair(linkFeatures.clone(), answer ? "T" : "F"));
					if (answer) {coveredLink = true; nPositiveInstances++;}
					nInstances++;
				}
				if (coveredLink) nLocalLinksCovered++;

				// nonlocal link learning
				FeatureList nonlocalFeatures = new FeatureList(nonlocalDecl);
				nonlocalExtractor.extractFeatures(p, nonlocalFeatures);
				// No clone is needed here because this list is created fresh for each expression.
				nonlocalExamples.add(new Pair(nonlocalFeatures, getNonlocalType(sen, holder)));
			}
		}
	}

	/**
		Checks whether any instance span of the holder contains "cand".
	*/
	private static boolean holderContainsNode(DepNode cand, MPQAAgent holder)
	{
		if (holder.instances == null) return false;
		for (MPQAAgentInstance inst : holder.instances) {
			if (inst.span != null && inst.span.contains(cand)) return true;
		}
		return false;
	}
	/**
	 * Checks in a fixed priority, so a writer holder gets W even if it is also implicit or
	 * external; 0 means none of the three applies, and test uses it as the negative label.
	 */
	private static String getNonlocalType(MPQASentence sen, MPQAAgent holder)
	{
		if (holder.isWriter) return "W";
		if (isExternal(sen, holder)) return "E";
		if (holder.isImplicit) return "I";
		return "0";
	}
	/**
		Returns true if the source is external to this sentence.  That is,
		it has only instances in other sentences.  Holders without any
		instances are not counted.
	*/
	private static boolean isExternal(MPQASentence sen, MPQAAgent holder)
	{
		// Instances whose containing sentence is null are ignored, so a holder whose instances all
		// lack a sentence is not external either.
		boolean seenConcrete = false;
		for (MPQAAgentInstance inst : holder.instances)
		{
			if (inst.containingSentence == sen) return false; // found one: no
			if (inst.containingSentence != null) seenConcrete = true;
		}
		return seenConcrete;
	}
	private static boolean containsQuote(MPQASentence sen)
	{
		for (DepNode n : sen.dg.nodes) {
			if (n.pos != null) {
				if (n.pos.equals("``") || n.pos.equals("''")) return true;
			}
		}
		return false;
	}
	private static boolean containsExprType(MPQASentence sen, String type)
	{
		for (MPQAExpression expr : sen.exprs) {
			if (expr.type.equals(type)) return true;
		}
		return false;
	}
	private static boolean exprSynDominatedByType(MPQAExpression expr, String type)
	{
		return false;
	}
	/**
	 * argv[0] selects the mode and must exist. In -train mode argv[1] to argv[3] give the data
	 * directory, the subjLexFile and a document list whose lines restrict the reader, while train
	 * reads argv[4] and argv[5] itself. Exceptions while building the reader are printed without a
	 * nonzero exit, unlike an unknown mode.
	 */
	public static void main(String[] argv)
	{
		if (argv[0].equals("-train")) {
			try {
				String dir = argv[1];
				String subjLexFile = argv[2];
				String docListFile = argv[3];

				ArrayList<String> selectedFiles = new ArrayList<String>();
				Ax.readLines(docListFile, selectedFiles);

				LKReader r = new LKReader(dir, subjLexFile, selectedFiles);
				train(argv, r);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (argv[0].equals("-test")) {
			test(argv);
		} else {
			System.err.println("Illegal arguments: " + Arrays.toString(argv));
			System.exit(1);
		}
	}

	/**
	 * Returns null without reading when modelFile is null or exactly one of the placeholder words;
	 * matches needs the whole string to match, so "none.model" is opened as a file. Objects are
	 * read in the order train wrote them, and any read or cast failure is rethrown as an
	 * IOException wrapping the cause.
	 */
	public static LocalLinkClassifier loadModel(String modelFile) throws IOException
	{
		if (modelFile == null ||
			modelFile.matches("null|none|empty|NULL|NONE|EMPTY")) return null;
		System.out.println("Loading link model...");
		ObjectInputStream ois = new ObjectInputStream(Ax.openFileStream(modelFile));
		LocalLinkClassifier out = new LocalLinkClassifier();
		try {
			ois.readObject(); // timestamp
			ois.readObject(); // xml config
			out.localCl = (Classifier)ois.readObject();
			out.nonlocalCl = (Classifier)ois.readObject();
			out.localNodeExtractor = (NodeFeatureExtractorEPE)ois.readObject();
			out.localExprExtractor = (ExprFeatureExtractorEPE)ois.readObject();
			out.nonlocalExtractor = (ExprFeatureExtractorEPE)ois.readObject();
			out.localDecl = (FeatureDeclaration)ois.readObject();
			out.nonlocalDecl = (FeatureDeclaration)ois.readObject();

		} catch (Exception e) {
			throw new IOException(e);
		}
		ois.close();
		return out;
	}
}
