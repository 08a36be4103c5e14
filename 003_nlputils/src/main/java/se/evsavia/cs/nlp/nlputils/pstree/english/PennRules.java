package se.evsavia.cs.nlp.nlputils.pstree.english;

import java.util.HashMap;
import java.util.HashSet;

import se.evsavia.cs.nlp.nlputils.core.MessageLogger;

/**
 * The head table of the Penn Treebank's phrase labels: for each label the direction in which the
 * children are searched (L = from the left, R = from the right) and the labels looked for, in
 * order of priority. The first child found for the first label that occurs is the head; if none
 * occurs, the first child in the direction of search.
 */
public class PennRules {

	private static MessageLogger logger = new MessageLogger();

	private static final HashMap<String, String[]> RULES = new HashMap<String, String[]>();

	private static final HashSet<String> UNKNOWN = new HashSet<String>();

	private static final String[] DEFAULT = { "L" };

	static {
		rule("ADJP", "L NNS QP NN $ ADVP JJ VBN VBG ADJP JJR NP JJS DT FW RBR RBS SBAR RB");
		rule("ADVP", "R RB RBR RBS FW ADVP TO CD JJR JJ IN NP JJS NN");
		rule("CONJP", "R CC RB IN");
		rule("FRAG", "R");
		rule("INTJ", "L");
		rule("LST", "R LS :");
		rule("NAC", "L NN NNS NNP NNPS NP NAC EX $ CD QP PRP VBG JJ JJS JJR ADJP FW");
		rule("PP", "L IN TO VBG VBN RP FW");
		rule("PRN", "L");
		rule("PRT", "R RP");
		rule("QP", "L $ IN NNS NN JJ RB DT CD NCD QP JJR JJS");
		rule("RRC", "R VP NP ADVP ADJP PP");
		rule("S", "L TO IN VP S SBAR ADJP UCP NP");
		rule("SBAR", "L WHNP WHPP WHADVP WHADJP IN DT S SQ SINV SBAR FRAG");
		rule("SBARQ", "L SQ S SINV SBARQ FRAG");
		rule("SINV", "L VBZ VBD VBP VB MD VP S SINV ADJP NP");
		rule("SQ", "L VBZ VBD VBP VB MD VP SQ");
		rule("UCP", "R");
		rule("VP", "L TO VBD VBN MD VBZ VB VBG VBP AUX AUXG VP ADJP NN NNS NP");
		rule("WHADJP", "L CC WRB JJ ADJP");
		rule("WHADVP", "R CC WRB");
		rule("WHNP", "L WDT WP WP$ WHADJP WHPP WHNP");
		rule("WHPP", "R IN TO FW");
		rule("X", "R");
		rule("ROOT", "L");
		rule("S1", "L");
		rule("TOP", "L");
	}

	private static void rule(String label, String rule) {
		RULES.put(label, rule.split(" "));
	}

	public static void setLogger(MessageLogger l) {
		logger = l;
	}

	/**
	 * Returns the rule of a label: the direction, then the labels in order of priority. An
	 * unknown label is warned about once and searched from the left with no priorities.
	 */
	static String[] get(String label) {
		String[] r = RULES.get(label);
		if (r == null) {
			if (UNKNOWN.add(label)) {
				logger.warning("No head rule for " + label + ", taking the first child");
			}
			return DEFAULT;
		}
		return r;
	}
}
