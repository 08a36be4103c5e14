/*
 * Trains and applies a reranker over the k-best expression sequences of opinion sentences.
 * readCandidates looks up each gold sentence's block in the k-best file by its token line and
 * turns the first nseq hypotheses into candidates. When the models are given, it also adds holders
 * from the link model and polarity and intensity from the polarity model. train costs each
 * candidate against the gold sentence, encodes each candidate's features as a difference from the
 * lowest-cost candidate, and writes the feature extractor and then the learned classifier. eval
 * reads them back in that order, picks one candidate per sentence and accumulates statistics.
 */
package bririfen.fullsystem;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import bririfen.io.EPEDepNode;
import bririfen.io.EPEPaths;
import bririfen.io.EPEReader;
import bririfen.io.MPQAAgent;
import bririfen.io.MPQAAgentInstance;
import bririfen.io.MPQAExpression;
import bririfen.io.MPQASentence;
import bririfen.io.MPQAText;
import bririfen.locallink.LocalLinkClassifier;
import bririfen.polarity.BaselinePolarityClassifier;
import bririfen.sequences.Candidate;
import bririfen.sequences.Reranker;
import bririfen.sequences.RerankingFE;
import bririfen.sequences.SeqCandidateReader;

import se.evsavia.cs.nlp.nlputils.annotations.AnnotationLayer;
import se.evsavia.cs.nlp.nlputils.core.Ax;
import se.evsavia.cs.nlp.nlputils.core.CollectionUtils;
import se.evsavia.cs.nlp.nlputils.core.PRFStats;
import se.evsavia.cs.nlp.nlputils.core.Pair;
import se.evsavia.cs.nlp.nlputils.core.Triple;
import se.evsavia.cs.nlp.nlputils.depgraph.DepNode;
import se.evsavia.cs.nlp.nlputils.ml_long.AlgorithmFactory;
import se.evsavia.cs.nlp.nlputils.ml_long.Classifier;
import se.evsavia.cs.nlp.nlputils.ml_long.EncodedCandidateSet;
import se.evsavia.cs.nlp.nlputils.ml_long.FeatureList;
import se.evsavia.cs.nlp.nlputils.ml_long.LearningAlgorithm;
import se.evsavia.cs.nlp.nlputils.ml_long.RerankingDefinition;
import se.evsavia.cs.nlp.nlputils.ml_long.SparseVector;
import se.evsavia.cs.nlp.nlputils.ml_long.SymbolEncoder;

/**
 * Reranks the k-best expression sequences of each sentence, joined with the holders the link
 * model finds and the polarities and intensities the polarity model assigns. The candidates of a
 * sentence are found in the k-best file by the sentence's tokens. Each candidate gets one holder
 * and one polarity assignment: the models' best.
 */
public class MPQASentenceReranker {

	/**
	 * Order matters here: assignSources takes the argmax over ns in this order, so on equal scores
	 * the earlier class wins (W before E, I, 0).
	 */
	private static final List<String> NONLOCAL_CLASSES = Arrays.asList("W", "E", "I", "0");
	/**
	 * ls[0] receives the T score and ls[1] the F score; assignSources ranks nodes by the margin T
	 * minus F.
	 */
	private static final List<String> LOCAL_CLASSES = Arrays.asList("T", "F");

	/** One block of the k-best file: per hypothesis its score and spans. */
	private static class KBest {
		ArrayList<Double> scores = new ArrayList<Double>();
		ArrayList<AnnotationLayer> layers = new ArrayList<AnnotationLayer>();
	}

	/** The polarity model: classifiers and encoder in the order the model file holds them. */
	private static class PolarityModel {
		Classifier<SparseVector, Integer> polCl, intCl;
		SymbolEncoder enc;
	}

	/**
	 * Lets an argument such as "none" or "NULL" switch off a model: loadPolarityModel then returns
	 * null, and readCandidates skips polarity assignment.
	 */
	private static boolean isNull(String s) {
		return s == null || s.matches("null|none|empty|NULL|NONE|EMPTY");
	}

	/** The k-best blocks by token line; equal lines keep their order. */
	private static HashMap<String, LinkedList<KBest>> readKBest(String file) throws IOException {
		HashMap<String, LinkedList<KBest>> out = new HashMap<String, LinkedList<KBest>>();
		Iterator<String> lines = Ax.readLines(file).iterator();
		while (lines.hasNext()) {
			String tokens = lines.next().trim();
			// A token line must be followed by at least its gold-span line, so a token line as the
			// last line of the file is an error rather than an empty block.
			if (!lines.hasNext()) throw new IOException(file + " ends inside the block of: " + tokens);
			lines.next(); // gold spans
			KBest kb = new KBest();
			String line;
			// The line read in the condition is the hypothesis index and is otherwise ignored;
			// each hypothesis takes four lines: index, score, counts and spans.
			while (lines.hasNext() && !(line = lines.next()).trim().equals("---")) {
				kb.scores.add(Double.parseDouble(lines.next().trim()));
				lines.next(); // counts
				kb.layers.add(SeqCandidateReader.readSpans(lines.next()));
			}
			// Identical sentences share a key, and their blocks queue in file order.
			// readCandidates takes them with removeFirst, so the n-th occurrence of a sentence
			// gets the n-th block.
			out.computeIfAbsent(tokens, k -> new LinkedList<KBest>()).add(kb);
		}
		return out;
	}

	private static PolarityModel loadPolarityModel(String file) throws IOException {
		if (isNull(file)) return null;
		// The three objects are read in the order they were written; another order would break the
		// casts.
		ObjectInputStream ois = new ObjectInputStream(Ax.openFileStream(file));
		try {
			PolarityModel pm = new PolarityModel();
			pm.polCl = (Classifier<SparseVector, Integer>) ois.readObject();
			pm.intCl = (Classifier<SparseVector, Integer>) ois.readObject();
			pm.enc = (SymbolEncoder) ois.readObject();
			return pm;
		} catch (ClassNotFoundException e) {
			throw new IOException(e);
		} finally {
			ois.close();
		}
	}

	private static boolean usesCharOffsets(MPQASentence sen) {
		// Node 0 is not a token (SeqCandidateReader puts token i at node i + 1), so the first
		// token's node type decides; a sentence without tokens counts as position-based.
		return sen.dg.nodes.length > 1 && sen.dg.nodes[1] instanceof EPEDepNode;
	}

	/** start/end of an expression or instance from its nodes: char offsets (EPE) or positions. */
	private static int[] offsets(ArrayList<DepNode> span, boolean chars) {
		// The span must be non-empty. With chars the result runs from the first node's start to
		// the last node's end; otherwise it holds token positions, e.g. nodes 3..5 give {3, 5}.
		DepNode first = span.get(0), last = span.get(span.size() - 1);
		if (chars) return new int[] { ((EPEDepNode) first).start, ((EPEDepNode) last).end };
		return new int[] { first.position, last.position };
	}

	/** Gives the gold expressions and holder instances of a sentence their offsets where unset. */
	private static void setGoldOffsets(MPQASentence gold, boolean chars) {
		for (MPQAExpression e : gold.exprs) {
			// Integer.MIN_VALUE marks an unset offset, so offsets already present are kept and
			// empty spans stay unset.
			if (e.start == Integer.MIN_VALUE && !e.span.isEmpty()) {
				int[] o = offsets(e.span, chars);
				e.start = o[0];
				e.end = o[1];
			}
			if (e.nestedSource == null) continue;
			for (MPQAAgent a : e.nestedSource) {
				if (a == null) continue;
				for (MPQAAgentInstance inst : a.instances)
					if (inst.start == Integer.MIN_VALUE && inst.span != null && !inst.span.isEmpty()) {
						int[] o = offsets(inst.span, chars);
						inst.start = o[0];
						inst.end = o[1];
					}
			}
		}
	}

	/** The sentence's candidates from its k-best block: at most nseq (-1 = all). */
	private static ArrayList<Candidate> makeCandidates(MPQASentence gold, KBest kb, int nseq, boolean chars) {
		ArrayList<Candidate> out = new ArrayList<Candidate>();
		// With nseq = 3 and ten hypotheses, the first three are kept; nseq = 0 keeps none, and
		// readCandidates then drops the sentence.
		for (int i = 0; i < kb.layers.size() && (nseq < 0 || i < nseq); i++) {
			Candidate c = Candidate.fromLayer(kb.layers.get(i), kb.scores.get(i), gold.dg, gold.slClues);
			// Each candidate gets the gold sentence's predicate-argument structures, and its
			// expression offsets are set in the same unit (chars) that setGoldOffsets used for the
			// gold sentence.
			c.mpqaSentence.pas = gold.pas;
			for (MPQAExpression e : c.mpqaSentence.exprs) {
				int[] o = offsets(e.span, chars);
				e.start = o[0];
				e.end = o[1];
			}
			// c.stats holds the expression match of this hypothesis alone, before holders and
			// polarities are added.
			c.stats = gold.compareExpressions(c.mpqaSentence);
			out.add(c);
		}
		return out;
	}

	/**
	 * Holders of the candidate's expressions by the link model: the nonlocal classifier decides
	 * writer (W), external (E), implicit (I) or in the sentence (0); in the last case the local
	 * classifier's best node becomes the holder, whose agent is the expression's nested source.
	 */
	private static void assignSources(Candidate c, LocalLinkClassifier llc, MPQAAgent writer, boolean chars) {
		MPQASentence sen = c.mpqaSentence;
		int n = sen.exprs.size();
		// New arrays are made on each call, one slot per expression; srcIndex stays 0 for every
		// expression not held by a node of the sentence.
		c.isWriter = new boolean[n];
		c.isImplicit = new boolean[n];
		c.srcIndex = new int[n];
		c.baseSrcScore = 0;
		ArrayList<DepNode> nodes = LocalLinkClassifier.findCandidates(sen);
		double[] ns = new double[NONLOCAL_CLASSES.size()];
		double[] ls = new double[LOCAL_CLASSES.size()];
		for (int i = 0; i < n; i++) {
			MPQAExpression expr = sen.exprs.get(i);
			Pair<MPQAExpression, MPQASentence> p = new Pair<MPQAExpression, MPQASentence>(expr, sen);
			FeatureList nfl = new FeatureList(llc.nonlocalDecl);
			llc.nonlocalExtractor.extractFeatures(p, nfl);
			llc.nonlocalCl.computeScoresRestricted(nfl, NONLOCAL_CLASSES, ns);
			int nl = 0;
			// Argmax over the nonlocal scores; the strict > keeps the first class on ties.
			for (int k = 1; k < ns.length; k++) if (ns[k] > ns[nl]) nl = k;
			// the nodes' T scores, the best of which holds the expression when it is local
			int best = -1;
			double bestScore = Double.NEGATIVE_INFINITY;
			FeatureList lfl = new FeatureList(llc.localDecl);
			llc.localExprExtractor.extractFeatures(p, lfl);
			Triple<MPQAExpression, DepNode, MPQASentence> tr = new Triple<MPQAExpression, DepNode, MPQASentence>(expr, null, sen);
			for (DepNode node : nodes) {
				tr.second = node;
				llc.localNodeExtractor.extractFeatures(tr, lfl);
				llc.localCl.computeScoresRestricted(lfl, LOCAL_CLASSES, ls);
				// Nodes are ranked by how far T beats F; best stays -1 when findCandidates returns
				// no nodes.
				if (ls[0] - ls[1] > bestScore) {
					bestScore = ls[0] - ls[1];
					best = node.position;
				}
			}
			String type = NONLOCAL_CLASSES.get(nl);
			double score = ns[nl];
			MPQAAgent holder = null;
			if (type.equals("W")) {
				c.isWriter[i] = true;
				holder = writer;
			} else if (type.equals("I")) {
				c.isImplicit[i] = true;
				holder = new MPQAAgent();
				holder.isImplicit = true;
			} else if (type.equals("0") && best > 0) {
				c.srcIndex[i] = best;
				// The node's T-F margin is added to the nonlocal score, e.g. 1.2 for class 0 plus
				// a margin of 0.5 adds 1.7 to baseSrcScore.
				score += bestScore;
				holder = new MPQAAgent();
				MPQAAgentInstance inst = new MPQAAgentInstance();
				inst.agent = holder;
				inst.span = new ArrayList<DepNode>();
				inst.span.add(sen.dg.nodes[best]);
				int[] o = offsets(inst.span, chars);
				inst.start = o[0];
				inst.end = o[1];
				inst.containingSentence = sen;
				holder.instances.add(inst);
			}
			// The chosen nonlocal score is summed for every expression, including E decisions and
			// local decisions without a node.
			c.baseSrcScore += score;
			if (holder != null) {
				// The chain starts with the writer: a writer decision gives [writer], and any
				// other holder gives [writer, holder].
				expr.nestedSource = new ArrayList<MPQAAgent>();
				if (holder != writer) expr.nestedSource.add(writer);
				expr.nestedSource.add(holder);
			}
		}
	}

	/** Polarity and intensity of the candidate's non-os expressions by the polarity model. */
	private static void assignPolarities(Candidate c, PolarityModel pm) {
		c.basePolScore = 0;
		double[] s = new double[1];
		for (MPQAExpression expr : c.mpqaSentence.exprs) {
			// Expressions of type os get no polarity or intensity and add nothing to basePolScore.
			if (expr.type.equals("os")) continue;
			SparseVector sv = BaselinePolarityClassifier.represent(expr, pm.enc);
			int pol = pm.polCl.classify(sv);
			int in = pm.intCl.classify(sv);
			expr.polarity = BaselinePolarityClassifier.decodePol(pol);
			expr.intensity = BaselinePolarityClassifier.decodeInt(in);
			// Restricting the scores to the chosen class puts that class's score in s[0].
			// basePolScore therefore sums the scores of the labels actually assigned.
			pm.polCl.computeScoresRestricted(sv, Arrays.asList(pol), s);
			c.basePolScore += s[0];
			pm.intCl.computeScoresRestricted(sv, Arrays.asList(in), s);
			c.basePolScore += s[0];
		}
	}

	/** Reranking features of each candidate, vectors sorted by key. */
	private static SparseVector[] represent(RerankingFE fe, ArrayList<Candidate> cands, boolean src, boolean pol) {
		// paths are searched in one prepared graph at a time
		if (!EPEReader.TREE_ONLY) EPEPaths.prepare(cands.get(0).mpqaSentence.dg);
		double[] lls = new double[cands.size()];
		for (int i = 0; i < lls.length; i++) lls[i] = cands.get(i).baseScore;
		// Base scores are normalized across the whole list, so a candidate's feature value depends
		// on the other candidates of its sentence.
		Reranker.normalize(lls, lls.length);
		SparseVector[] reps = new SparseVector[cands.size()];
		for (int i = 0; i < reps.length; i++) {
			Candidate c = cands.get(i);
			SparseVector sv = new SparseVector();
			fe.extractFeatures(c, lls[i], sv);
			if (src) fe.extractSourceFeatures(c, sv);
			if (pol) fe.extractPolarityFeatures(c, sv);
			// train combines these vectors with SparseVector.sortedSubtract.
			sv.sortIndices();
			reps[i] = sv;
		}
		return reps;
	}

	private static MPQAAgent findWriter(MPQAText text) {
		// When no writer agent exists, each call makes a new one with id "w"; it is not added to
		// text.agents.
		if (text.agents != null) for (MPQAAgent a : text.agents) if (a.isWriter) return a;
		MPQAAgent w = new MPQAAgent();
		w.isWriter = true;
		w.mpqaID = "w";
		return w;
	}

	/** The candidates of every sentence of texts that has a k-best block, with holders and polarities. */
	private static ArrayList<Pair<MPQASentence, ArrayList<Candidate>>> readCandidates(Iterator<MPQAText> texts,
			String candFile, int nseq, LocalLinkClassifier llc, PolarityModel pm) throws IOException {
		HashMap<String, LinkedList<KBest>> kbest = readKBest(candFile);
		ArrayList<Pair<MPQASentence, ArrayList<Candidate>>> out = new ArrayList<Pair<MPQASentence, ArrayList<Candidate>>>();
		int nMissing = 0;
		while (texts.hasNext()) {
			MPQAText text = texts.next();
			// A null text ends reading just as the end of the iterator does.
			if (text == null) break;
			System.out.println(text.source);
			MPQAAgent writer = findWriter(text);
			for (MPQASentence gold : text.sentences) {
				// The lookup key is the trimmed token string, the same key readKBest uses.
				// Sentences without a remaining block are counted and left out.
				LinkedList<KBest> l = kbest.get(gold.dg.toTokenString().trim());
				if (l == null || l.isEmpty()) {
					nMissing++;
					continue;
				}
				KBest kb = l.removeFirst();
				boolean chars = usesCharOffsets(gold);
				setGoldOffsets(gold, chars);
				if (llc != null) EPEPaths.prepare(gold.dg);
				ArrayList<Candidate> cands = makeCandidates(gold, kb, nseq, chars);
				// Sentences whose candidate list is empty are not returned, which represent relies
				// on.
				if (cands.isEmpty()) continue;
				for (Candidate c : cands) {
					if (llc != null) assignSources(c, llc, writer, chars);
					if (pm != null) assignPolarities(c, pm);
				}
				out.add(new Pair<MPQASentence, ArrayList<Candidate>>(gold, cands));
			}
		}
		if (nMissing > 0) System.err.println("Warning: " + nMissing + " sentences have no candidates in " + candFile);
		return out;
	}

	/**
	 * argv[3] lexicon, [8] k-best file, [9] candidates per sentence, [10], [11] holder and polarity
	 * assignments per candidate, [12] link model, [13] polarity model, [16..19] feature flags
	 * (bigrams, syntax, spans, semantics), [20] cost weights w1/w2/w3/w4 of expressions, links,
	 * polarity, intensity, [21] learner, [22] its arguments, [23] output model.
	 */
	public static void train(String[] argv, Iterator<MPQAText> texts) throws IOException {
		String candFile = argv[8];
		int nseq = Integer.parseInt(argv[9]);
		LocalLinkClassifier llc = LocalLinkClassifier.loadModel(argv[12]);
		PolarityModel pm = loadPolarityModel(argv[13]);
		RerankingFE fe = new RerankingFE(Boolean.parseBoolean(argv[16]), Boolean.parseBoolean(argv[17]),
				Boolean.parseBoolean(argv[18]), Boolean.parseBoolean(argv[19]));
		// Four weights separated by '/' are read, e.g. 1/1/0/0 for expressions and links only;
		// fewer parts fail here.
		String[] ws = argv[20].split("/");
		double[] w = new double[4];
		for (int i = 0; i < 4; i++) w[i] = Double.parseDouble(ws[i]);
		String algName = argv[21];
		String algArgs = argv[22];
		String modelFile = argv[23];
		System.out.println(fe);

		ArrayList<Pair<EncodedCandidateSet, Integer>> ts = new ArrayList<Pair<EncodedCandidateSet, Integer>>();
		for (Pair<MPQASentence, ArrayList<Candidate>> p : readCandidates(texts, candFile, nseq, llc, pm)) {
			MPQASentence gold = p.left;
			ArrayList<Candidate> cands = p.right;
			double[] costs = new double[cands.size()];
			double minCost = Double.POSITIVE_INFINITY, maxCost = Double.NEGATIVE_INFINITY;
			for (int i = 0; i < costs.length; i++) {
				costs[i] = cost(gold, cands.get(i).mpqaSentence, w);
				minCost = Math.min(minCost, costs[i]);
				maxCost = Math.max(maxCost, costs[i]);
			}
			// When all costs are equal, as with a single candidate, there is no preference to
			// learn, so the sentence is left out of training.
			if (minCost == maxCost) continue;
			// Costs are shifted so the best is 0: e.g. 0.6, 0.2, 0.4 become 0.4, 0, 0.2, and the
			// oracle is 1.
			for (int i = 0; i < costs.length; i++) costs[i] -= minCost;
			int oracle = CollectionUtils.minIndex(costs, costs.length);
			EncodedCandidateSet nb = new EncodedCandidateSet();
			nb.costs = costs;
			nb.reps = represent(fe, cands, llc != null, pm != null);
			SparseVector op = nb.reps[oracle];
			SparseVector[] diffs = new SparseVector[nb.reps.length];
			// Each row is replaced by its difference to the oracle's row, so the oracle's own row
			// subtracts to zero.
			for (int i = 0; i < diffs.length; i++) {
				diffs[i] = new SparseVector();
				SparseVector.sortedSubtract(diffs[i], nb.reps[i], op);
				diffs[i].trim();
			}
			nb.reps = diffs;
			ts.add(new Pair<EncodedCandidateSet, Integer>(nb, oracle));
		}
		System.out.println("Reranker training set size: " + ts.size());

		LearningAlgorithm alg = new AlgorithmFactory().create(algName, algArgs);
		Classifier<EncodedCandidateSet, Integer> cl = alg.train(new RerankingDefinition(), ts);
		// The extractor is written before the classifier; eval reads them in this order.
		ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(modelFile));
		oos.writeObject(fe);
		oos.writeObject(cl);
		oos.close();
	}

	/** Weighted sum of 1 - partial F1 of expressions, links, polarity and intensity. */
	static double cost(MPQASentence gold, MPQASentence guess, double[] w) {
		double c = 0;
		// A zero weight skips its comparison. With w = 1/1/0/0, expression F1 0.8 and link F1 0.5,
		// the cost is 0.2 + 0.5 = 0.7.
		if (w[0] != 0) c += w[0] * (1 - gold.compareExpressions(guess).getPartialF1());
		if (w[1] != 0) c += w[1] * (1 - gold.compareLinks(guess).getPartialF1());
		if (w[2] != 0) c += w[2] * (1 - gold.comparePolInt(guess, true).getPartialF1());
		if (w[3] != 0) c += w[3] * (1 - gold.comparePolInt(guess, false).getPartialF1());
		return c;
	}

	/**
	 * argv[2] lexicon, [7] k-best file, [8] candidates per sentence (-1 = all), [9], [10] holder
	 * and polarity assignments, [11] link model, [12] polarity model (may be null), [13] reranker
	 * model, [14] experiment id, [15] detailed, [17] true = take the first candidate.
	 */
	public static void eval(String[] argv, Iterator<MPQAText> texts) throws IOException {
		String candFile = argv[7];
		int nseq = Integer.parseInt(argv[8]);
		LocalLinkClassifier llc = LocalLinkClassifier.loadModel(argv[11]);
		PolarityModel pm = loadPolarityModel(argv[12]);
		// The shared arguments sit one position lower than in train, e.g. the k-best file at 7
		// instead of 8.
		boolean takeFirst = Boolean.parseBoolean(argv[17]);
		RerankingFE fe;
		Classifier<EncodedCandidateSet, Integer> cl;
		ObjectInputStream ois = new ObjectInputStream(Ax.openFileStream(argv[13]));
		try {
			fe = (RerankingFE) ois.readObject();
			cl = (Classifier<EncodedCandidateSet, Integer>) ois.readObject();
		} catch (ClassNotFoundException e) {
			throw new IOException(e);
		} finally {
			ois.close();
		}

		PRFStats exprStats = new PRFStats(), linkStats = new PRFStats(), polStats = new PRFStats();
		int nSen = 0;
		for (Pair<MPQASentence, ArrayList<Candidate>> p : readCandidates(texts, candFile, nseq, llc, pm)) {
			MPQASentence gold = p.left;
			ArrayList<Candidate> cands = p.right;
			int choice = 0;
			// takeFirst or a single candidate picks index 0, the first kept hypothesis of the
			// k-best block.
			if (!takeFirst && cands.size() > 1) {
				EncodedCandidateSet nb = new EncodedCandidateSet();
				// No gold costs are available here, so they are left at zero.
				nb.costs = new double[cands.size()];
				nb.reps = represent(fe, cands, llc != null, pm != null);
				choice = cl.classify(nb);
			}
			MPQASentence guess = cands.get(choice).mpqaSentence;
			exprStats.add(gold.compareExpressions(guess));
			linkStats.add(gold.compareLinks(guess));
			// Polarity is compared with true; intensity is not reported.
			polStats.add(gold.comparePolInt(guess, true));
			nSen++;
		}
		System.out.println("Sentences: " + nSen);
		System.out.println("Expressions:");
		exprStats.print();
		System.out.println("Links:");
		linkStats.print();
		System.out.println("Polarity:");
		polStats.print();
	}
}
