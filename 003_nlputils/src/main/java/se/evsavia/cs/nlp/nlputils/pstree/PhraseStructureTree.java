package se.evsavia.cs.nlp.nlputils.pstree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;

import se.evsavia.cs.nlp.nlputils.core.MessageLogger;
import se.evsavia.cs.nlp.nlputils.depgraph.DepGraph;
import se.evsavia.cs.nlp.nlputils.depgraph.DepNode;

/**
 * A phrase-structure tree whose leaves are the tokens of a sentence. Its head finder decides
 * the heads when the tree is turned into a dependency graph.
 */
public class PhraseStructureTree implements Serializable {

	private static final long serialVersionUID = 0L;

	/**
	 * A constituent with its children, or a token: a word under its part-of-speech tag.
	 */
	public static class Node implements Serializable {

		private static final long serialVersionUID = 0L;

		/** The phrase label or, for a token, the part-of-speech tag, without function tags. */
		public String label;
		/** The function tag that came with the label (SBJ in NP-SBJ), or null. */
		public String function;
		/** The word of a token; null for a constituent. */
		public String word;
		public Node parent;
		public ArrayList<Node> children = new ArrayList<Node>();

		public boolean isToken() {
			return word != null;
		}

		@Override
		public String toString() {
			return isToken() ? label + " " + word : function == null ? label : label + "-" + function;
		}
	}

	static MessageLogger logger = new MessageLogger();

	private Node root;
	private HeadFinder headFinder;
	private ArrayList<Node> tokens = new ArrayList<Node>();

	public PhraseStructureTree(Node root, HeadFinder headFinder) {
		this.root = root;
		this.headFinder = headFinder;
		collectTokens(root);
	}

	public static void setLogger(MessageLogger l) {
		logger = l;
	}

	private void collectTokens(Node n) {
		if (n.isToken()) {
			tokens.add(n);
		}
		for (Node c : n.children) {
			collectTokens(c);
		}
	}

	/**
	 * Returns the tokens in sentence order.
	 */
	public List<Node> getTokens() {
		return tokens;
	}

	/**
	 * Returns the tree with one node per line, indented by one tab per level.
	 */
	public String tabbedOutput() {
		StringBuilder sb = new StringBuilder();
		tabbedOutput(root, 0, sb);
		return sb.toString();
	}

	private static void tabbedOutput(Node n, int depth, StringBuilder sb) {
		for (int i = 0; i < depth; i++) {
			sb.append('\t');
		}
		sb.append(n).append('\n');
		for (Node c : n.children) {
			tabbedOutput(c, depth + 1, sb);
		}
	}

	/**
	 * Keeps only the tokens from index from to index to (both included, counted from 0) and the
	 * constituents above them.
	 */
	public void retainRange(int from, int to) {
		IdentityHashMap<Node, Boolean> kept = new IdentityHashMap<Node, Boolean>();
		for (int i = from; i <= to; i++) {
			kept.put(tokens.get(i), true);
		}
		prune(root, kept);
		tokens.clear();
		collectTokens(root);
		logger.debug("Retained tokens " + from + " to " + to);
	}

	/**
	 * Removes the tokens not in kept and the constituents left empty; returns true if n stays.
	 */
	private static boolean prune(Node n, IdentityHashMap<Node, Boolean> kept) {
		if (n.isToken()) {
			return kept.containsKey(n);
		}
		for (Iterator<Node> it = n.children.iterator(); it.hasNext();) {
			if (!prune(it.next(), kept)) {
				it.remove();
			}
		}
		return !n.children.isEmpty();
	}

	/**
	 * Converts the tree to a dependency graph: node i is token i-1 (word and tag), node 0 the
	 * root. In each constituent the heads of the other children depend on the head of the head
	 * child, with their function tag, or else their label, as the relation; the head of the whole
	 * tree depends on the root with the relation ROOT.
	 */
	public DepGraph toDepGraph() {
		DepGraph g = new DepGraph(tokens.size());
		g.nodes[0] = new DepNode();
		IdentityHashMap<Node, DepNode> map = new IdentityHashMap<Node, DepNode>();
		for (int i = 0; i < tokens.size(); i++) {
			Node t = tokens.get(i);
			g.nodes[i + 1] = new DepNode(i + 1, t.word, t.label, null);
			map.put(t, g.nodes[i + 1]);
		}
		g.nodes[0].addChild(attach(root, map), "ROOT");
		g.collectChildren();
		return g;
	}

	/**
	 * Links the heads of the children of n and returns the head of n.
	 */
	private DepNode attach(Node n, IdentityHashMap<Node, DepNode> map) {
		if (n.isToken()) {
			return map.get(n);
		}
		DepNode[] heads = new DepNode[n.children.size()];
		for (int i = 0; i < heads.length; i++) {
			heads[i] = attach(n.children.get(i), map);
		}
		int h = heads.length == 1 ? 0 : headFinder.findHead(n);
		for (int i = 0; i < heads.length; i++) {
			if (i != h) {
				Node c = n.children.get(i);
				heads[h].addChild(heads[i], c.function != null ? c.function : c.label);
			}
		}
		return heads[h];
	}
}
