/*
 * Holds one dependency-graph search path as a chain linked backward through prev, with the current
 * node, the total cost, and the label and direction of the last step. EPEPaths queues these by
 * cost and calls advance to extend each one by a single edge.
 */
package bririfen.io;

import java.util.PriorityQueue;

import se.evsavia.cs.nlp.nlputils.core.ListMap;
import se.evsavia.cs.nlp.nlputils.core.SimpleBitSet;
import se.evsavia.cs.nlp.nlputils.depgraph.DepNode;

public class DepPath implements Comparable<DepPath> {
	public double cost;
	public DepNode n;
	public DepPath prev;
	public String prevRel;
	public boolean isParent;
	SimpleBitSet seen;

	/**
	 * Orders by accumulated cost, so a PriorityQueue polls the cheapest path first.
	 */
	@Override
	public int compareTo(DepPath o) {
		return Double.compare(cost, o.cost);
	}

	DepPath(DepNode init) {
		this(init, true);
	}

	/** When noRepeat is set, the path tracks visited positions so that no node is entered twice. */
	DepPath(DepNode init, boolean noRepeat) {
		cost = 0;
		n = init;
		prev = null;
		if (noRepeat)
			seen = new SimpleBitSet().add(n.position);
	}

	/**
	 * Extends prev by one step to n: cost adds incr, and the visited set, when prev tracks one,
	 * gets n's position.
	 */
	DepPath(DepPath prev, double incr, String prevRel, DepNode n) {
		this.n = n;
		this.prev = prev;
		this.cost = prev.cost + incr;
		this.prevRel = prevRel;
		if (prev.seen != null)
			this.seen = prev.seen.add(n.position);
	}

	/**
	 * Each edge in graph.get(n) touches n. Stepping to its to end sets isParent false and stepping
	 * to its from end sets it true, each at cost 1, and positions already in seen are skipped.
	 */
	void advance(PriorityQueue<DepPath> q,
			ListMap<DepNode, EPEPaths.Edge> graph) {
		DepPath next;
		for (EPEPaths.Edge e : graph.get(n)) {
			if (e.from == n) {
				if (seen != null && seen.contains(e.to.position))
					continue;
				next = new DepPath(this, 1, e.label, e.to);
				next.isParent = false;
			} else if (e.to == n) {
				if (seen != null && seen.contains(e.from.position))
					continue;
				next = new DepPath(this, 1, e.label, e.from);
				next.isParent = true;
			} else
				throw new RuntimeException("?");
			q.add(next);
		}
	}

	/**
	 * Output starts at the current node and ends at the start node.
	 */
	void stringRepr(StringBuilder sb, boolean includePosition) {
		if (includePosition) {
			sb.append(n.position);
		}
		if (prev != null) {
			if (isParent)
				sb.append("<-[" + prevRel + "]-");
			else
				sb.append("-[" + prevRel + "]->");
			prev.stringRepr(sb, includePosition);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		stringRepr(sb, true);
		return sb.toString();
	}

	public String relString() {
		StringBuilder sb = new StringBuilder();
		stringRepr(sb, false);
		return sb.toString();
	}

	void stringReprPoS(StringBuilder sb) {
		sb.append(n.pos);
		if (prev != null) {
			if (isParent)
				sb.append("<-");
			else
				sb.append("->");
			prev.stringReprPoS(sb);
		}
	}

	public String posString() {
		StringBuilder sb = new StringBuilder();
		stringReprPoS(sb);
		return sb.toString();
	}

}
