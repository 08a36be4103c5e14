package se.evsavia.cs.nlp.nlputils.depgraph;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * A node of a dependency graph: a token at a position (1..n), or the root at position 0. A node
 * may have several parents; relations[i] is the label of the edge from parents[i]. Nodes are equal
 * only to themselves and ordered by position.
 */
public class DepNode implements Serializable, Comparable<DepNode> {

	private static final long serialVersionUID = 0L;

	/** Orders nodes by position in the sentence. */
	public static final Comparator<DepNode> PRECEDENCE_ORDER = new Comparator<DepNode>() {
		public int compare(DepNode n1, DepNode n2) {
			return n1.compareTo(n2);
		}
	};

	public int position;
	public String word, pos, posFine, lemma, features;
	public DepNode[] parents = new DepNode[0];
	public DepNode[] children = new DepNode[0];
	public String[] relations = new String[0];

	public DepNode() { }

	/**
	 * A token node; posFine is set to pos as well.
	 */
	public DepNode(int position, String word, String pos, String lemma) {
		this.position = position;
		this.word = word;
		this.pos = pos;
		this.posFine = pos;
		this.lemma = lemma;
	}

	/**
	 * Adds an edge from this node to child with the label rel: this node is appended to the
	 * child's parents, rel to its relations, and child to this node's children.
	 */
	public void addChild(DepNode child, String rel) {
		int n = child.parents.length;
		DepNode[] ps = new DepNode[n + 1];
		String[] rs = new String[n + 1];
		System.arraycopy(child.parents, 0, ps, 0, n);
		System.arraycopy(child.relations, 0, rs, 0, n);
		ps[n] = this;
		rs[n] = rel;
		child.parents = ps;
		child.relations = rs;
		DepNode[] cs = new DepNode[children.length + 1];
		System.arraycopy(children, 0, cs, 0, children.length);
		cs[children.length] = child;
		children = cs;
	}

	/**
	 * Adds this node and all nodes below it to c, each once.
	 */
	public void collectSubtree(Collection<DepNode> c) {
		Map<DepNode, Boolean> seen = new IdentityHashMap<DepNode, Boolean>();
		ArrayList<DepNode> agenda = new ArrayList<DepNode>();
		agenda.add(this);
		seen.put(this, true);
		while (!agenda.isEmpty()) {
			DepNode n = agenda.remove(agenda.size() - 1);
			c.add(n);
			for (DepNode ch : n.children) {
				if (seen.put(ch, true) == null) {
					agenda.add(ch);
				}
			}
		}
	}

	/**
	 * Returns true if n is this node or can be reached from it by going down the graph.
	 */
	public boolean isSameOrAncestorOf(DepNode n) {
		Map<DepNode, Boolean> seen = new IdentityHashMap<DepNode, Boolean>();
		ArrayList<DepNode> agenda = new ArrayList<DepNode>();
		agenda.add(n);
		while (!agenda.isEmpty()) {
			DepNode m = agenda.remove(agenda.size() - 1);
			if (m == this) {
				return true;
			}
			for (DepNode p : m.parents) {
				if (seen.put(p, true) == null) {
					agenda.add(p);
				}
			}
		}
		return false;
	}

	/**
	 * Returns the number of steps from this node to the root along the first parents.
	 */
	public int depth() {
		int d = 0;
		for (DepNode n = this; n.parents.length > 0; n = n.parents[0]) {
			d++;
		}
		return d;
	}

	public int compareTo(DepNode o) {
		return Integer.compare(position, o.position);
	}

	/**
	 * Prints as (position, word,pos,lemma).
	 */
	@Override
	public String toString() {
		return "(" + position + ", " + word + "," + pos + "," + lemma + ")";
	}
}
