/*
 * Holds one sentence's dependency graph, phrase-structure tree, predicate-argument structures and
 * annotated opinion expressions, and scores its annotations against another sentence's. In every
 * comparison method this sentence supplies the gold counts and the argument supplies the guess
 * counts, with results gathered in a PRFStats. Most scorers pair expressions by span coverage in
 * both directions and treat coverage above ONE as complete. The remaining methods prune, clone or
 * relabel the expression list, or swap in a new dependency graph by remapping every stored node
 * through its token position.
 */
package bririfen.io;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import se.evsavia.cs.nlp.depsrl.format.PAStructure;
import se.evsavia.cs.nlp.nlputils.annotations.Span;
import se.evsavia.cs.nlp.nlputils.core.PRFStats;
import se.evsavia.cs.nlp.nlputils.depgraph.DepGraph;
import se.evsavia.cs.nlp.nlputils.pstree.PhraseStructureTree;

public class MPQASentence implements Serializable {
	private static final long serialVersionUID = 0;
	public DepGraph dg;
	public PhraseStructureTree pstree;
	public ArrayList<Span> discConns;
	public ArrayList<String> slClues;
	public ArrayList<PAStructure> pas = new ArrayList<PAStructure>();
	public ArrayList<MPQAExpression> exprs = new ArrayList<MPQAExpression>();
	
	/**
	 * Every gold expression is compared with every same-type guess, and the coverage sums take in
	 * all such pairs, not only the best one. A gold expression overlapping two guesses therefore
	 * adds both pairs' coverage. It counts once toward nOverlap if any pair has positive coverage,
	 * and once toward nCorrect if any pair is complete in both directions.
	 */
	public PRFStats compareExpressions(MPQASentence sen) {
		PRFStats out = new PRFStats();
		out.nInGold += exprs.size();
		out.nGuesses += sen.exprs.size();
		for (MPQAExpression e1: exprs) {
			boolean foundOverlap = false;
			boolean foundExact = false;
			for (MPQAExpression e2: sen.exprs) {
				
				if (!e1.type.equals(e2.type))
					continue;
				
				double pfc = e1.getSpanCoverage(e2);
				double pgc = e2.getSpanCoverage(e1);
				
				out.propFound += pfc;
				out.propGuessed += pgc;

				if (pfc > 0)
					foundOverlap = true;
				// Both directions must exceed ONE rather than equal 1, which tolerates rounding in
				// the coverage ratios.
				if (pfc > ONE && pgc > ONE)
					foundExact = true;
			}
			if (foundOverlap)
				out.nOverlap += 1;
			if (foundExact)
				out.nCorrect += 1;
		}
		return out;
	}
	
	/**
	 * Types are compared through their cluster values, so with "a"->"X" and "b"->"X" a gold "a"
	 * can match a guessed "b". Expressions whose type has no cluster entry are left out of every
	 * count.
	 */
	public PRFStats compareExpressionsClustered(MPQASentence sen, HashMap<String, String> clusters) {
		PRFStats out = new PRFStats();
		for (MPQAExpression e : exprs)
			if (clusters.containsKey(e.type))
				out.nInGold += 1;
		for (MPQAExpression e : sen.exprs)
			if (clusters.containsKey(e.type))
				out.nGuesses += 1;
		for (MPQAExpression e1: exprs) {
			String cl1 = clusters.get(e1.type);
			if (cl1 == null)
				continue;
			boolean foundOverlap = false;
			boolean foundExact = false;
			for (MPQAExpression e2: sen.exprs) {
				// cl1 is non-null here, so a guess with an unclustered type gets null from the map
				// and is skipped.
				if (!cl1.equals(clusters.get(e2.type)))
					continue;
				double pfc = e1.getSpanCoverage(e2);
				double pgc = e2.getSpanCoverage(e1);
				
				out.propFound += pfc;
				out.propGuessed += pgc;

				if (pfc > 0)
					foundOverlap = true;
				if (pfc > ONE && pgc > ONE)
					foundExact = true;
			}
			if (foundOverlap)
				out.nOverlap += 1;
			if (foundExact)
				out.nCorrect += 1;
		}
		return out;
	}
	
	/**
	 * Greedy one-to-one matching follows gold list order. Each gold expression claims the
	 * unclaimed same-type guess with the highest sum of both coverages, and only that pair adds to
	 * the coverage sums. The overlap and exact flags still consider every unclaimed same-type
	 * guess.
	 */
	public PRFStats compareExpressionsUnique(MPQASentence sen) {
		PRFStats out = new PRFStats();
		out.nInGold += exprs.size();
		out.nGuesses += sen.exprs.size();
		HashSet<MPQAExpression> done2 = new HashSet<MPQAExpression>();
		for (MPQAExpression e1: exprs) {
			boolean foundOverlap = false;
			boolean foundExact = false;
			MPQAExpression max = null;
			// Starting at negative infinity lets the first candidate win even at 0+0 coverage, so
			// a gold expression can claim a guess it does not overlap.
			double maxScore = Double.NEGATIVE_INFINITY;
			for (MPQAExpression e2: sen.exprs) {
				if (done2.contains(e2))
					continue;
				
				if (!e1.type.equals(e2.type))
					continue;
				
				double pfc = e1.getSpanCoverage(e2);
				double pgc = e2.getSpanCoverage(e1);
				
				if (pfc + pgc > maxScore) {
					max = e2;
					maxScore = pfc + pgc;
				}

				if (pfc > 0)
					foundOverlap = true;
				if (pfc > ONE && pgc > ONE)
					foundExact = true;
			}
			if (foundOverlap)
				out.nOverlap += 1;
			if (foundExact)
				out.nCorrect += 1;
			if (max != null) {
				double pfc = e1.getSpanCoverage(max);
				double pgc = max.getSpanCoverage(e1);
				out.propFound += pfc;
				out.propGuessed += pgc;
				done2.add(max);
			}
		}
		return out;
	}

	/**
	 * Type is ignored except that "os" expressions are dropped from every count. Any two remaining
	 * expressions can match.
	 */
	public PRFStats compareExpressionsSimple(MPQASentence sen) {
		PRFStats out = new PRFStats();
		for (MPQAExpression e1: exprs)
			if (!e1.type.equals("os"))
				out.nInGold += 1;
		for (MPQAExpression e2: sen.exprs)
			if (!e2.type.equals("os"))
				out.nGuesses += 1;
		for (MPQAExpression e1: exprs) {
			if (e1.type.equals("os"))
				continue;
			boolean foundOverlap = false;
			boolean foundExact = false;
			for (MPQAExpression e2: sen.exprs) {
				if (e2.type.equals("os"))
					continue;
				double pfc = e1.getSpanCoverage(e2);
				double pgc = e2.getSpanCoverage(e1);
				out.propFound += pfc;
				out.propGuessed += pgc;
				if (pfc > 0)
					foundOverlap = true;
				if (pfc > ONE && pgc > ONE)
					foundExact = true;
			}
			if (foundOverlap)
				out.nOverlap += 1;
			if (foundExact)
				out.nCorrect += 1;
		}
		return out;
	}
	
	/**
	 * The test is order-sensitive: the lists must have equal length and agree position by position
	 * under MPQAExpression.equalsAnnotation.
	 */
	public boolean equalsAnnotation(MPQASentence sen) {
		int n = exprs.size();
		if (n != sen.exprs.size())
			return false;
		for (int i = 0; i < n; i++) {
			MPQAExpression e1 = exprs.get(i);
			MPQAExpression e2 = sen.exprs.get(i);
			if (!e1.equalsAnnotation(e2))
				return false;
		}
		return true;
	}
	
	/**
	 * A link is an expression whose last nestedSource agent is non-null. For a gold link, each
	 * overlapping guessed link either matches outright (both agents writer, or both implicit),
	 * which ends the guess loop, or is scored by its best pair of agent instances.
	 */
	public PRFStats compareLinksOld(MPQASentence sen) {
		PRFStats out = new PRFStats();
		out.nInGold += getNLinks();
		out.nGuesses += sen.getNLinks();
		for (MPQAExpression e1: exprs) {
			if (e1.nestedSource == null || e1.nestedSource.isEmpty())
				continue;
			MPQAAgent a1 = e1.nestedSource.get(e1.nestedSource.size()-1);
			if (a1 == null)
				continue;
			for (MPQAExpression e2: sen.exprs) {
				if (!e1.overlaps(e2))
					continue;
				if (e2.nestedSource == null || e2.nestedSource.isEmpty())
					continue;
				MPQAAgent a2 = e2.nestedSource.get(e2.nestedSource.size()-1);
				if (a2 == null)
					continue;
				if ((a1.isWriter && a2.isWriter) || (a1.isImplicit && a2.isImplicit)) {
					out.nCorrect += 1;
					out.nOverlap += 1;
					out.propFound += 1;
					out.propGuessed += 1;
					break;
				}
				MPQAAgentInstance bestI1 = null, bestI2 = null;
				// Double.MIN_VALUE is the smallest positive double, so a zero-coverage pair never
				// becomes best and bestI1 stays null unless some instance pair overlaps.
				double bestOverlap = Double.MIN_VALUE;
				for (MPQAAgentInstance i1: a1.instances)
					for (MPQAAgentInstance i2: a2.instances) {
						if (i2 == null)
							continue;
						// Instances are paired only when both containing sentences hold the very
						// same DepGraph object, by reference.
						if (i1.containingSentence == null || 
								i2.containingSentence == null ||
								i1.containingSentence.dg != i2.containingSentence.dg)
							continue;
						double overlap = i1.getSpanCoverage(i2);
						if (overlap > bestOverlap) {
							bestOverlap = overlap;
							bestI1 = i1;
							bestI2 = i2;
						}
					}
				// This branch has no break, so several overlapping guesses can each add to
				// nOverlap and nCorrect for one gold link.
				if (bestI1 != null) {
					out.nOverlap += 1;
					out.propFound += bestOverlap;
					out.propGuessed += bestI2.getSpanCoverage(bestI1);
					// Exact agreement needs equal span lengths as well as coverage above ONE.
					if (bestI1.span.size() == bestI2.span.size() && bestOverlap > ONE) {
						out.nCorrect += 1;
					}
				}
			} // for e2
		} // for e1
		return out;
	}
	
	/**
	 * Uses the same link test as compareLinksOld, so nInGold and nGuesses count the links that
	 * method iterates.
	 */
	private int getNLinks() {
		int count = 0;
		for (MPQAExpression e1: exprs) {
			if (e1.nestedSource == null || e1.nestedSource.isEmpty())
				continue;
			MPQAAgent a1 = e1.nestedSource.get(e1.nestedSource.size()-1);
			if (a1 == null)
				continue;
			count++;
		}
		return count;
	}
	
	/**
	 * Counts the expressions that pass relevantLink; a null filter places no restriction.
	 */
	private int getNLinks(
			String etype, 
			Boolean nonlocal, 	// may be null
			Boolean writer, 	// may be null
			Boolean implicit	// may be null
	) {
		int count = 0;
		for (MPQAExpression e1: exprs)
			if (relevantLink(e1, etype, nonlocal, writer, implicit))
				count++;
		return count;
	}
	

	/**
	 * nonlocal=true requires the agent to have no instances, and false requires at least one.
	 * writer and implicit require the agent's flag to equal the given value. etype requires an
	 * exact type match. Each null filter is skipped.
	 */
	private static boolean relevantLink(
			MPQAExpression e1,
			String etype, 	// may be null
			Boolean nonlocal, 	// may be null
			Boolean writer,	// may be null
			Boolean implicit 	// may be null
	) {
		if (e1.nestedSource == null || e1.nestedSource.isEmpty())
			return false;
		MPQAAgent a1 = e1.nestedSource.get(e1.nestedSource.size()-1);
		if (a1 == null)
			return false;
		if (nonlocal != null) {
			if ( nonlocal && a1.instances.size() > 0)
				return false;
			if (!nonlocal && a1.instances.size() == 0)
				return false;
		}
		if (writer != null) {
			if ( writer && !a1.isWriter)
				return false;
			if (!writer &&  a1.isWriter)
				return false;
		}
		if (implicit != null) {
			if ( implicit && !a1.isImplicit)
				return false;
			if (!implicit &&  a1.isImplicit)
				return false;
		}
		if (etype != null && !e1.type.equals(etype))
			return false;
		return true;
	}
	
	/**
	 * With every filter null, relevantLink reduces to the plain link test, so this counts the same
	 * links as compareLinksOld.
	 */
	public PRFStats compareLinks(MPQASentence sen) {
		return compareLinks(sen, null, null, null, null);
	}
	
	/**
	 * Scores links as compareLinksOld does, but both gold and guessed expressions must pass the
	 * same filters. For example, writer=TRUE scores only links whose source agent is the writer.
	 */
	public PRFStats compareLinks(
			MPQASentence otherSen,
			String etype, 	// may be null
			Boolean nonlocal, 	// may be null
			Boolean writer,	// may be null
			Boolean implicit 	// may be null
	) {
		PRFStats out = new PRFStats();
		out.nInGold += getNLinks(etype, nonlocal, writer, implicit);
		out.nGuesses += otherSen.getNLinks(etype, nonlocal, writer, implicit);
		for (MPQAExpression e1: exprs) {
			if (!relevantLink(e1, etype, nonlocal, writer, implicit))
				continue;
			// relevantLink has already checked that nestedSource is non-empty and that its last
			// agent is non-null.
			MPQAAgent a1 = e1.nestedSource.get(e1.nestedSource.size()-1);
			
			for (MPQAExpression e2: otherSen.exprs) {
				if (!e1.overlaps(e2))
					continue;
				if (!relevantLink(e2, etype, nonlocal, writer, implicit))
					continue;
				MPQAAgent a2 = e2.nestedSource.get(e2.nestedSource.size()-1);
				if ((a1.isWriter && a2.isWriter) || (a1.isImplicit && a2.isImplicit)) {
					out.nCorrect += 1;
					out.nOverlap += 1;
					out.propFound += 1;
					out.propGuessed += 1;
					break;
				}
				MPQAAgentInstance bestI1 = null, bestI2 = null;
				double bestOverlap = Double.MIN_VALUE;
				for (MPQAAgentInstance i1: a1.instances)
					for (MPQAAgentInstance i2: a2.instances) {
						if (i2 == null)
							continue;
						if (i1.containingSentence == null || 
								i2.containingSentence == null ||
								i1.containingSentence.dg != i2.containingSentence.dg)
							continue;
						double overlap = i1.getSpanCoverage(i2);
						if (overlap > bestOverlap) {
							bestOverlap = overlap;
							bestI1 = i1;
							bestI2 = i2;
						}
					}
				if (bestI1 != null) {
					out.nOverlap += 1;
					out.propFound += bestOverlap;
					out.propGuessed += bestI2.getSpanCoverage(bestI1);
					if (bestI1.span.size() == bestI2.span.size() && bestOverlap > ONE) {
						out.nCorrect += 1;
					}
				}
			} // for e2
		} // for e1
		return out;
	}
	
	/**
	 * Polarities are normalized before comparison. Null or blank becomes "neutral", a value
	 * starting with 'u' loses its first ten characters, and "both" becomes "neutral". So
	 * "uncertain-positive" matches "positive", and "both" matches "".
	 */
	private static final boolean polMatch(String p1, String p2) {
		if (p1 != null)
			p1 = p1.trim();
		if (p2 != null)
			p2 = p2.trim();
		if (p1 == null || p1.equals(""))
			p1 = "neutral";
		if (p2 == null || p2.equals(""))
			p2 = "neutral";
		if (p1.charAt(0) == 'u')
			p1 = p1.substring(10);// remove "uncertain-"
		if (p2.charAt(0) == 'u')
			p2 = p2.substring(10);// remove "uncertain-"
		if (p1.equals("both")) {
			p1 = "neutral";
		}
		if (p2.equals("both")) {
			p2 = "neutral";
		}
		return p1.equals(p2);
	}
	
	/**
	 * Intensities are normalized without trimming: null or empty becomes "medium" and "extreme"
	 * becomes "high". So "extreme" matches "high", and null matches "medium".
	 */
	private static final boolean intMatch(String i1, String i2) {
		if (i1 == null || i1.equals(""))
			i1 = "medium";
		if (i2 == null || i2.equals(""))
			i2 = "medium";
		if (i1.equals("extreme"))
			i1 = "high";
		if (i2.equals("extreme"))
			i2 = "high";
		return i1.equals(i2);
	}

	/**
	 * Only non-"os" expressions whose normalized polarity (forPol) or intensity equals value enter
	 * any count. Spans are then matched type-blind among those. For example, forPol with value
	 * "negative" scores only negative expressions on both sides.
	 */
	public PRFStats comparePolInt(MPQASentence sen, boolean forPol, String value) {
		PRFStats out = new PRFStats();
		for (MPQAExpression e1: exprs)
			if (!e1.type.equals("os")
					&&
					((forPol && polMatch(e1.polarity, value)) || 
					(!forPol && intMatch(e1.intensity, value)))) 
				out.nInGold += 1;
		for (MPQAExpression e2: sen.exprs)
			if (!e2.type.equals("os")
					&&
					((forPol && polMatch(e2.polarity, value)) || 
					(!forPol && intMatch(e2.intensity, value)))) 
				out.nGuesses += 1;
		for (MPQAExpression e1: exprs) {
			if (e1.type.equals("os"))
				continue;
			if ((forPol && !polMatch(e1.polarity, value)) || (!forPol && !intMatch(e1.intensity, value)))
				continue;
			boolean foundOverlap = false;
			boolean foundExact = false;
			for (MPQAExpression e2: sen.exprs) {
				if (e2.type.equals("os"))
					continue;
				if ((forPol && !polMatch(e2.polarity, value)) || (!forPol && !intMatch(e2.intensity, value)))
					continue;
				double pfc = e1.getSpanCoverage(e2);
				double pgc = e2.getSpanCoverage(e1);
				out.propFound += pfc;
				out.propGuessed += pgc;
				if (pfc > 0)
					foundOverlap = true;
				if (pfc > ONE && pgc > ONE)
					foundExact = true;
			}
			if (foundOverlap)
				out.nOverlap += 1;
			if (foundExact)
				out.nCorrect += 1;
		}
		return out;
	}
	
	/**
	 * Gold and guess counts cover all non-"os" expressions. A pair is compared only when their
	 * polarities (forPol) or intensities agree after normalization.
	 */
	public PRFStats comparePolInt(MPQASentence sen, boolean forPol) {
		PRFStats out = new PRFStats();
		for (MPQAExpression e1: exprs)
			if (!e1.type.equals("os"))
				out.nInGold += 1;
		for (MPQAExpression e2: sen.exprs)
			if (!e2.type.equals("os"))
				out.nGuesses += 1;
		for (MPQAExpression e1: exprs) {
			if (e1.type.equals("os"))
				continue;
			boolean foundOverlap = false;
			boolean foundExact = false;
			for (MPQAExpression e2: sen.exprs) {
				if (e2.type.equals("os"))
					continue;
				// This reads as: skip unless forPol with matching polarities, or not forPol with
				// matching intensities.
				if ((!forPol || !polMatch(e1.polarity, e2.polarity)) && (forPol || !intMatch(e1.intensity, e2.intensity)))
					continue;
				double pfc = e1.getSpanCoverage(e2);
				out.propFound += pfc;
				double pgc = e2.getSpanCoverage(e1);
				out.propGuessed += pgc;
				if (pfc > 0)
					foundOverlap = true;
				if (pfc > ONE && pgc > ONE)
					foundExact = true;
			}
			if (foundOverlap)
				out.nOverlap += 1;
			if (foundExact)
				out.nCorrect += 1;
		}
		return out;
	}

	public String toString() {
		return dg.toString() + "\n" + exprs.toString();
	}
	
	/**
	 * Each expression is written as type/first position/last position+1, joined by ";". For
	 * example, a "ds" expression over tokens 3 to 5 gives "[ds/3/6]".
	 */
	public String toBrackets() {
		StringBuilder sb = new StringBuilder("[");
		boolean first = true;
		for (MPQAExpression e: exprs) {
			if (first)
				first = false;
			else
				sb.append(";");
			sb.append(e.type);
			sb.append("/");
			sb.append(e.span.get(0).position);
			sb.append("/");
			sb.append(e.span.get(e.span.size()-1).position+1);
		}
		sb.append("]");
		return sb.toString();
	}
	
	/**
	 * Expressions with equal type and equal span lists are deduplicated. With A before an
	 * identical B, A marks B, and B is then skipped as e1, so the earlier one survives. Removal
	 * waits until after both loops, so the list is not changed while being iterated.
	 */
	public void pruneIdentical() {
		HashSet<MPQAExpression> toRemove = new HashSet<MPQAExpression>();
		for (MPQAExpression e1: exprs)
			for (MPQAExpression e2: exprs) {
				if (e1 == e2 || toRemove.contains(e1))
					continue;
				if (!e1.type.equals(e2.type) || !e1.span.equals(e2.span))
						continue;
				toRemove.add(e2);
			}
		exprs.removeAll(toRemove);
	}

	/**
	 * For each overlapping pair, the shorter span is marked for removal; of two equally long
	 * spans, the later one.
	 */
	public void pruneOverlapping() {
		HashSet<MPQAExpression> toRemove = new HashSet<MPQAExpression>();
		for (MPQAExpression e1: exprs)
			for (MPQAExpression e2: exprs) {
				// A marked expression stops marking others as e1 but can still be visited as e2,
				// so it can still cause a later expression to be marked.
				if (e1 == e2 || toRemove.contains(e1))
					continue;
				if (!e1.overlaps(e2))
						continue;
				if (e1.span.size() >= e2.span.size())
					toRemove.add(e2);
				else
					toRemove.add(e1);
			}
		exprs.removeAll(toRemove);
	}
	
	
	// coverage above this counts as complete
	private static final double ONE = 0.999999;

	@SuppressWarnings("unchecked")
	@Override
	public MPQASentence clone() {
		MPQASentence out = new MPQASentence();
		out.dg = dg;
		out.pstree = pstree;
		out.pas = pas;
		if (slClues != null) out.slClues = (ArrayList<String>) slClues.clone();
		if (discConns != null) out.discConns = (ArrayList<Span>) discConns.clone();
		if (exprs != null) {
			out.exprs = new ArrayList<MPQAExpression>();
			for (MPQAExpression ex: exprs) {
				MPQAExpression cex = ex.clone();
				cex.containingSentence = out;
				out.exprs.add(cex);
			}
		}
		return out;
	}

	/**
	 * Iterator removal lets "os" expressions be deleted mid-loop. Every other expression is
	 * relabeled "OP".
	 */
	public void convertToUnlabeledOpinion() {
		Iterator<MPQAExpression> it = exprs.iterator();
		while (it.hasNext()) {
			MPQAExpression ex = it.next();
			if (ex.type.equals("os")) {
				it.remove();
			}
			else
				ex.type = "OP";
		}
	}
	
	/**
	 * The new graph must have the same tokens, compared with all whitespace removed. A mismatch
	 * prints both graphs and throws. Span nodes in expressions, in this sentence's agent instances
	 * and in predicate-argument structures are then replaced by the newDg node at the same
	 * position.
	 */
	public void replaceDepTree(DepGraph newDg) {
		String dgs0 = dg.toTokenString().replaceAll("\\s", "");
		String dgs1 = newDg.toTokenString().replaceAll("\\s", "");
		if (!dgs0.equals(dgs1)) {
			System.err.println("Warning: parse tree mismatch");
			System.err.println("old:");
			System.err.println(dg);
			System.err.println("new:");
			System.err.println(newDg);
			throw new RuntimeException("!!!");
		}
		// Agents can be shared by several expressions, so collecting them in a set visits each
		// agent's instances once.
		HashSet<MPQAAgent> ags = new HashSet<MPQAAgent>();
		for (MPQAExpression expr: exprs) {
			int n = expr.span.size();
			for (int i = 0; i < n; i++) {
				int pos = expr.span.get(i).position;
				expr.span.set(i, newDg.nodes[pos]);
			}
			if (expr.nestedSource != null)
				ags.addAll(expr.nestedSource);
			// Character offsets are refreshed from the first and last nodes when the new nodes are
			// EPEDepNodes.
			if (n > 0 && expr.span.get(0) instanceof EPEDepNode) {
				if (expr.start != Integer.MIN_VALUE) {
				}
				expr.start = ((EPEDepNode) expr.span.get(0)).start;
				expr.end = ((EPEDepNode) expr.span.get(n-1)).end;
			}
		}
		for (MPQAAgent ag: ags) {
			if (ag == null || ag.instances == null)
				continue;
			for (MPQAAgentInstance inst: ag.instances) {
				// Instances that belong to other sentences keep their nodes, since their positions
				// refer to a different graph.
				if (inst.containingSentence != this)
					continue;
				int n = inst.span.size();
				for (int i = 0; i < n; i++) {
					int pos = inst.span.get(i).position;
					inst.span.set(i, newDg.nodes[pos]);
				}
				if (n > 0 && inst.span.get(0) instanceof EPEDepNode) {
					inst.start = ((EPEDepNode) inst.span.get(0)).start;
					inst.end = ((EPEDepNode) inst.span.get(n-1)).end;
				}
			}
		}
		if (pas != null) {
			for (PAStructure pa: pas) {
				pa.pred = newDg.nodes[pa.pred.position];
				for (int i = 0; i < pa.args.size(); i++) {
					int pos = pa.args.get(i).position;
					pa.args.set(i, newDg.nodes[pos]);
				}
			}
		}
		dg = newDg;
	}
}
