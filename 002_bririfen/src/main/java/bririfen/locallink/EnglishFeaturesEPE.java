package bririfen.locallink;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import se.evsavia.cs.nlp.nlputils.core.CollectionUtils;
import se.evsavia.cs.nlp.nlputils.core.Strings;
import se.evsavia.cs.nlp.nlputils.depgraph.DepNode;

/**
 * Routines for English.
 *
 */
public class EnglishFeaturesEPE implements Serializable {
	private static final long serialVersionUID = 0L;
	
	// should prepositions be attached as part of the dependency path?
	private static final boolean PP_ATTACH_PREP = false;
	
	// flags for representing sisters
	private static final String IDENTICAL = "<IDENTICAL>";
	private static final String EMPTY = "<EMPTY>";
	private static final String NONE = "<NONE>";	
	
	// flags for representing voice
	private static final String ACTIVE = "active";
	private static final String PASSIVE = "passive";
		
	// flags for getRelativePosition
	private static final String LEFT = "left";
	private static final String RIGHT = "right";
	private static final String ON = "on";
	
	public EnglishFeaturesEPE() {}

	/**
	 * Finds the set A of dependency labels with which the target node is connected
	 * to its dependents.
	 * @param target
	 * @param deps cleared and filled with the dependency types
	 */
	public void findDeps(DepNode target, HashSet<String> deps) {
		// deps is a reused buffer, so it is cleared first. Because it is a set, labels shared by
		// several children appear once.
		deps.clear();
		for ( DepNode c : target.children) {
			deps.addAll(getChildLabels(target, c));
		}
	}
	
	/**
	 * Return a sorted ArrayList<String> with all dependency types connecting from a specified parent to its child. 
	 * @param p the parent to consider
	 * @param c the child to consider
	 * @return sorted ArrayList<String> with depdendency labels
	 */
	private ArrayList<String> getChildLabels( DepNode p, DepNode c ) {
		ArrayList<String> out = new ArrayList<String>();
		for ( int i=0; i<c.parents.length; i++ ) {
			if ( c.parents[i] == p ) {
				out.add(c.relations[i]);
			}
		}
		Collections.sort(out);
		return out;
	}
	
	/**
	 * Finds the subcategorization frame of a verb (based on dependencies). Returns EMPTY if none is found.
	 * @param target
	 * @return subcategorization frame of verbs (String), e.g., N_V. Labels are not sorted.
	 */
	public String findDepSubCat(DepNode target) {
		// if not a verb, just return EMPTY
		if ( !target.pos.startsWith("V")) return EMPTY;
		// Unlike findDeps, duplicates are kept and the order follows the children. Each child's
		// own labels are sorted, so children labelled SBJ then OBJ give "SBJ_OBJ".
		List<String> deps = new ArrayList<String>();
		for ( DepNode c : target.children) {
			deps.addAll(getChildLabels(target, c));	
		}
		if ( deps.size() == 0 ) return EMPTY;
		return Strings.join(deps, "_");
	}
	
	/**
	 * Returns null when no child lies left of node.
	 */
	public DepNode getLeftmostChild(DepNode node) {
		ArrayList<DepNode> l = new ArrayList<DepNode>();
		for ( DepNode c : node.children ) {
			if ( c.position < node.position ) l.add(c);
		}
		int min = Integer.MAX_VALUE;
		DepNode minNode = null;
		for ( DepNode d : l ) {
			if ( d.position < min ) {
				min = d.position;
				minNode = d;
			}
		}
		return minNode;
	}
	
	public DepNode getRightmostChild(DepNode node) {
		ArrayList<DepNode> l = new ArrayList<DepNode>();
		for ( DepNode c : node.children ) {
			if ( c.position > node.position ) l.add(c);
		}
		// Starting at -1 relies on positions being non-negative. Returns null when no child lies
		// right of node.
		int max = -1;
		DepNode maxNode = null;
		for ( DepNode d : l ) {
			if ( d.position > max ) {
				max = d.position;
				maxNode = d;
			}
		}
		return maxNode;
	}	
	
	public String getRelativePosition(DepNode node, DepNode target ) {
		if ( node.position < target.position ) return LEFT;
		else if ( node.position == target.position ) return ON;
		return RIGHT;
	}
	
	/**
	 * Only the first parent is used. Returns the nearest child of that parent to the left, or null
	 * if there is none.
	 */
	public DepNode getLeftSibling(DepNode node) {
		if ( node.parents.length == 0 ) return null;
		DepNode p = node.parents[0];
		int max = -1;
		DepNode maxn = null;
		for ( DepNode n : p.children ) {
			if ( n.position < node.position && n.position > max ) {
				max = n.position;
				maxn = n;
			}
		}
		return maxn;
	}

	public DepNode getRightSibling(DepNode node) {
		if ( node.parents.length == 0 ) return null;
		DepNode p = node.parents[0];
		int min = Integer.MAX_VALUE;
		DepNode minn = null;
		for ( DepNode n : p.children ) {
			if ( n.position > node.position && n.position < min ) {
				min = n.position;
				minn = n;
			}			
		}
		return minn;		
	}
	
	/**
	 * Returns the highest (topmost in the sentence) of a set of nodes.
	 * @param span    nodes
	 * @return the highest of all nodes
	 */
	public DepNode getHighest(ArrayList<DepNode> span) {
		int size = span.size();
		if ( size == 0 ) throw new IllegalArgumentException("span is empty");
		if ( size == 1 ) return span.get(0);
		ArrayList<DepNode> out = new ArrayList<DepNode>();
		int min = span.get(0).position;
		int max = span.get(span.size()-1).position;
		for ( DepNode n : span ) {
			for ( DepNode p : n.parents ) {
				int pp = p.position;
				if ( pp < min || pp > max ) {
					out.add(n);
					break;
				}
			}
		}
		if ( out.size() == 0 ) return span.get(0);
		if ( out.size() == 1 ) return out.get(0);
		HashSet<DepNode> toRemove = new HashSet<DepNode>();
		for ( DepNode n1 : out ) {
			for ( DepNode n2 : out ) {
				if ( n1 == n2 ) continue;
				if ( n1.isSameOrAncestorOf(n2) ) {
					toRemove.add(n2);
				}
			}
		}
		// Fewer removals than candidates means at least one candidate is not dominated by another.
		// The first such candidate in span order wins.
		if ( toRemove.size() < out.size() ) {
			out.removeAll(toRemove);
			return out.get(0);
		}
		// If every candidate dominates another, as in a cycle, only direct parent links are tried.
		// Otherwise the first candidate is the fallback.
		toRemove.clear();
		for ( DepNode n1 : out ) {
			for ( DepNode n2 : out ) {
				if ( n1 == n2 ) continue;			
				if ( CollectionUtils.contains(n2.parents, n1) ) {
					toRemove.add(n2);
				}
			}
		}
		if ( toRemove.size() < out.size() ) {
			out.removeAll(toRemove);
			return out.get(0);
		}
		return out.get(0);
	}

}
