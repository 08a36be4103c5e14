package se.evsavia.cs.nlp.nlputils.depgraph;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.IdentityHashMap;

/**
 * A dependency graph of a sentence of n tokens: nodes[0] is the root and nodes[i] the token at
 * position i.
 */
public class DepGraph implements Serializable {

	private static final long serialVersionUID = 0L;

	public DepNode[] nodes;

	/**
	 * A graph with room for n tokens and the root; the caller fills the nodes.
	 */
	public DepGraph(int n) {
		nodes = new DepNode[n + 1];
	}

	/**
	 * A graph without edges from the rows of a sequence file: row i gives node i+1 with word,
	 * pos and lemma in its first three columns.
	 */
	public DepGraph(String[][] rows) {
		this(rows.length);
		nodes[0] = new DepNode();
		for (int i = 0; i < rows.length; i++) {
			nodes[i + 1] = new DepNode(i + 1, rows[i][0], rows[i][1], rows[i][2]);
		}
	}

	/**
	 * Rebuilds the children of every node from the parents, in position order and each child once.
	 */
	public void collectChildren() {
		IdentityHashMap<DepNode, ArrayList<DepNode>> cs = new IdentityHashMap<DepNode, ArrayList<DepNode>>();
		for (DepNode n : nodes) {
			cs.put(n, new ArrayList<DepNode>());
		}
		for (DepNode n : nodes) {
			for (DepNode p : n.parents) {
				ArrayList<DepNode> l = cs.get(p);
				if (l == null) {
					l = new ArrayList<DepNode>();
					cs.put(p, l);
				}
				if (!l.contains(n)) {
					l.add(n);
				}
			}
		}
		for (DepNode n : cs.keySet()) {
			ArrayList<DepNode> l = cs.get(n);
			n.children = l.toArray(new DepNode[l.size()]);
		}
	}

	/**
	 * Returns the words of the tokens separated by spaces.
	 */
	public String toTokenString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i < nodes.length; i++) {
			if (i > 1) {
				sb.append(' ');
			}
			sb.append(nodes[i].word);
		}
		return sb.toString();
	}

	/**
	 * One line per token: position, word, lemma, pos, then the parent positions and the relations
	 * separated by commas.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i < nodes.length; i++) {
			DepNode n = nodes[i];
			StringBuilder heads = new StringBuilder();
			StringBuilder rels = new StringBuilder();
			for (int j = 0; j < n.parents.length; j++) {
				if (j > 0) {
					heads.append(',');
					rels.append(',');
				}
				heads.append(n.parents[j].position);
				rels.append(n.relations[j]);
			}
			sb.append(n.position + "\t" + n.word + "\t" + n.lemma + "\t" + n.pos + "\t" + heads + "\t" + rels + "\n");
		}
		return sb.toString();
	}
}
