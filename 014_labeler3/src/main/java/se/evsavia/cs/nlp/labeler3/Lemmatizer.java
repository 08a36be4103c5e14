package se.evsavia.cs.nlp.labeler3;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

import se.evsavia.cs.nlp.nlputils.core.Pair;
import se.evsavia.cs.nlp.nlputils.core.SetMap;
import se.evsavia.cs.nlp.nlputils.depgraph.DepGraph;
import se.evsavia.cs.nlp.nlputils.depgraph.DepNode;
import se.evsavia.cs.nlp.nlputils.depgraph.ImportCoNLLFormat;
import se.evsavia.cs.nlp.nlputils.framenet.FrameNet;
import se.evsavia.cs.nlp.nlputils.framenet.LexUnit;
import se.evsavia.cs.nlp.nlputils.framenet.Lexeme;

class Lemmatizer {

	/** Map of lemmas. word form + tab + POS -> lemma */
	private HashMap<String, String> table = new HashMap<String, String>();

	/** Mapping lemma.pos -> frames not found in FrameNet */
	private SetMap<String, String> extraFNLemmas = new SetMap<String, String>();
	
	private SetMap<String, String> extra1 = new SetMap<String, String>();
	
	/**
	 * POSs of the lexical units that are kept. If null, there is no restriction.
	 */
	private Set<String> usedPOSs;
	
	private static final boolean USE_EXTRA1 = false;
	
	static final boolean NO_RULES = false;
	
	static final String FN_FILE = "/slask/semeval/semeval/v1/frXML/frames.xml";
	static final String FN_REL_FILE = "/slask/semeval/semeval/v1/frXML/frRelation.xml";
	
	/**
	 * Initializes a new lemmatizer from a stream with a morphological dictionary. The format of this dictionary
	 * is lines of the form:
	 * 
	 * <pre>
	 * word_form<tab>PoS_tag<tab>lemma<tab>additional_attributes<tab>...
	 * </pre>
	 * 
	 * @param in the stream.
	 * @throws IOException if there was an I/O error.
	 */
	Lemmatizer(InputStream in) throws IOException {
		System.err.println("Loading morphology dictionary...");
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		
		String line = br.readLine();
		while (line != null) {
			String[] tokens = line.split("\t");
			// The key is form, tab, tag; e.g. "ran\tVBD" maps to "run". A line with fewer than
			// three tab-separated fields throws, and a later duplicate key overwrites the earlier
			// lemma.
			table.put(tokens[0] + "\t" + tokens[1], tokens[2]);
			line = br.readLine();
		}
		System.err.println("Done.");
	}
	
	/**
	 * Initializes a new lemmatizer from a named file with a morphological dictionary. The format of this dictionary
	 * is lines of the form:
	 * 
	 * <pre>
	 * word_form<tab>PoS_tag<tab>lemma<tab>additional_attributes<tab>...
	 * </pre>
	 * 
	 * @param file the filename of the dictionary.
	 * @throws IOException if there was an I/O error.
	 */
	Lemmatizer(String file) throws IOException {
		this(new ByteArrayInputStream(Files.readAllBytes(Paths.get(file))));
	}
	
	/**
	 * Initializes a new lemmatizer from two named files: a morphological dictionary and a supplementary
	 * dictionary. The format of the morphological dictionary is lines of the form:
	 * 
	 * <pre>
	 * word_form<tab>PoS_tag<tab>lemma<tab>additional_attributes<tab>...
	 * </pre>
	 * 
	 * while the format of the supplementary dictionary is lines of the form
	 * 
	 * <pre>
	 * lemma.part_of_speech<tab>frame
	 * </pre>
	 * 
	 * @param file the filename of the dictionary.
	 * @param addFile the filename of the supplementary dictionary.
	 * @param usedPOSs The POSs used in the frame lexicon
	 * @throws IOException if there was an I/O error.
	 */
	Lemmatizer(String file, String addFile, Set<String> usedPOSs) throws IOException {
		this(file);
		if (addFile != null) {
			Scanner scan = new Scanner(new File(addFile));
			try {
				while (scan.hasNextLine()) {
					// Each line needs at least two tab-separated fields, or the split throws.
					String[] tokens = scan.nextLine().split("\t");
					extraFNLemmas.put(tokens[0], tokens[1]);
				}
			} finally {
				scan.close();
			}
		}
		// Null means every POS is kept by filter.
		this.usedPOSs = usedPOSs;
	}
	
	/**
	 * Converts a Penn Treebank PoS tag to the corresponding FrameNet PoS tag.
	 * 
	 * @param pennPos the Penn Treebank tag to convert.
	 * @return the corresponding FrameNet tag, or <code>null</code> if no such tag exists.
	 */
	public String pennToFNPos(String pennPos) {
		if (pennPos.startsWith("V") || pennPos.equals("MD") || pennPos.equals("AUX")) return "v";
		if (pennPos.startsWith("N")) return "n";
		if (pennPos.startsWith("JJ")) return "a";
		if (pennPos.startsWith("RB")) return "adv";
		if (pennPos.matches("IN|TO")) return "prep";
		// Exact match only: "DT", not "PDT" or "WDT".
		if (pennPos.matches("DT")) return "art";
		return null;
	}
	
	/**
	 * Lemmatizes a word with a Penn-style PoS tag. 
	 * 
	 * @param node a node for which a lemma is needed.
	 * @param g The dependency graph that the node belongs to.
	 * @return the lemma, followed by its PoS, or <code>null</code> if none could be found.
	 */
	public Pair<String, String> lookup(DepNode node, DepGraph g) {

		// "according to" is treated as a preposition
		if (node.word.matches("[Aa]ccording") && node.position < g.nodes.length-1 && g.nodes[node.position+1].word.matches("to")) {
			return new Pair<String, String>("according", "prep");
		}
		
		String word = node.word;
		String pennPos = node.pos;
		
		// These two words get fixed lemma and POS whatever their tag.
		if (word.matches("[Ee]very")) return new Pair<String, String>("every", "prep");
		if (word.matches("[Aa]nother")) return new Pair<String, String>("another", "a");
		
		String pos = null;
		
		if (pennPos.startsWith("V") || pennPos.equals("MD") || pennPos.equals("AUX")) pos = "v";
		else if (pennPos.startsWith("N")) pos = "n";
		else if (pennPos.startsWith("JJ")) pos = "a";
		else if (pennPos.startsWith("RB")) pos = "adv";
		else if (pennPos.matches("IN|TO")) pos = "prep";
		else if (pennPos.matches("DT")) pos = "art";
		else return null;
		
		// Covers "ca" as the modal left over when "can't" is split into "ca" + "n't".
		if (pennPos.equals("MD") && word.matches("[Cc]a")) return new Pair<String, String>("can", "v");
		if (pennPos.startsWith("AUX")) {
			// The lowercased form is also used by the steps below.
			word = word.toLowerCase();
			if (word.matches("has|had|have|having|'ve|'d")) return new Pair<String, String>("have", "v");
			if (word.matches("am|is|are|be|been|being|'m|'s|'re|was|were")) return new Pair<String, String>("be", "v");
			if (word.matches("do|does|done|did|doing")) return new Pair<String, String>("do", "v");
			if (word.matches("need|needs|needing")) return new Pair<String, String>("need", "v");
		}
		// Adverbs, prepositions and articles skip the dictionary and use the lowercased surface
		// form.
		if (pos.matches("adv|prep|art")) return new Pair<String, String>(word.toLowerCase(), pos);

		String lemma = table.get(word + "\t" + pennPos);
		if (lemma != null) return new Pair<String, String>(lemma, pos);
		
		// Retried in lower case, e.g. for a sentence-initial word.
		lemma = table.get(word.toLowerCase() + "\t" + pennPos);
		if (lemma != null) return new Pair<String, String>(lemma, pos);
		
		// Exact match: only base tags fall back to the surface form. NNS, VBD and the like return
		// null when not in the dictionary.
		if (pennPos.matches("NN|JJ|VB|RB|MD")) {
			return new Pair<String, String>(word.toLowerCase(), pos);
		}
		return null;
	}
	
	private boolean acceptToken(DepNode node, DepNode parent, boolean reflex, Lexeme lu, Collection<DepNode> matches) {
		// The slot of the head lemma accepts only the head node itself, whatever its spelling.
		if (reflex) {
			if (node != parent) return false;
			matches.add(node);
			return true;
		}
		// Surface forms are compared case-insensitively, and "an" also satisfies a lexeme word
		// "a".
		if (node.word.toLowerCase().equals(lu.word.toLowerCase()) || (node.word.toLowerCase().equals("an") && lu.word.equals("a"))) {
			matches.add(node);
			return true;
		}
		
		return false;
	}
	
	private boolean acceptTokenOld(DepNode node, DepNode parent, String word, boolean reflex, Collection<DepNode> matches) {
		if (reflex) {
			if (node != parent) return false;
			matches.add(node);
			return true;
		}
		if (node.word.toLowerCase().equals(word)) {
			matches.add(node);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Determines whether a dependency subtree instantiates the pattern of a lexical unit.
	 * 
	 * @param node the (sub)tree in question.
	 * @param w the lemma of the head of the (sub)tree.
	 * @param lu the lexical unit in question.
	 * @param matches Collection where nodes that match the lexical unit are collected.
	 * @param g the dependency graph that the node belongs to.
	 * @return <code>true</code> if indeed the subtree is an instantiation, and <code>false</code> otherwise.
	 */
	private boolean matches(DepNode node, String w, LexUnit lu, Collection<DepNode> matches, DepGraph g) {
		// A missing lexeme list, or a single one-word lexeme, matches the head alone without
		// looking at the subtree.
		if (lu.lexemes == null || (lu.lexemes.length == 1 && lu.lexemes[0].length == 1)) {
			matches.add(node);
			return true;
		}
		int lexIndReflex = -1;
		int wordIndReflex = -1;
		// Finds the pattern slot whose word equals the head lemma. That slot is matched by node
		// identity, because the head's surface form may differ from its lemma (e.g. "took" for
		// "take").
		for (int i = 0; i < lu.lexemes.length && lexIndReflex == -1; i++) {
			for (int j = 0; j < lu.lexemes[i].length; j++) {
				if (lu.lexemes[i][j].word.equals(w)) {
					lexIndReflex = i;
					wordIndReflex = j;
					break;
				}
			}
		}
		ArrayList<DepNode> subtree = new ArrayList<DepNode>();
		node.collectSubtree(subtree);
		
		// Alternative text spans might involve the parent of the head word, e.g. "as if", 
		// "share options", "communication amongst", so the parent node is added to the subtree.
		if (node.parents[0].position > 0) {
			subtree.add(node.parents[0]);
		}
		// The greedy scan below needs the candidate nodes in sentence order.
		Collections.sort(subtree, DepNode.PRECEDENCE_ORDER);
		int i = 0;
		ArrayList<DepNode> matches1 = new ArrayList<DepNode>();
		for (int e = 0; e < lu.lexemes.length; e++) {
			if (i == subtree.size()) {
				return false;
			}
			// The first word of a lexeme may skip over tokens. Later words of the same lexeme must
			// follow immediately in the sorted subtree.
			while (!acceptToken(subtree.get(i++), node, e == lexIndReflex && 0 == wordIndReflex, lu.lexemes[e][0], matches1)) {
				if (i == subtree.size()) {
					return false;
				}
			}
			boolean headOccurred = false;
			if (subtree.get(i-1).parents[0] == node || subtree.get(i-1) == node) headOccurred = true;
			for (int j = 1; j < lu.lexemes[e].length; j++) {
				if (i == subtree.size()) {
					return false;
				}
				if (!acceptToken(subtree.get(i++), node, e == lexIndReflex && j == wordIndReflex, lu.lexemes[e][j], matches1)) {
					return false;
				}
				if (subtree.get(i-1).parents[0] == node || subtree.get(i-1) == node) headOccurred = true;
			}
			// Each lexeme must contain the head itself or a direct child of it.
			if (!headOccurred) {
				return false;
			}
		}
		// Nodes are copied only on success, so a failed match leaves the caller's collection
		// untouched.
		matches.addAll(matches1);
		return true;
	}
	
	/**
	 * Determines whether a dependency subtree instantiates the pattern of a lexical unit.
	 * 
	 * @param node the (sub)tree in question.
	 * @param w the lemma of the head of the (sub)tree.
	 * @param patternStr the string pattern for the lexical unit in question.
	 * @param matches Collection where nodes that match the lexical unit are collected.
	 * @param g the dependency graph that the node belongs to.
	 * @return <code>true</code> if indeed the subtree is an instantiation, and <code>false</code> otherwise.
	 */
	private boolean matchesOld(DepNode node, String w, String patternStr, Collection<DepNode> matches, DepGraph g) {
		// Strips parenthesised and bracketed parts, then the separator before the final POS
		// suffix.
		patternStr = patternStr.replaceAll("\\(+[^\\(\\)]*\\)+", "").replaceAll("\\[[^\\(\\)]*\\]", "");
		patternStr = patternStr.replaceFirst("[_ ]+\\.", "\\.");
		patternStr = patternStr.substring(0, patternStr.lastIndexOf('.')); // Delete PoS
		String[] patternLexemes = patternStr.split("_");
		String[][] patternWords = new String[patternLexemes.length][];
		for (int i = 0; i < patternLexemes.length; i++) {
			patternWords[i] = patternLexemes[i].split(" ");
		}
		if (patternWords.length == 1 && patternWords[0].length == 1) {
			matches.add(node);
			return true;
		}
		int lexIndReflex = -1;
		int wordIndReflex = -1;
		for (int i = 0; i < patternWords.length && lexIndReflex == -1; i++) {
			for (int j = 0; j < patternWords[i].length; j++) {
				if (patternWords[i][j].equals(w)) {
					lexIndReflex = i;
					wordIndReflex = j;
					break;
				}
			}
		}
		ArrayList<DepNode> subtree = new ArrayList<DepNode>();
		node.collectSubtree(subtree);
		// "according" with PMOD relation gets the next token "to" added, so "according to" can
		// match.
		if (node.word.matches("[Aa]ccording") && node.relations[0].equals("PMOD") && node.position < g.nodes.length-1 && g.nodes[node.position+1].word.equals("to")) {
			subtree.add(g.nodes[node.position+1]);
		}
		Collections.sort(subtree, DepNode.PRECEDENCE_ORDER);
		int i = 0;
		ArrayList<DepNode> matches1 = new ArrayList<DepNode>();
		for (int e = 0; e < patternWords.length; e++) {
			if (i == subtree.size()) return false;
			boolean headOccurred = false;
			while (!acceptTokenOld(subtree.get(i++), node, patternWords[e][0], e == lexIndReflex && 0 == wordIndReflex, matches1)) {
				if (i == subtree.size()) {
					return false;
				}
			}
			if (subtree.get(i-1).parents[0] == node || subtree.get(i-1) == node) headOccurred = true;
			for (int j = 1; j < patternWords[e].length; j++) {
				if (i == subtree.size()) {
					return false;
				}
				if (!acceptTokenOld(subtree.get(i++), node, patternWords[e][j], e == lexIndReflex && j == wordIndReflex, matches1)) {
					return false;
				}
				if (subtree.get(i-1).parents[0] == node || subtree.get(i-1) == node) headOccurred = true;
			}
			if (!headOccurred) {
				return false;
			}
		}
		matches.addAll(matches1);
		return true;
	}
	
	private static boolean overlap(HashSet m1, HashSet m2) {
		for (Object o : m2) {
			if (m1.contains(o)) return true;
		}
		return false;
	}
	
	private static int compareDepths(HashSet<DepNode> m1, HashSet<DepNode> m2) {
		int shallowest1 = Integer.MAX_VALUE;
		int shallowest2 = Integer.MAX_VALUE; 
		for (DepNode n : m1) {
			int depth = n.depth();
			if (depth < shallowest1) shallowest1 = depth;
		}
		for (DepNode n : m2) {
			int depth = n.depth();
			if (depth < shallowest2) shallowest2 = depth;
		}
		// The match whose shallowest node has the smaller depth comes first.
		return Double.compare(shallowest1, shallowest2);
	}
	
	private static int comparePositions(HashSet<DepNode> m1, HashSet<DepNode> m2) {
		int leftMost1 = Integer.MIN_VALUE;
		int leftMost2 = Integer.MIN_VALUE;
		for (DepNode n : m1) {
			int p = n.position;
			if (p > leftMost1) leftMost1 = p;
		}
		for (DepNode n : m2) {
			int p = n.position;
			if (p > leftMost2) leftMost2 = p;
		}
		// Compares the largest position of each match. The match that ends further left comes
		// first.
		return Double.compare(leftMost1, leftMost2);
	}
		
	private static int compareSpans(HashSet<DepNode> m1, HashSet<DepNode> m2) {
		int leftMost1 = Integer.MIN_VALUE;
		int leftMost2 = Integer.MIN_VALUE;
		int rightMost1 = Integer.MAX_VALUE;
		int rightMost2 = Integer.MAX_VALUE;
		for (DepNode n : m1) {
			int p = n.position;
			if (p > leftMost1) leftMost1 = p;
			if (p < rightMost1) rightMost1 = p;
		}
		for (DepNode n : m2) {
			int p = n.position;
			if (p > leftMost2) leftMost2 = p;
			if (p < rightMost2) rightMost2 = p;
		}
		// The width is the largest minus the smallest position: {3, 4, 7} gives 4. Narrower spans
		// come first.
		return Double.compare(leftMost1-rightMost1, leftMost2-rightMost2);
	}
	
	private static int compareParticles(HashSet<DepNode> m1, HashSet<DepNode> m2) {
		// Prefer matches with a larger number of particles
		int part1 = 0;
		int part2 = 0;
		for (DepNode n : m1) {
			if (n.relations[0].equals("PRT") || n.pos.equals("RP")) part1++;
		}
		for (DepNode n : m2) {
			if (n.relations[0].equals("PRT") || n.pos.equals("RP")) part2++;
		}
		// Negated: more particles (PRT relation or RP tag) compare as smaller, i.e. preferred.
		int comp = -Double.compare(part1, part2);
		if (comp != 0) return comp;
		
		// Prefer matches with a larger number of adverbs
		int adv1 = 0;
		int adv2 = 0;
		for (DepNode n : m1) {
			if (n.pos.equals("RB")) adv1++;
		}
		for (DepNode n : m2) {
			if (n.pos.equals("RB")) adv2++;
		}
		return -Double.compare(adv1, adv2);  
	}
	
	// Tie-breaking rules for conflicts
	private static int compareMatches(HashSet<DepNode> m1, HashSet<DepNode> m2) {
		
		// Prefer matches whose top node is at a shallow depth in the tree
		int comp = compareDepths(m1, m2);
		if (comp != 0) {
			return comp;
		}
		
		// Prefer longer matches
		comp = -Double.compare(m1.size(), m2.size());
		if (comp != 0) {
			return comp;
		}
		
		// Prefer matches with a larger number of particles
		comp = compareParticles(m1, m2);
		if (comp != 0) return comp;
		
		// Prefer more compact spans
		comp = compareSpans(m1, m2);
		if (comp != 0) return comp;
		
		// Prefer matches towards the left of the sentence
		comp = comparePositions(m1, m2);
		if (comp != 0) return comp;
		
		// Tie: cannot decide sensibly
		return 0;
	}
	
	private boolean hasChildDeprel(DepNode node, String rel) {
		for (DepNode c : node.children) {
			if (c.relations[0].matches(rel)) return true;
		}
		return false;
	}
	
	private boolean hasChildPOS(DepNode node, String pos) {
		for (DepNode c : node.children) {
			if (c.pos.matches(pos)) return true;
		}
		return false;
	}
	
	private void filter(ArrayList<Pair<DepNode, List<Pair<LexUnit, HashSet<DepNode>>>>> matchingLUs) {
		// A null POS set means no restriction.
		if (usedPOSs == null) return;
		for (Iterator<Pair<DepNode, List<Pair<LexUnit, HashSet<DepNode>>>>> it = matchingLUs.iterator(); it.hasNext(); ) {
			Pair<DepNode, List<Pair<LexUnit, HashSet<DepNode>>>> nodeMatch = it.next();
			for (Iterator<Pair<LexUnit, HashSet<DepNode>>> it1 = nodeMatch.right.iterator(); it1.hasNext(); ) {
				Pair<LexUnit, HashSet<DepNode>> match1 = it1.next();
				if (!usedPOSs.contains(match1.left.pos)) it1.remove();
			}
			// A node whose LUs were all filtered out is dropped entirely.
			if (nodeMatch.right.size() == 0) it.remove();
		}
	}

	
	/**
	 * Finds the FrameNet lexical units evoked by the nodes of a DepGraph.
	 * 
	 * @param fn framenet database to look up lexical units.
	 * @param g The dependency graph to be analyzed.
	 * @return A list of node-LU pairs so that the node evokes the LU according to FrameNet.
	 */
	public ArrayList<Pair<DepNode, List<Pair<LexUnit, HashSet<DepNode>>>>> findFrameNetLemmas(FrameNet fn, DepGraph g) {
		ArrayList<Object[]> lexUnitMatches1 = new ArrayList<Object[]>();
		for (DepNode node : g.nodes) {
			
			if (node.word == null || node.pos == null) continue;
			Pair<String, String> lemmaAndPOS = lookup(node, g);

			if (lemmaAndPOS != null) {
				String word = lemmaAndPOS.left;
				String fnPOS = lemmaAndPOS.right;

				Collection<LexUnit> lexUnits = fn.getLUsByHeadPos(word, fnPOS);
				
				// A participle with no verb LU is retried as an adjective under its own lowercased
				// form, e.g. "interested".
				if (lexUnits == null && node.pos.matches("VBN|VBG")) {
					lexUnits = fn.getLUsByHeadPos(node.word.toLowerCase(), "a");
					if (lexUnits != null) {
						word = node.word.toLowerCase();
						fnPOS = "a";
					}
				}
				
				// Try American spellings of British forms
				if (lexUnits == null && fnPOS.matches("v|n") && word.endsWith("our")) {
					lexUnits = fn.getLUsByHeadPos(word.replaceFirst("our$", "or"), fnPOS);
				}
				if (lexUnits == null && fnPOS.equals("v")) {
					if (word.endsWith("ise")) {
						lexUnits = fn.getLUsByHeadPos(word.replaceFirst("ise$", "ize"), fnPOS);
					} else if (word.endsWith("yse")) { 
						lexUnits = fn.getLUsByHeadPos(word.replaceFirst("yse$", "yze"), fnPOS);
					}
				}
				if (lexUnits == null && word.equals("practise")) {
					lexUnits = fn.getLUsByHeadPos("practice", fnPOS);
				}
				if (lexUnits == null && word.equals("runthrough")) {
					lexUnits = fn.getLUsByHeadPos("run-through", fnPOS);
				}
				if (lexUnits == null && word.equals("mindboggling")) {
					lexUnits = fn.getLUsByHeadPos("mind-boggling", fnPOS);
				}
				if (lexUnits == null ) {
					
					// The key has the same "lemma.pos" form as the first column of the
					// supplementary file.
					String primeLUKey = word + "." + fnPOS;
					Set<String> additionalFrames = extraFNLemmas.get(primeLUKey);
					if (additionalFrames != null) {
						lexUnits = new ArrayList<LexUnit>();
						for (String frName : additionalFrames) {
							LexUnit lu = new LexUnit();
							lu.frame = frName;
							lu.name = primeLUKey;
							lu.pos = fnPOS;
							lexUnits.add(lu);
						}
					}
				}
				
				if (lexUnits != null) {
					Iterator<LexUnit> it = lexUnits.iterator();
					while (it.hasNext()) {
						LexUnit lu = it.next();
						
						// Single-word lexical units in some contexts (e.g. auxiliary "have" and "do") are discarded
						boolean simpleLexeme = lu.name.indexOf("_") != -1 || lu.name.indexOf(" ") != -1 ? false : true;
						DepNode primeNode = node;
						
						// "have"/"do" with a verbal child acts as an auxiliary.
						if (simpleLexeme && word.matches("have|do") && hasChildPOS(node, "VB.*|MD|AUX.*")) {
							it.remove();
						} else if (simpleLexeme && node.word.matches("Have|Do")) {
							it.remove();
						} else if (word.matches("will") && node.pos.equals("MD")) {
							it.remove();
						} else if (simpleLexeme && word.matches("be")) {
							it.remove();
						} else if (simpleLexeme && node.word.matches("course") && node.position > 1 && g.nodes[node.position-1].word.matches("[Oo]f")) {
							it.remove();
						} else if (simpleLexeme && node.word.matches("particular") && node.position > 1 && g.nodes[node.position-1].word.matches("[Ii]n")) {
							it.remove();
						} else if (simpleLexeme && node.parents[0].position > 0 && node.word.matches("[Ii]n|[Oo]n|[Aa]t|[Bb]y|[Aa]bove|[Oo]ver|[Uu]nder|[Bb]eside|[Bb]elow|[Aa]gainst") && !primeNode.relations[0].matches("LOC|LOC-PRD")) {
							it.remove();
						} else if (simpleLexeme && node.parents[0].position > 0 && node.word.matches("[Aa]fter|[Bb]efore") && !primeNode.relations[0].equals("TMP")) {
							it.remove();
						} else if (simpleLexeme && node.word.matches("[Ww]ith") && primeNode.relations[0].matches("CLR")) {
							it.remove();
						} else if (simpleLexeme && node.parents[0].position > 0 && node.word.matches("[Ii]nto|[Tt]hrough") && !node.parents[0].relations[0].matches("DIR")) {
							it.remove();
						} else if (simpleLexeme && node.word.matches("[Tt]o") && !primeNode.relations[0].matches("LOC|DIR")) {
							it.remove();
						} else if (simpleLexeme && node.word.matches("[Ff]or|[Aa]s|[Ss]o|[Ww]ith")) {
							it.remove();
						} else if (simpleLexeme && node.word.matches("[Oo]f")) {
							if (node.children.length == 0) it.remove();
							else {
								DepNode firstChild = node.children[0];
								if (node.parents[0].position == 0) {
									it.remove();
								}
								else if (!node.parents[0].word.matches("[Oo]nly|[Mm]ember(s?)|[Oo]ne|[Mm]ost|[Mm]any|[Ss]ome|[Ff]ew|part|majority|minority|proportion|half|third|quarter|[Aa]ll|[Nn]one") && !firstChild.word.matches("all|them|group|us")) {
									it.remove();
								}
							}
						}

					}

					// LUs whose pattern is not found in the subtree are removed. The others are
					// recorded with the nodes they cover.
					for (Iterator<LexUnit> it1 = lexUnits.iterator(); it1.hasNext(); ) {
						LexUnit lu = it1.next();
						HashSet<DepNode> m = new HashSet<DepNode>();
						boolean matches = matches(node, word, lu, m, g);
						if (!matches) it1.remove();
						else {
							lexUnitMatches1.add(new Object[] { node, lu, m });
						}
					}
				}
			}
		}
		// Resolve overlapping matches until no conflicts remain
		boolean again = true;
		while (again) {
			again = false;
			// Restart the scan after every removal: the removal goes through the inner iterator,
			// so the outer one must not be advanced again. The loop ends only after a full pass
			// removes nothing.
			loop1: for (Iterator<Object[]> it = lexUnitMatches1.iterator(); it.hasNext(); ) {
				Object[] nodeLUPair = it.next();
				HashSet<DepNode> m1 = (HashSet<DepNode>) nodeLUPair[2];

				Iterator<Object[]> it1 = lexUnitMatches1.iterator();
				while (it1.next() != nodeLUPair);
				while (it1.hasNext()) {
					Object[] nodeLUPair1 = it1.next();
					HashSet<DepNode> m2 = (HashSet<DepNode>) nodeLUPair1[2];

					// Identical node sets are kept side by side (several LUs over one span). Only
					// sets that partly share nodes compete.
					if (!m1.equals(m2) && overlap(m1, m2)) {
						
						int comp = compareMatches(m1, m2);
						// A negative result from compareMatches means m1 is preferred, so m2 is
						// dropped. A tie on every criterion throws.
						if (comp == -1) {
							it1.remove();
							again = true;
							break loop1;
						}
						else if (comp == 1) {
							it.remove();
							again = true;
							break loop1;
						}
						else {
							System.out.println(g);
							System.out.println("match1 = " + m1 + ", match2 = " + m2);
							throw new RuntimeException("Should not happen!");
						}
					}
				}
			}
		}
		ArrayList<Pair<DepNode, List<Pair<LexUnit, HashSet<DepNode>>>>> result = new ArrayList<Pair<DepNode, List<Pair<LexUnit, HashSet<DepNode>>>>>();
		for (int i = 0; i < lexUnitMatches1.size(); i++) {
			Object[] nodeLUPair = lexUnitMatches1.get(i);
			DepNode node = (DepNode) nodeLUPair[0];
			List<Pair<LexUnit, HashSet<DepNode>>> luMatches = new ArrayList<Pair<LexUnit, HashSet<DepNode>>>();
			LexUnit lu = (LexUnit) nodeLUPair[1];
			luMatches.add(new Pair<LexUnit, HashSet<DepNode>>(lu, (HashSet<DepNode>) nodeLUPair[2]));
			result.add(new Pair<DepNode, List<Pair<LexUnit, HashSet<DepNode>>>>(node, luMatches));
			// Groups consecutive entries with the same head node. This works because all matches
			// for one node are appended together in the loop over g.nodes.
			while (i < lexUnitMatches1.size()-1 && (nodeLUPair = lexUnitMatches1.get(i+1))[0] == node) {
				i++;
				lu = (LexUnit) nodeLUPair[1];
				luMatches.add(new Pair<LexUnit, HashSet<DepNode>>(lu, (HashSet<DepNode>) nodeLUPair[2]));
			}
		}
		filter(result);
		return result;
	}
	
	
	public static void main(String[] args) {
		try {
			DepGraph g = ImportCoNLLFormat.readNextGraph(new BufferedReader(new FileReader("testsentences/testsentence14")));
			System.out.println(g);
			FrameNet fn = new FrameNet(FN_FILE, FN_REL_FILE, true);
			Lemmatizer l = new Lemmatizer("data/v_n_a.txt", "data/extra_fn_lemmas", null);
			System.out.println(l.findFrameNetLemmas(fn, g));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
