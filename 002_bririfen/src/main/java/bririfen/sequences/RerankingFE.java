/*
 * Turns one candidate analysis of a sentence, a list of annotated expressions over a dependency
 * graph, into a sparse feature vector for a reranker. extractFeatures clears the vector and stores
 * the base model score at index 1. It then runs the extractors chosen by the four constructor
 * flags and two fixed switches. Every other feature is a string name hashed to a long index, with
 * value 1 or a count. The pairwise extractors share shortestPaths and the first-parent tree walks,
 * while the public source and polarity extractors run separately and read per-expression arrays
 * and base scores from the candidate.
 */
package bririfen.sequences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import bririfen.io.DepPath;
import bririfen.io.EPEPaths;
import bririfen.io.MPQAExpression;

import se.evsavia.cs.nlp.depsrl.format.PAStructure;
import se.evsavia.cs.nlp.nlputils.annotations.Span;
import se.evsavia.cs.nlp.nlputils.core.CollectionUtils;
import se.evsavia.cs.nlp.nlputils.core.DoubleIntPair;
import se.evsavia.cs.nlp.nlputils.core.IntObjPair;
import se.evsavia.cs.nlp.nlputils.core.Ax;
import se.evsavia.cs.nlp.nlputils.depgraph.DepGraph;
import se.evsavia.cs.nlp.nlputils.depgraph.DepNode;
import se.evsavia.cs.nlp.nlputils.ml_long.SparseVector;
import se.evsavia.cs.nlp.nlputils.ml_long.SymbolEncoder;

public class RerankingFE implements Serializable {

	private static final long serialVersionUID = 0L;

	/**
	 * Each flag turns one extractor group on in extractFeatures; being instance fields they are
	 * serialized with the object, unlike the static encoder and debug flag.
	 */
	private boolean useBigrams;

	private boolean useSyntax;

	private boolean useSpans;

	private boolean useSemantics;

	/**
	 * Fixed switches: the inside-token count is always added and the connective features never
	 * run, whatever the constructor flags.
	 */
	private static final boolean COUNT_INSIDE = true;

	private static final boolean USE_DISC_CONN = false;

	public RerankingFE(boolean useBigrams, boolean useSyntax, boolean useSpans, boolean useSemantics) {
		this.useBigrams = useBigrams;
		this.useSyntax = useSyntax;
		this.useSpans = useSpans;
		this.useSemantics = useSemantics;
	}

	/**
	 * Clearing sv first means the vector holds this candidate's features only; index 1 holds
	 * baseScore, the slot the static encoder check reserves.
	 */
	public void extractFeatures(Candidate candidate, double baseScore, SparseVector sv) {
		sv.clear();
		sv.put(1, baseScore);
		if (useBigrams)
			extractBigrams(candidate, sv);
		if (useSyntax)
			extractPaths(candidate, sv);
		if (useSpans)
			extractSpanFeatures(candidate, sv);
		if (useSemantics)
			extractSemPaths(candidate, sv);

		if(COUNT_INSIDE) {
			countInsideTokens(candidate, sv);	
		}

		if(USE_DISC_CONN) {
			extractDiscConnFeatures(candidate, sv);	
		}
	}

	/**
	 * Sums the span lengths of expressions whose whole type string is ds or es, since matches
	 * needs a full match; e.g. a ds of 3 tokens and an es of 2 give 5.
	 */
	private void countInsideTokens(Candidate c, SparseVector sv) {
		int nInside = 0;
		for (MPQAExpression ex : c.mpqaSentence.exprs) {
			if (ex.type.matches("ds|es")) { // only ds and es expressions
				nInside += ex.span.size();
			}

		}
		putFeature("N_INSIDE_TOKENS", sv, nInside);
	}

	/**
	 * Buckets span lengths by polarity prefix, tested in the order p, neg, neu; expressions with
	 * no polarity or another prefix are skipped, and an empty bucket adds no feature.
	 */
	@SuppressWarnings("unused")
	private void countInsideTokensPol(Candidate c, SparseVector sv) {
		int nInsidePos = 0;
		int nInsideNeg = 0;
		int nInsideNeu = 0;
		for (MPQAExpression ex : c.mpqaSentence.exprs) {
			if(ex.polarity == null) continue;
			if (ex.polarity.startsWith("p"))
				nInsidePos += ex.span.size();
			else if (ex.polarity.startsWith("neg"))
				nInsideNeg += ex.span.size();
			else if (ex.polarity.startsWith("neu"))
				nInsideNeu += ex.span.size();
		}
		if (nInsidePos > 0) 
			putFeature("N_INSIDE_POS", sv, nInsidePos);
		if (nInsideNeg > 0) 
			putFeature("N_INSIDE_NEG", sv, nInsideNeg);
		if (nInsideNeu > 0) 
			putFeature("N_INSIDE_NEU", sv, nInsideNeu);
	}

	/**
	 * Reads the candidate's parallel arrays isWriter, isImplicit and srcIndex, indexed like exprs.
	 * Each unordered pair (i < j) gets one shared-source feature, then two features per kept
	 * shortest path: one carrying six t/f flags, one carrying both source strings.
	 */
	public void extractSourceFeatures(Candidate c, SparseVector sv) {
		ArrayList<MPQAExpression> el = c.mpqaSentence.exprs;
		DepGraph dg = c.mpqaSentence.dg;

		putFeature("srcBase", sv, c.baseSrcScore);

		for (int i = 0; i < el.size(); i++) {
			MPQAExpression s1 = el.get(i);
			for (int j = i + 1; j < el.size(); j++) {
				if (i == j)
					continue;
				MPQAExpression s2 = el.get(j);

				DepNode n1 = null;
				DepNode n2 = null;
				DepNode a = null;

				/* Shared source features */
				String shFeature = s1.type + ":" + s2.type;
				// The boolean prints as true or false, e.g. two expressions with the same srcIndex
				// give shs:true:<type1>:<type2>.
				shFeature = "shs:" + sharedSource(c, i, j) + ":" + shFeature;
				putFeature(shFeature, sv);
				/* End shared source features */

				ArrayList<Object[]> paths = shortestPaths(s1, s2, dg);
				for (Object[] t : paths) {
					String depPathStr = ((DepPath) t[3]).relString();

					String w1 = c.isWriter[i] ? "t" : "f";
					String w2 = c.isWriter[j] ? "t" : "f";
					String i1 = c.isImplicit[i] ? "t" : "f";
					String i2 = c.isImplicit[j] ? "t" : "f";
					// A srcIndex of zero or below counts as having no source node.
					String nn1 = c.srcIndex[i] > 0 ? "t" : "f";
					String nn2 = c.srcIndex[j] > 0 ? "t" : "f";

					String srcPathFeature = "src:" + s1.type + ":" + depPathStr + ":" + s2.type;
					srcPathFeature += w1 + w2 + i1 + i2 + nn1 + nn2;
					putFeature(srcPathFeature, sv);

					/**
					 * Variant: s1 type, dep path, s2 type
					 */
					String htpFeature = "src2:" + s1.type + ":" + depPathStr + ":" + s2.type;
					htpFeature += getSourceString(c, i, dg) + ":" + getSourceString(c, j, dg);
					putFeature(htpFeature, sv);
				}

			}
		}
		HashMap<DepNode, MPQAExpression> nodeToExpr = new HashMap<DepNode, MPQAExpression>();
		for (MPQAExpression ex : c.mpqaSentence.exprs) {
			for (DepNode n : ex.span)
				nodeToExpr.put(n, ex);
		}
	}

	/**
	 * Shared by all instances; when set, putFeature prints each feature name and value to standard
	 * output.
	 */
	public static boolean debug = false;

	/**
	 * Caps on how many tied paths shortestPaths keeps per pair and on the cost bound passed to
	 * each path search.
	 */
	private static final int MAX_PATHS = 4;
	private static final int MAX_PATH_LEN = 8;

	/**
	 * Runs over ordered pairs, so each unordered pair is seen twice with roles swapped. Only os
	 * expressions may lack a polarity, and a pair with one is skipped; any other missing polarity
	 * throws.
	 */
	public void extractPolarityFeatures(Candidate c, SparseVector sv) {
		ArrayList<MPQAExpression> el = c.mpqaSentence.exprs;
		DepGraph dg = c.mpqaSentence.dg;

		putFeature("polBase", sv, c.basePolScore);

		int nop = 0;
		for(MPQAExpression e : el) if(!e.type.equals("os")) nop++;

		if (debug) {
			System.out.println("Expressions:");
			System.out.println(el);
		}

		/**
		 * Create fast lookup table from nodes to expressions
		 */
		HashMap<DepNode, MPQAExpression> inverse = new HashMap<DepNode, MPQAExpression>();
		// When spans overlap, the expression later in the list owns the shared node.
		for (MPQAExpression expr : c.mpqaSentence.exprs)
			for (DepNode n : expr.span) {
				inverse.put(n, expr);
			}

		for (int i = 0; i < el.size(); i++) {
			MPQAExpression s1 = el.get(i);
			String pol1 = s1.polarity;							
			if (pol1 == null && !s1.type.equals("os"))
				throw new RuntimeException("no polarity assigned");
			for (int j = 0; j < el.size(); j++) {
				if (i == j)
					continue;
				MPQAExpression s2 = el.get(j);
				String pol2 = s2.polarity;
				if (pol2 == null && !s2.type.equals("os"))
					throw new RuntimeException("no polarity assigned");

				if (pol1 == null || pol2 == null)
					continue;

				/**
				 * Pairs of polarities
				 */
				String pairF = "polp:" + pol1 + ":" + pol2;
				putFeature(pairF, sv);

				ArrayList<Object[]> paths = shortestPaths(s1, s2, dg);
				for (Object[] t : paths) {
					String depPathStr = ((DepPath) t[3]).relString();

					String polPathF = "polpath:" + pol1 + ":" + depPathStr + ":" + pol2;
					putFeature(polPathF, sv);
				}

				/**
				 * [A|B] -> ...
				 */
				DepNode n1 = (DepNode) paths.get(0)[0];
				DepNode n2 = (DepNode) paths.get(0)[1];
				DepNode a = (DepNode) paths.get(0)[2];

				if (n1 == a) {
					boolean foundIntervening = false;
					/**
					 * Look for intervening expression, i.e. other than s1, s2 
					 */					
					foundIntervening = hasInterveningExpression(inverse, s1, s2, n2, n1, null);

					if (!foundIntervening) {

						putFeature("pdom:" + pol1 + "->" + pol2, sv);

						putFeature("pdom:" + pol1 + "/" + n1.word.toLowerCase() + "->" + pol2, sv);
						putFeature("pdom:" + pol1 + "->" + pol2 + "/" + n2.word.toLowerCase(), sv);
						putFeature("pdom:" + pol1 + "/" + n1.word.toLowerCase() + "->" + pol2 + "/" + n2.word.toLowerCase(), sv);
					}
				} else if (n2 == a) {
					boolean foundIntervening = false;
					/**
					 * Look for intervening expression, i.e. other than s1, s2 
					 */
					foundIntervening = hasInterveningExpression(inverse, s1, s2, n1, n2, null);

					if (!foundIntervening) {

						putFeature("pdom:" + pol2 + "->" + pol1, sv);

						putFeature("pdom:" + pol2 + "/" + n2.word.toLowerCase() + "->" + pol1, sv);
						putFeature("pdom:" + pol2 + "->" + pol1 + "/" + n1.word.toLowerCase(), sv);
						putFeature("pdom:" + pol2 + "/" + n2.word.toLowerCase() + "->" + pol1 + "/" + n1.word.toLowerCase(), sv);
					}
				}

				// Emitted for every pair with polarities, dominant or not, using the first path's
				// end words.
				String polLex = "pollex:" + pol1 + "/" + n1.word.toLowerCase() + ":" + pol2 + "/" + n2.word.toLowerCase();
				putFeature(polLex, sv);

			}
		}
	}

	/**
	 * Checks run in a fixed order, so a writer flag wins over implicit and over a node index; e.g.
	 * srcIndex 5 with both flags false gives node 5's lowercased word, and nothing set gives E.
	 */
	private String getSourceString(Candidate c, int i, DepGraph dg) {
		if (c.isWriter[i])
			return "W";
		if (c.isImplicit[i])
			return "I";
		if (c.srcIndex[i] > 0)
			return dg.nodes[c.srcIndex[i]].word.toLowerCase();
		return "E";
	}

	/**
	 * Decided by i's kind alone: a writer matches only a writer, implicit only implicit, a node
	 * index only the same index; when i has none of these the result is false even if j also has
	 * none.
	 */
	private boolean sharedSource(Candidate c, int i, int j) {
		if (c.isWriter[i])
			return c.isWriter[j];
		if (c.isImplicit[i])
			return c.isImplicit[j];
		if (c.srcIndex[i] > 0)
			return c.srcIndex[i] == c.srcIndex[j];
		return false;
	}

	/**
	 * Sorting the two types makes the key order-free, e.g. es with ds gives BG2:ds_es either way;
	 * with ordered pairs each unordered pair is put twice under one key.
	 */
	private static void extractBigrams(Candidate c, SparseVector sv) {
		ArrayList<MPQAExpression> el = c.mpqaSentence.exprs;
		for (int i = 0; i < el.size(); i++) {
			for (int j = 0; j < el.size(); j++) {
				if (i == j)
					continue;
				MPQAExpression s1 = el.get(i);
				MPQAExpression s2 = el.get(j);
				String bigram;
				if (s1.type.compareTo(s2.type) < 0)
					bigram = s1.type + "_" + s2.type;
				else
					bigram = s2.type + "_" + s1.type;

				sv.put(hash("BG2:" + bigram), 1);
			}
		}
	}

	/**
	 * Every expression puts the same key UG2 with value 1.
	 */
	@SuppressWarnings("unused")
	private static void extractUnigrams(Candidate c, SparseVector sv) {
		for (MPQAExpression s : c.mpqaSentence.exprs) {

			String unigram = "UG2";

			sv.put(hash(unigram), 1);
		}
	}

	/**
	 * Follows only each node's first parent. The first loop records each node on n1's chain with
	 * its distance from n1; the second climbs from n2 until it meets a recorded node and returns
	 * it with the summed distance. E.g. n1 two steps below A and n2 one step below A give 3 and A.
	 * If the chains never meet it throws, and the n1 it prints is then the top of n1's chain.
	 */
	private static IntObjPair<DepNode> findCommonAncestor(DepNode n1, DepNode n2) {
		HashMap<DepNode, Integer> m = new HashMap<DepNode, Integer>();
		int steps = 0;
		while (true) {
			m.put(n1, steps);
			if (n1.parents.length == 0)
				break;
			n1 = n1.parents[0];
			steps++;
		}
		steps = 0;
		while (true) {
			Integer otherSteps = m.get(n2);
			if (otherSteps != null)
				return new IntObjPair<DepNode>(otherSteps + steps, n2);
			if (n2.parents.length == 0) {
				System.out.println(n1);
				System.out.println(n2);
				throw new RuntimeException("coulnd't find ancestor");
			}
			n2 = n2.parents[0];
			steps++;
		}
	}

	/**
	 * Tries every node pair across the two spans and keeps the one with the smallest first-parent
	 * distance; strict less-than keeps the earliest pair on ties. Returns {node of s1, node of s2,
	 * their ancestor}, with nulls if a span is empty.
	 */
	private static DepNode[] findClosestNodesOld(MPQAExpression s1, MPQAExpression s2,
			DepGraph dg) {
		int minLength = Integer.MAX_VALUE;
		DepNode bestN1 = null;
		DepNode bestN2 = null;
		DepNode bestAnc = null;

		for (DepNode n1 : s1.span)
			for (DepNode n2 : s2.span) {
				IntObjPair<DepNode> p = findCommonAncestor(n1, n2);
				if (p.left < minLength) {
					minLength = p.left;
					bestAnc = p.right;
					bestN1 = n1;
					bestN2 = n2;
				}
			}

		return new DepNode[] { bestN1, bestN2, bestAnc };
	}

	/**
	 * Calls EPEPaths.prepare on the graph, then searches every node pair, each search bounded by
	 * the lower of MAX_PATH_LEN and the best cost so far. It keeps up to MAX_PATHS paths of the
	 * lowest cost: if one pair yields costs 2, 2, 3 and a later pair 2, three cost-2 paths are
	 * kept, and a later cost-1 path replaces them all. It throws when nothing is found, so callers
	 * may read element 0.
	 */
	@SuppressWarnings("unchecked")
	private static ArrayList<Object[]> shortestPaths(MPQAExpression s1, MPQAExpression s2,
			DepGraph dg) {
		double minLength = Double.MAX_VALUE;
		ArrayList<DepPath> bestPaths = new ArrayList<DepPath>();

		EPEPaths.prepare(dg);
		for (DepNode n1 : s1.span)
			for (DepNode n2 : s2.span) {
				double upperBound = Double.min(MAX_PATH_LEN, minLength);

				DepPath[] ps = EPEPaths.findPaths(n1, n2, MAX_PATHS, upperBound);

				// ps[0] must be non-null here. Costs are doubles, so ties go through Ax.equal. A
				// tie appends to the kept list, while a cheaper path replaces it.
				if (Ax.equal(minLength, ps[0].cost)) {
					for (DepPath p : ps) {
						if (p == null)
							break;
						if (bestPaths.size() >= MAX_PATHS)
							break;
						if (!Ax.equal(minLength, p.cost))
							break;

						bestPaths.add(p);
					}

				} else if (ps[0].cost < minLength) {
					minLength = ps[0].cost;
					bestPaths.clear();
					for (DepPath p : ps) {
						if (p == null)
							break;
						if (bestPaths.size() >= MAX_PATHS)
							break;
						if (!Ax.equal(minLength, p.cost))
							break;

						bestPaths.add(p);
					}

				}
			}
		if (bestPaths.isEmpty())
			throw new RuntimeException("?");

		// Each path is split by walking its prev links back from the end node n2: the first link
		// flagged isParent, or else the start, gives the top node a, and the start gives n1.
		// Entries are {n1, n2, a, path}, read by position in callers.
		ArrayList<Object[]> out = new ArrayList<Object[]>();
		for (DepPath p : bestPaths) {
			DepPath pp = p;

			DepNode n1, n2, a;

			n2 = p.n;
			while (p.prev != null && !p.isParent)
				p = p.prev;
			a = p.n;
			while (p.prev != null)
				p = p.prev;
			n1 = p.n;

			out.add(new Object[] { n1, n2, a, pp });
		}

		return out;
	}

	/**
	 * Appends relation labels from n1 up its first-parent chain to ancestor, a bar, then n2's
	 * labels; e.g. n1 two steps below with relations r1, r2 and n2 one step below with r3 give
	 * r1_r2_|r3_. ancestor must lie on both first-parent chains.
	 */
	private static String depPath(DepNode n1, DepNode n2, DepNode ancestor) {
		StringBuilder sb = new StringBuilder();
		while (n1 != ancestor) {
			sb.append(n1.relations[0] + "_");
			n1 = n1.parents[0];
		}
		sb.append("|");
		while (n2 != ancestor) {
			sb.append(n2.relations[0] + "_");
			n2 = n2.parents[0];
		}
		return sb.toString();
	}

	/**
	 * Searches upward through every parent, not only the first, from `from` toward `to`, with seen
	 * stopping revisits. It returns false at once when `to` is a direct parent; otherwise the
	 * first parent that belongs to neither s1 nor s2 makes it true, including a node in no
	 * expression, since the null lookup differs from both. Callers pass null for seen to start a
	 * fresh search.
	 */
	private static boolean hasInterveningExpression(
			HashMap<DepNode, MPQAExpression> inverse,
			MPQAExpression s1, MPQAExpression s2, DepNode from, DepNode to,
			HashSet<DepNode> seen) {
		if (seen == null)
			seen = new HashSet<DepNode>();
		if (seen.contains(from))
			return false;
		seen.add(from);

		if (from == to)
			return false;

		if (CollectionUtils.contains(from.parents, to))
			return false;

		for (DepNode n : from.parents) {
			MPQAExpression intExpr = inverse.get(n);
			if (intExpr != s1 && intExpr != s2)
				return true;
			if (hasInterveningExpression(inverse, s1, s2, n, to, seen))
				return true;
		}
		return false;
	}

	/**
	 * Returns true if some node of e2 has a parent inside e1.
	 */
	private static boolean dominatesDirectly(MPQAExpression e1, MPQAExpression e2) {
		HashSet<DepNode> e1ns = new HashSet<DepNode>(e1.span);
		for(DepNode n : e2.span) 
			for(DepNode p : n.parents) 
				if(e1ns.contains(p))
					return true;
		return false;
	}

	/**
	 * Unordered pairs only, as j starts at i + 1. Path features come from every kept path; the
	 * dominance feature uses the first path's end nodes and tests s1 over s2 first, so when each
	 * dominates the other only s1 -> s2 is emitted.
	 */
	private static void extractPaths(Candidate c, SparseVector sv) {
		ArrayList<MPQAExpression> el = c.mpqaSentence.exprs;
		DepGraph dg = c.mpqaSentence.dg;

		for (int i = 0; i < el.size(); i++) {
			MPQAExpression s1 = el.get(i);
			for (int j = i + 1; j < el.size(); j++) {
				MPQAExpression s2 = el.get(j);

				ArrayList<Object[]> paths = shortestPaths(s1, s2, dg);
				for (Object[] t : paths) {
					String depPathStr = ((DepPath) t[3]).relString();
					DepNode n1 = (DepNode) t[0];
					DepNode n2 = (DepNode) t[1];

					String depPathFeature = "p:" + s1.type + "-" + depPathStr + "-" + s2.type;
					putFeature(depPathFeature, sv);
					String depPathWordFeature = "pw:" + s1.type + "|" + n1.word.toLowerCase() + "|" + depPathStr +
							"|" 
							+ n2.word.toLowerCase() + "|" + s2.type;
					putFeature(depPathWordFeature, sv);
				}

				DepNode n1 = (DepNode) paths.get(0)[0];
				DepNode n2 = (DepNode) paths.get(0)[1];

				String dominanceFeature = null;
				if (dominatesDirectly(s1, s2)) {
					dominanceFeature = "dom_w:" + s1.type + "/" + n1.word.toLowerCase() + "->" + (s2.type) + "/" + n2.word.toLowerCase();
				} else if (dominatesDirectly(s2, s1)) {
					dominanceFeature = "dom_w:" + s2.type + "/" + n2.word.toLowerCase() + "->" + (s1.type) + "/" + n1.word.toLowerCase();
				}					

				if(dominanceFeature != null) 
					putFeature(dominanceFeature, sv);					
			}

		}
	}

	/**
	 * Uses the first and last span entries as start and end words; an empty span would throw at
	 * get(0).
	 */
	private static void extractSpanFeatures(Candidate c, SparseVector sv) {
		for (MPQAExpression ex : c.mpqaSentence.exprs) {
			ArrayList<DepNode> ns = ex.span;
			String startWord = ns.get(0).word.toLowerCase();
			String endWord = ns.get(ns.size() - 1).word.toLowerCase();
			putFeature("st:"+ex.type+":"+startWord, sv);
			putFeature("en:"+ex.type+":"+endWord, sv);
			putFeature("st_en:"+ex.type+":"+startWord+":"+endWord, sv);
		}
	}

	/**
	 * Only the first expression whose span holds the predicate is used, as the break closing its
	 * block ends the search. For each argument, the first expression containing it gives the
	 * prd_al_l feature.
	 */
	private static void extractSemPaths(Candidate c, SparseVector sv) {
		HashMap<DepNode, MPQAExpression> nodeToExpr = new HashMap<DepNode, MPQAExpression>();
		for (MPQAExpression ex : c.mpqaSentence.exprs) {
			for (DepNode n : ex.span)
				nodeToExpr.put(n, ex);
		}

		/**
		 * Features from predicate-argument structures whose predicate lies in an expression.
		 */
		for (PAStructure pa : c.mpqaSentence.pas) {
			int predPosition = pa.pred.position - 1; //starts at 1

			for (MPQAExpression s : c.mpqaSentence.exprs) {
				if (s.span.contains(pa.pred)) {
					putFeature("prd:" + s.type + ":" + pa.lemma, sv);

					for (int i = 0; i < pa.argLabels.size(); i++) {
						String al = pa.argLabels.get(i);
						putFeature("prd_al:" + s.type + ":" + pa.lemma + ":" + al, sv);

						DepNode arg = pa.args.get(i);
						for (MPQAExpression s2 : c.mpqaSentence.exprs) {
							if (s2.span.contains(arg)) {
								putFeature("prd_al_l:" + s.type + ":" + al + ":" + s2.type, sv);
								break;
							}
						}

					}

					/* Expressions reached through an argument of the predicate */
					mid: for (MPQAExpression s2 : c.mpqaSentence.exprs) {
						if (s == s2)
							continue;
						// Links s to s2 through an argument: from s2's closest node it climbs
						// first parents until it reaches a node in pa.args or the common ancestor,
						// dropping s2 if the climb passes a third expression; the s side then
						// climbs to the ancestor under the same test. E.g. if the parent of s2's
						// node is argument 0, label 0 is used.
						DepNode[] ns = findClosestNodesOld(s, s2, c.mpqaSentence.dg);
						DepNode n1 = ns[0];
						DepNode n2 = ns[1];
						DepNode anc = ns[2]; // common ancestor

						int ix;
						// ix is recomputed after every step, so both the start node and the
						// ancestor itself can match as arguments; ix stays -1 when no node on the
						// climb is one.
						for (ix = pa.args.indexOf(n2); ix == -1 && n2 != anc; ix = pa.args.indexOf(n2)) {
							n2 = n2.parents[0];
							MPQAExpression s_n2 = nodeToExpr.get(n2);
							if (s_n2 != null && s_n2 != s && s_n2 != s2)
								continue mid;
						}
						while (n1 != anc) {
							n1 = n1.parents[0];
							MPQAExpression s_n1 = nodeToExpr.get(n1);
							if (s_n1 != null && s_n1 != s && s_n1 != s2) {
								ix = -1;
								break;
							}
						}

						if (ix == -1)
							continue;
						String al = pa.argLabels.get(ix);
						putFeature("prd_al2_l:" + s.type + ":" + al + ":" + s2.type, sv);

					}

					break;
				}
			}
		}

	}

	/**
	 * Throws when the sentence has no connective list. Span token offsets are shifted by one to
	 * index dg.nodes, so token 0 maps to nodes[1]; the scan between expressions indexes dg.nodes
	 * by node position.
	 */
	private void extractDiscConnFeatures(Candidate c, SparseVector sv) {
		if(c.mpqaSentence.discConns == null) throw new IllegalArgumentException("No connectives!");
		HashMap<DepNode,String> nodeToSense = new HashMap<DepNode,String>();
		for(Span sp : c.mpqaSentence.discConns) {
			for(int i = sp.tokenStart; i < sp.tokenEnd; i++)		
				nodeToSense.put(c.mpqaSentence.dg.nodes[i+1],sp.label);
		}

		ArrayList<MPQAExpression> el = c.mpqaSentence.exprs;
		DepGraph dg = c.mpqaSentence.dg;

		boolean found = false;
		for (int i = 0; i < el.size(); i++) {
			MPQAExpression s1 = el.get(i);
			String pol1 = s1.polarity;
			if (pol1 == null && !s1.type.equals("os"))
				throw new RuntimeException("no polarity assigned");
			for (int j = 0; j < el.size(); j++) {
				if (i == j)
					continue;
				MPQAExpression s2 = el.get(j);
				String pol2 = s2.polarity;
				if (pol2 == null && !s2.type.equals("os"))
					throw new RuntimeException("no polarity assigned");
				DepNode[] ns = findClosestNodesOld(s1, s2, dg);
				String lm0 = ns[0].lemma.toLowerCase();
				String lm1 = ns[1].lemma.toLowerCase();

				// For neighbours in the list, s2 must start after s1 ends or this throws; each
				// connective node strictly between them adds sense features, e.g. s1 ending at
				// position 4 and s2 starting at 7 scans positions 5 and 6.
				if(j == i+1) {
					DepNode r1 = s1.span.get(s1.span.size()-1);
					DepNode l2 = s2.span.get(0);
					if(l2.position <= r1.position)
						throw new RuntimeException("!!!");
					for(int k = r1.position+1; k < l2.position; k++) {
						DepNode n = dg.nodes[k];
						String sense = nodeToSense.get(n);
						if(sense != null) {
							putFeature("dc_sense_betw:" + s1.type + "/" + sense + "/" + s2.type, sv);
							String polSenseBetween = "dc_pol_sense_betw:"+pol1 +"/"+sense+"/"+pol2;
							putFeature(polSenseBetween, sv);
							String polTypeSenseBetween = "dc_pol_type_sense_betw:"+pol1 +"/"+sense+"/"+pol2+"/"+s1.type+"/"+s2.type;
							putFeature(polTypeSenseBetween, sv);

							found = false;
						}
					}
				}

				// Climbs from s1's closest node toward the common ancestor, excluding both ends,
				// then looks up the ancestor itself; the ancestor is only examined when s1's node
				// is not already it.
				DepNode n = ns[0];
				if(n != ns[2]) {
					for (n = n.parents[0];	n != ns[2];	n = n.parents[0]) {
						String sense = nodeToSense.get(n);
						if(sense != null) {
							putFeature("edct:" + s1.type + "/" + s2.type + "/" + sense, sv);
							putFeature("pdcp:" + pol1 + "/" + pol2 + "/" + sense, sv);
							putFeature("edctw:" + s1.type + "/" + s2.type + "/" + sense + "/" + n.word.toLowerCase(), sv);
							putFeature("pdcpw:" + pol1 + "/" + pol2 + "/" + sense + "/" + n.word.toLowerCase(), sv);
							putFeature("epdcpw:" + s1.type + "/" + pol1 + "/" + s2.type + "/" + pol2 + "/" + sense + "/" + n.word.toLowerCase(), sv);
							putFeature("pdcplex:" + pol1 + "/" + pol2 + "/" + sense + "/" + lm0 + "/" + lm1, sv);

							putFeature("pdcpwlex:" + pol1 + "/" + pol2 + "/" + sense + "/" + n.word.toLowerCase() + "/" + lm0 + "/" + lm1, sv);

							found = true;
						}
					}
					String sense = nodeToSense.get(n);
					if(sense != null) {					
						putFeature("edct:" + s1.type + "/" + s2.type + "/" + sense, sv);
						putFeature("pdcp:" + pol1 + "/" + pol2 + "/" + sense, sv);
						putFeature("edctw:" + s1.type + "/" + s2.type + "/" + sense + "/" + n.word.toLowerCase(), sv);
						putFeature("pdcpw:" + pol1 + "/" + pol2 + "/" + sense + "/" + n.word.toLowerCase(), sv);
						putFeature("epdcpw:" + s1.type + "/" + pol1 + "/" + s2.type + "/" + pol2 + "/" + sense + "/" + n.word.toLowerCase(), sv);

						putFeature("pdcplex:" + pol1 + "/" + pol2 + "/" + sense + "/" + lm0 + "/" + lm1, sv);

						putFeature("pdcpwlex:" + pol1 + "/" + pol2 + "/" + sense + n.word.toLowerCase() + "/" + lm0 + "/" + lm1, sv);

						found = true;
					}
				}

				// The s2 side climbs the same way but stops before the ancestor.
				n = ns[1];
				if(n != ns[2]) {
					for (n = n.parents[0];	n != ns[2];	n = n.parents[0]) {
						String sense = nodeToSense.get(n);
						if(sense != null) {
							putFeature("edct:" + s1.type + "/" + s2.type + "/" + sense, sv);
							putFeature("pdcp:" + pol1 + "/" + pol2 + "/" + sense, sv);
							putFeature("edctw:" + s1.type + "/" + s2.type + "/" + sense + "/" + n.word.toLowerCase(), sv);
							putFeature("pdcpw:" + pol1 + "/" + pol2 + "/" + sense + "/" + n.word.toLowerCase(), sv);
							putFeature("epdcpw:" + s1.type + "/" + pol1 + "/" + s2.type + "/" + pol2 + "/" + sense + "/" + n.word.toLowerCase(), sv);
							putFeature("pdcplex:" + pol1 + "/" + pol2 + "/" + sense + "/" + lm0 + "/" + lm1, sv);
							putFeature("pdcpwlex:" + pol1 + "/" + pol2 + "/" + sense + n.word.toLowerCase() + "/" + lm0 + "/" + lm1, sv);

							found = true;
						}
					}
				}

			}
		}

		debug = false;
	}

	/**
	 * The static block requires this fresh encoder to give its first symbol index 1, the slot
	 * extractFeatures fills with the base score; all other features bypass it and are hashed.
	 */
	private static SymbolEncoder enc = new SymbolEncoder();
	static {
		if (enc.encode("(base model score)") != 1)
			throw new RuntimeException("!!!");
	}

	/**
	 * Binary feature: value 1 at the hashed index.
	 */
	private static void putFeature(String f, SparseVector sv) {
		if (debug)
			System.out.println(f + ": 1.0");
		sv.put(hash(f), 1);
	}

	/**
	 * Same with an explicit value, used for base scores and counts.
	 */
	private static void putFeature(String f, SparseVector sv, double val) {
		if (debug)
			System.out.println(f + ": " + val);
		sv.put(hash(f), val);
	}

	/**
	 * Always throws IllegalStateException; hashed indices can be any long value.
	 */
	public static long getMaxFeatureIndex() {
		throw new IllegalStateException("illegal");
	}

	/**
	 * Numbers the list from 1 and looks up each pair's right value in the encoder's inverse table,
	 * printing that name beside the left value.
	 */
	public static void printProminentFeatures(List<DoubleIntPair> l) {
		int index = 0;
		ArrayList<String> encInv = enc.inverse();
		for (DoubleIntPair p : l) {
			index++;
			System.out.println(index + ":\t" + p.left + "\t" + encInv.get(p.right));
		}
	}

	/**
	 * One-at-a-time hash of the feature name, used as the feature index.
	 */
	private static long hash(String s) {
		// Each character is added and mixed by shifts and xor, then three final steps spread the
		// bits; long arithmetic wraps on overflow and >> keeps the sign, so an index can be
		// negative. The same name always gives the same index, while different names may share
		// one.
		long hash = 0;
		int l = s.length();
		for (int i = 0; i < l; i++) {
			hash += s.charAt(i);
			hash += hash << 10;
			hash ^= hash >> 6;
		}
		hash += hash << 3;
		hash ^= hash >> 11;
		hash += hash << 15;
		return hash;
	}

	@Override
	public String toString() {
		return "FE:"+this.useBigrams + "/" + this.useSyntax + "/" + this.useSpans + "/" + this.useSemantics;
	}

}
