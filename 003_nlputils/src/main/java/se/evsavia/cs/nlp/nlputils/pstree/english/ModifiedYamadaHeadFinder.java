package se.evsavia.cs.nlp.nlputils.pstree.english;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.evsavia.cs.nlp.nlputils.core.MessageLogger;
import se.evsavia.cs.nlp.nlputils.pstree.HeadFinder;
import se.evsavia.cs.nlp.nlputils.pstree.PhraseStructureTree.Node;

/**
 * A head finder for English Penn-Treebank trees: the head table of PennRules with switches for
 * the constructions where dependency schemes differ. With every switch at its default the table
 * decides, except that noun phrases have rules of their own (findNPHead) and a coordination is
 * headed by its first conjunct.
 */
public class ModifiedYamadaHeadFinder extends HeadFinder {

	private static final long serialVersionUID = 0L;

	private static final ModifiedYamadaHeadFinder INSTANCE = new ModifiedYamadaHeadFinder();

	private static MessageLogger logger = new MessageLogger();

	private boolean conjAsHead = false;
	private boolean prepAsHead = true;
	private boolean posAsHead = true;
	private boolean subAsHead = true;
	private boolean imAsHead = true;
	private boolean whAsHead = true;

	public static ModifiedYamadaHeadFinder instance() {
		return INSTANCE;
	}

	public static void setLogger(MessageLogger l) {
		logger = l;
	}

	/** True: a coordinating conjunction heads the coordination; false: the first conjunct. */
	public void setConjAsHead(boolean b) {
		conjAsHead = b;
	}

	/** True: the preposition heads a PP; false: its object. */
	public void setPrepAsHead(boolean b) {
		prepAsHead = b;
	}

	/** True: the possessive marker 's heads the NP it ends; false: the possessor. */
	public void setPosAsHead(boolean b) {
		posAsHead = b;
	}

	/** True: the subordinator (that, if, because) heads an SBAR; false: the clause. */
	public void setSubAsHead(boolean b) {
		subAsHead = b;
	}

	/** True: the infinitival "to" heads its VP; false: the verb phrase after it. */
	public void setIMAsHead(boolean b) {
		imAsHead = b;
	}

	/** True: the wh-phrase heads a relative or embedded question (SBAR); false: the clause. */
	public void setWhAsHead(boolean b) {
		whAsHead = b;
	}

	@Override
	public int findHead(Node node) {
		List<Node> ch = node.children;
		int n = ch.size();
		// A conjunction after the first child marks a coordination; only the children before it
		// are searched unless the conjunction is the head.
		for (int i = 1; i < n - 1; i++) {
			if (ch.get(i).label.matches("CC|CONJP")) {
				if (conjAsHead) {
					return i;
				}
				n = i;
				break;
			}
		}
		String label = node.label;
		if (label.matches("NP|NX|NML")) {
			return findNPHead(ch, n);
		} else if (label.equals("PP")) {
			int p = byRule(label, PennRules.get(label), ch, n);
			if (!prepAsHead) {
				for (int i = p + 1; i < n; i++) {
					if (!ch.get(i).isToken()) {
						return i;
					}
				}
			}
			return p;
		} else if (label.equals("SBAR")) {
			ArrayList<String> rule = new ArrayList<String>();
			rule.add("L");
			String[] wh = { "WHNP", "WHPP", "WHADVP", "WHADJP" };
			String[] sub = { "IN", "DT" };
			if (whAsHead) Collections.addAll(rule, wh);
			if (subAsHead) Collections.addAll(rule, sub);
			Collections.addAll(rule, "S", "SQ", "SINV", "SBAR", "FRAG");
			if (!whAsHead) Collections.addAll(rule, wh);
			if (!subAsHead) Collections.addAll(rule, sub);
			return byRule(label, rule.toArray(new String[rule.size()]), ch, n);
		} else if (label.equals("VP") && !imAsHead) {
			return byRule(label, "L VBD VBN MD VBZ VB VBG VBP AUX AUXG VP TO ADJP NN NNS NP".split(" "), ch, n);
		}
		return byRule(label, PennRules.get(label), ch, n);
	}

	/**
	 * The noun-phrase rules: a final possessive marker (if it heads), else the rightmost noun,
	 * the leftmost NP, the rightmost $, ADJP or PRN, the rightmost number, the rightmost
	 * adjective, adverb or QP, and last the final child.
	 */
	private int findNPHead(List<Node> ch, int n) {
		if (n > 1 && ch.get(n - 1).label.equals("POS")) {
			if (posAsHead) {
				return n - 1;
			}
			n--;
		}
		int i;
		if ((i = first(ch, n, false, "NN", "NNP", "NNPS", "NNS", "NX", "NML", "POS", "JJR")) != -1) return i;
		if ((i = first(ch, n, true, "NP")) != -1) return i;
		if ((i = first(ch, n, false, "$", "ADJP", "PRN")) != -1) return i;
		if ((i = first(ch, n, false, "CD")) != -1) return i;
		if ((i = first(ch, n, false, "JJ", "JJS", "RB", "QP")) != -1) return i;
		return n - 1;
	}

	/**
	 * Applies a rule of the head table to the first n children.
	 */
	private static int byRule(String label, String[] rule, List<Node> ch, int n) {
		boolean fromLeft = rule[0].equals("L");
		for (int k = 1; k < rule.length; k++) {
			int i = first(ch, n, fromLeft, rule[k]);
			if (i != -1) {
				return i;
			}
		}
		logger.debug("No head among the priorities of " + label + ", taking the first child from the " + rule[0]);
		return fromLeft ? 0 : n - 1;
	}

	/**
	 * Returns the first of the first n children, from the left or from the right, that has one of
	 * the labels, or -1.
	 */
	private static int first(List<Node> ch, int n, boolean fromLeft, String... labels) {
		for (int j = 0; j < n; j++) {
			int i = fromLeft ? j : n - 1 - j;
			for (String l : labels) {
				if (ch.get(i).label.equals(l)) {
					return i;
				}
			}
		}
		return -1;
	}
}
