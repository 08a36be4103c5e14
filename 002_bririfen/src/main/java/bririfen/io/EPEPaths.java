/*
 * Finds cheapest paths between two dependency-graph nodes, treating parent links as undirected
 * edges of cost 1. prepare builds the edge map and an empty per-endpoint-pair result cache in
 * static fields, rebuilding only when a different graph object is passed, and must run before
 * findPaths. When EPEReader.TREE_ONLY is set, a single first-parent path through a common ancestor
 * is returned instead.
 */
package bririfen.io;

import java.util.HashMap;
import java.util.PriorityQueue;

import se.evsavia.cs.nlp.nlputils.core.ListMap;
import se.evsavia.cs.nlp.nlputils.core.Pair;
import se.evsavia.cs.nlp.nlputils.depgraph.DepGraph;
import se.evsavia.cs.nlp.nlputils.depgraph.DepNode;

public class EPEPaths {

	static class Edge {
		DepNode from, to;
		String label;
	}

	/**
	 * Each parent link becomes one Edge from parent to child, labelled with the relation at the
	 * same index. It is listed under both endpoints so it can be walked either way.
	 */
	public static ListMap<DepNode, Edge> makeBidirGraph(DepGraph dg) {
		ListMap<DepNode, Edge> out = new ListMap<DepNode, Edge>();
		for (DepNode n : dg.nodes) {
			if (n.parents != null) {
				for (int i = 0; i < n.parents.length; i++) {
					Edge e = new Edge();
					e.from = n.parents[i];
					e.to = n;
					e.label = n.relations[i];
					out.put(e.from, e);
					out.put(e.to, e);
				}
			}
		}
		return out;
	}

	private static DepGraph prepared;
	private static ListMap<DepNode, Edge> preparedEdges;
	private static HashMap<Pair<DepNode, DepNode>, DepPath[]> cached;

	public static void prepare(DepGraph dg) {
		if (dg == prepared)
			return;
		prepared = dg;
		preparedEdges = makeBidirGraph(dg);
		cached = new HashMap<Pair<DepNode, DepNode>, DepPath[]>();
	}

	public static DepPath[] findPaths(DepNode from, DepNode to, int k) {
		return findPaths(from, to, k, Double.POSITIVE_INFINITY);
	}

	/** Use dijkstras algorithm to find the best k shortest paths. */
	public static DepPath[] findPaths(DepNode from, DepNode to, int k,
			double upperBound) {
		if (EPEReader.TREE_ONLY)
			return treePath(from, to, upperBound);
		if (preparedEdges == null)
			throw new IllegalStateException("need to prepare edges");
		try {
			return findPaths(preparedEdges, from, to, k, upperBound);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(prepared);
			System.out.println(from);
			System.out.println(to);
			System.exit(1);
			return null;
		}
	}

	public static DepPath[] findPaths(ListMap<DepNode, Edge> graph,
			DepNode from, DepNode to, int k, double upperBound) {

		Pair<DepNode, DepNode> cacheP = new Pair<>(from, to);
		DepPath[] outC = cached.get(cacheP);
		if (outC != null) {
			return outC;
		}

		HashMap<DepNode, DepPath[]> results = new HashMap<>();

		PriorityQueue<DepPath> q = new PriorityQueue<>();
		q.add(new DepPath(from));

		DepPath[] endList = new DepPath[k];
		results.put(to, endList);
		int position;

		// Costs leave the queue in nondecreasing order, so paths reaching to fill endList cheapest
		// first. The search ends once k are stored or the queue runs dry, and polled paths costing
		// more than upperBound are dropped.
		while (endList[k - 1] == null && !q.isEmpty()) {
			DepPath p = q.poll();

			if (p.cost > upperBound)
				continue;

			DepPath[] done = results.get(p.n);
			if (done == null) {
				done = new DepPath[k];
			}
			for (position = 0; position < k && done[position] != null; position++)
				;
			if (position < k) {
				done[position] = p;
				p.advance(q, graph);
			}
		}

		// With no path found, slot 0 gets a placeholder from-to path labelled <NOT_FOUND> that
		// costs upperBound. With fewer than k found, the later slots stay null.
		if (endList[0] == null) {
			DepPath p = new DepPath(from);
			endList[0] = new DepPath(p, upperBound,
					"<NOT_FOUND>", to);
		}
		cached.put(cacheP, endList);
		return endList;
	}

	/** Tree-special-case of path finding */
	public static DepPath[] treePath(DepNode from, DepNode to, double upperBound) {
		// walk from 'from' up to the root, marking the nodes passed
		HashMap<DepNode, DepPath> seen = new HashMap<DepNode, DepPath>();
		DepPath p = new DepPath(from, false);
		DepPath p2;
		seen.put(p.n, p);
		// Only the first parent is followed, and position 0 marks the root.
		while (p.n.position > 0 && p.cost <= upperBound) {
			p = new DepPath(p, 1, p.n.relations[0], p.n.parents[0]);
			p.isParent = true;
			seen.put(p.n, p);
		}
		// now walk up from 'to' until a marked node is reached
		p2 = new DepPath(to, false);
		while (!seen.containsKey(p2.n)) {
			p2 = new DepPath(p2, 1, p2.n.relations[0], p2.n.parents[0]);
			if (p2.cost > upperBound || p2.n.position == 0)
				break;
		}
		DepPath a = seen.get(p2.n);
		if (a == null) {
			DepPath dummy = new DepPath(from, false);
			dummy = new DepPath(dummy, upperBound, "<NOT_FOUND>", to);
			return new DepPath[] { dummy };
		}
		// a is common ancestor; extend it down to 'to'
		while (p2.prev != null) {
			a = new DepPath(a, 1, p2.prevRel, p2.prev.n);
			p2 = p2.prev;
		}
		return new DepPath[] { a };
	}

}
