/*
 * Reads sentences in a tab-separated column format into two dependency graphs and a list of
 * predicate–argument structures, then rewrites, filters or inspects those structures.
 * readNextGraph builds a graph with arcs from the split columns, a second graph of nodes without
 * arcs from the unsplit columns, and one PAStructure per non-empty predicate cell. mergeSUChains
 * and removeSUs rewrite that list in place. The private check methods either print structures that
 * match a pattern or add counts to a HistogramMap for noun predicates. The two printPAStructures
 * methods write the same column layout back out, and the main methods chain read, mergeSUChains
 * and a check or print per sentence.
 */
package se.evsavia.cs.nlp.depsrl.format;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

import se.evsavia.cs.nlp.nlputils.core.Histogram;
import se.evsavia.cs.nlp.nlputils.core.HistogramMap;
import se.evsavia.cs.nlp.nlputils.core.SetMap;
import se.evsavia.cs.nlp.nlputils.core.Triple;
import se.evsavia.cs.nlp.nlputils.core.Ax;
import se.evsavia.cs.nlp.nlputils.depgraph.DepGraph;
import se.evsavia.cs.nlp.nlputils.depgraph.DepNode;

public class CoNLL2008Format
{
	/**
	 * Marks an empty cell, both when predicate and argument columns are parsed and when blank
	 * cells are written.
	 */
	private static final String EMPTY = "_";

	/**
	 * Indices into a row's tab-split cells. Columns 0 and 3 are never read; the writers fill them
	 * with the running index and "_".
	 */
	private static final int FORM       = 1;
	private static final int LEMMA      = 2;
	private static final int PPOS       = 4;
	private static final int SPLIT_FORM = 5;
	private static final int SPLIT_LEMMA= 6;
	private static final int PPOSS      = 7;
	private static final int HEAD       = 8;
	private static final int DEPREL     = 9;
	private static final int PRED       = 10;
	private static final int ARG_START  = 11;

	/**
	 * Returns null only when the stream is already at its end. Otherwise it reads rows up to a
	 * blank line or the end, consuming the blank separator. The first row is read before the loop,
	 * so each sentence has at least one row. Argument column ARG_START+k belongs to the k-th
	 * predicate in token order.
	 */
	public static Triple<DepGraph, DepGraph, List<PAStructure>> readNextGraph(BufferedReader br) throws IOException
	{
		String line = br.readLine();
		if (line == null) return null;
		line = line.trim();
		ArrayList<String[]> lines = new ArrayList<String[]>();
		do
		{
			lines.add(line.split("\t"));
			line = br.readLine();
			if (line == null) break;
			line = line.trim();
		} while (!line.equals(""));
		int len = lines.size();
		DepGraph dg       = new DepGraph(len);
		DepGraph dgUnsplit= new DepGraph(len);
		// Every row must have as many cells as the first; on a mismatch all rows are dumped with
		// "-->" before the first bad one, then it throws.
		int width = lines.get(0).length;
		for (int i = 1; i < len; i++)
		{
			if (lines.get(i).length != width)
			{
				for (int j = 0; j < len; j++)
				{
					if (i == j) System.out.print("-->");
					System.out.println(Arrays.asList(lines.get(j)));
				}
				throw new RuntimeException("Illegal format!");
			}
		}
		// Node 0 is a root built without arguments and row i becomes node i+1, so a HEAD value of
		// 0 attaches a token to the root; the graphs must therefore hold len+1 nodes.
		dg.nodes[0]        = new DepNode();
		dgUnsplit.nodes[0] = new DepNode();
		for (int i = 0; i < len; i++)
		{
			String[] ts = lines.get(i);
			dg.nodes[i+1]        = new DepNode(i+1, ts[SPLIT_FORM], ts[PPOSS], ts[SPLIT_LEMMA]);
			dgUnsplit.nodes[i+1] = new DepNode(i+1, ts[FORM], ts[PPOS], ts[LEMMA]);
		}
		// Arcs are added only to dg, so dgUnsplit carries tokens but no heads. HEAD must parse as
		// an integer in 0..len or this loop throws.
		for (int i = 0; i < len; i++)
		{
			String[] ts = lines.get(i);
			int hpos = Integer.parseInt(ts[HEAD]);
			dg.nodes[hpos].addChild(dg.nodes[i+1], ts[DEPREL]);
		}
		ArrayList<PAStructure> pas = new ArrayList<PAStructure>();
		// With no PRED column the returned list is empty.
		if (width > PRED)
		{
			for (int i = 0; i < len; i++)
			{
				String[] ts = lines.get(i);
				if (!ts[PRED].equals(EMPTY))
				{
					PAStructure pa = new PAStructure();
					pa.pred  = dg.nodes[i+1];
					pa.lemma = ts[PRED];
					pas.add(pa);
				}
			}
			// Requires exactly one argument column per predicate: with 2 predicates, rows need 11
			// + 2 = 13 cells.
			if (lines.get(0).length != ARG_START + pas.size()) throw new RuntimeException("Illegal number of columns!");
			// Rows are scanned in order, so each structure's args end up in token order, with
			// argLabels kept parallel to args.
			for (int i = 0; i < len; i++)
			{
				String[] ts = lines.get(i);
				for (int j = ARG_START; j < ts.length; j++)
				{
					if (!ts[j].equals(EMPTY))
					{
						PAStructure pa = pas.get(j - ARG_START);
						pa.args.add(dg.nodes[i+1]);
						pa.argLabels.add(ts[j]);
					}
				}
			}
		}
		return new Triple<DepGraph, DepGraph, List<PAStructure>>(dg, dgUnsplit, pas);
	}

	/**
	 * Same parsing as the BufferedReader overload, but it reads from a Scanner and throws on a
	 * width mismatch without dumping the rows.
	 */
	public static Triple<DepGraph, DepGraph, List<PAStructure>> readNextGraph(Scanner sc)
	{
		if (!sc.hasNextLine()) return null;
		ArrayList<String[]> lines = new ArrayList<String[]>();
		String line = sc.nextLine().trim();
		while (!line.equals(""))
		{
			lines.add(line.split("\t"));
			// the last sentence may not be followed by a blank line
			if (!sc.hasNextLine()) break;
			line = sc.nextLine().trim();
		}
		int len = lines.size();
		DepGraph dg       = new DepGraph(len);
		DepGraph dgUnsplit= new DepGraph(len);
		int width = lines.get(0).length;
		for (int i = 1; i < len; i++)
		{
			if (lines.get(i).length != width) throw new RuntimeException("Illegal format!");
		}
		dg.nodes[0]        = new DepNode();
		dgUnsplit.nodes[0] = new DepNode();
		for (int i = 0; i < len; i++)
		{
			String[] ts = lines.get(i);
			dg.nodes[i+1]        = new DepNode(i+1, ts[SPLIT_FORM], ts[PPOSS], ts[SPLIT_LEMMA]);
			dgUnsplit.nodes[i+1] = new DepNode(i+1, ts[FORM], ts[PPOS], ts[LEMMA]);
		}
		for (int i = 0; i < len; i++)
		{
			String[] ts = lines.get(i);
			int hpos = Integer.parseInt(ts[HEAD]);
			dg.nodes[hpos].addChild(dg.nodes[i+1], ts[DEPREL]);
		}
		ArrayList<PAStructure> pas = new ArrayList<PAStructure>();
		if (width > PRED)
		{
			for (int i = 0; i < len; i++)
			{
				String[] ts = lines.get(i);
				if (!ts[PRED].equals(EMPTY))
				{
					PAStructure pa = new PAStructure();
					pa.pred  = dg.nodes[i+1];
					pa.lemma = ts[PRED];
					pas.add(pa);
				}
			}
			if (lines.get(0).length != ARG_START + pas.size()) throw new RuntimeException("Illegal number of columns!");
			for (int i = 0; i < len; i++)
			{
				String[] ts = lines.get(i);
				for (int j = ARG_START; j < ts.length; j++)
				{
					if (!ts[j].equals(EMPTY))
					{
						PAStructure pa = pas.get(j - ARG_START);
						pa.args.add(dg.nodes[i+1]);
						pa.argLabels.add(ts[j]);
					}
				}
			}
		}
		return new Triple<DepGraph, DepGraph, List<PAStructure>>(dg, dgUnsplit, pas);
	}

	/**
	 * Drops predicates whose lemma ends in ".SU", then strips arguments labelled exactly "SU" or
	 * "SU2" from the rest, since matches tests the whole string.
	 */
	public static void removeSUs(List<PAStructure> pas)
	{
		for (Iterator<PAStructure> it = pas.iterator(); it.hasNext();)
		{
			PAStructure pa = it.next();
			if (pa.lemma.endsWith(".SU"))
			{
				it.remove();
				continue;
			}
			// Walks backwards so removing index i does not shift the indices still to be visited;
			// args and argLabels are removed together to stay parallel.
			for (int i = pa.args.size()-1; i >= 0; i--)
			{
				String label = pa.argLabels.get(i);
				if (label.matches("SU(2?)"))
				{
					pa.args.remove(i);
					pa.argLabels.remove(i);
				}
			}
		}
	}

	/**
	 * Folds predicates whose lemma ends in "SU" into the predicates that list them as an "SU"
	 * argument, then deletes every such predicate.
	 */
	public static void mergeSUChains(List<PAStructure> pas)
	{
		// Maps an argument node to each non-SU predicate that labels it exactly "SU"; SU
		// predicates themselves are not indexed.
		SetMap<DepNode, PAStructure> predsWithSUArg = new SetMap<DepNode, PAStructure>();
		boolean foundSU = false;
		for (PAStructure pa : pas)
		{
			if (pa.lemma.endsWith("SU"))
			{
				foundSU = true;
				continue;
			}
			for (int i = 0; i < pa.args.size(); i++)
			{
				if (pa.argLabels.get(i).equals("SU"))
				{
					predsWithSUArg.put(pa.args.get(i), pa);
				}
			}
		}
		if (!foundSU) return;
		boolean changed;
		// Each pass that sets changed removes at least one SU predicate, so the loop ends.
		// Example: P has SU argument node 5 and "x.SU" sits at node 5 with args 3 and 7; P gains 3
		// and 7 as "SU2", and both nodes are mapped to P, so an SU predicate at node 7 later
		// extends P too.
		do
		{
			changed = false;
			for (Iterator<PAStructure> it = pas.iterator(); it.hasNext();)
			{
				PAStructure pa = it.next();
				if (!pa.lemma.endsWith("SU")) continue;
				Set<PAStructure> supportedPreds = predsWithSUArg.get(pa.pred);
				if (supportedPreds == null) continue;
				for (PAStructure pa2 : supportedPreds)
				{
					for (int i = 0; i < pa.args.size(); i++)
					{
						pa2.argLabels.add("SU2");
						pa2.args.add(pa.args.get(i));
						predsWithSUArg.put(pa.args.get(i), pa2);
					}
				}
				it.remove();
				changed = true;
			}
		} while (changed);
		// Removes SU predicates that no predicate referenced, so the list holds no lemma ending in
		// "SU" afterwards.
		for (Iterator<PAStructure> it = pas.iterator(); it.hasNext();)
		{
			PAStructure pa = it.next();
			if (!pa.lemma.endsWith("SU")) continue;
			it.remove();
		}
	}

	/**
	 * For noun predicates, prints the first argument with no direct arc (first parent only) to the
	 * predicate in either direction. Arguments that are SU-labelled, the predicate itself, or
	 * children of an SU argument are exempt.
	 */
	private static void checkNBArgs(DepGraph dg, PAStructure pa)
	{
		if (!pa.pred.posFine.startsWith("N")) return;
		HashSet<DepNode> sus = new HashSet<DepNode>();
		for (int i = 0; i < pa.args.size(); i++)
		{
			if (pa.argLabels.get(i).startsWith("SU")) sus.add(pa.args.get(i));
		}
		// Predicates whose first relation is exactly COORD or CONJ are not checked.
		if (pa.pred.relations[0].matches("COORD|CONJ")) return;
		for (int i = 0; i < pa.args.size(); i++)
		{
			DepNode argNode = pa.args.get(i);
			if (sus.contains(argNode)) continue;
			if (argNode == pa.pred) continue;
			if (argNode.parents[0] == pa.pred) continue;
			if (pa.pred.parents[0] == argNode) continue;
			if (sus.contains(argNode.parents[0])) continue;
			System.out.println("Unlinked argument: " + argNode);
			printPAStructure(dg, pa);
			return;
		}
	}

	/**
	 * Counts, per "predicateLemma/argumentLemma" key, the labels seen on noun predicates. SU
	 * arguments, self-arguments and arguments tagged IN, TO or CD are skipped.
	 */
	private static void checkNBArgs2(PAStructure pa, HistogramMap<String, String> m)
	{
		if (!pa.pred.posFine.startsWith("N")) return;
		HashSet<DepNode> sus = new HashSet<DepNode>();
		for (int i = 0; i < pa.args.size(); i++)
		{
			if (pa.argLabels.get(i).startsWith("SU")) sus.add(pa.args.get(i));
		}
		for (int i = 0; i < pa.args.size(); i++)
		{
			DepNode argNode = pa.args.get(i);
			if (sus.contains(argNode)) continue;
			if (argNode == pa.pred) continue;
			if (argNode.pos.matches("IN|TO|CD")) continue;
			String tup = pa.lemma + "/" + argNode.lemma;
			String argLabel = pa.argLabels.get(i);
			m.add(tup, argLabel);
		}
	}

	/**
	 * Second pass after checkNBArgs2 has filled m over the whole input: prints each pair whose key
	 * has been seen with more than one label.
	 */
	private static void checkNBArgs3(PAStructure pa, DepGraph dg, HistogramMap<String, String> m)
	{
		if (!pa.pred.posFine.startsWith("N")) return;
		HashSet<DepNode> sus = new HashSet<DepNode>();
		for (int i = 0; i < pa.args.size(); i++)
		{
			if (pa.argLabels.get(i).startsWith("SU")) sus.add(pa.args.get(i));
		}
		for (int i = 0; i < pa.args.size(); i++)
		{
			DepNode argNode = pa.args.get(i);
			if (sus.contains(argNode)) continue;
			if (argNode == pa.pred) continue;
			String tup = pa.lemma + "/" + argNode.lemma;
			ArrayList fs = m.getFrequenciesAsSortedList(tup);
			if (fs != null && fs.size() > 1)
			{
				System.out.println("Inconsistent labeling: " + tup + " / " + fs);
				printPAStructure(dg, pa);
			}
		}
	}

	/**
	 * Prints a noun predicate with no "SU" argument if any argument is neither the predicate nor
	 * its direct child (by first parent).
	 */
	private static void checkNB(DepGraph dg, PAStructure pa)
	{
		if (!pa.pred.posFine.startsWith("N")) return;
		for (String lbl : pa.argLabels)
		{
			if (lbl.equals("SU")) return;
		}
		for (int i = 0; i < pa.args.size(); i++)
		{
			DepNode argNode = pa.args.get(i);
			if (argNode == pa.pred) continue;
			if (argNode.parents[0] == pa.pred) continue;
			printPAStructure(dg, pa);
			return;
		}
	}

	/**
	 * Counts, per predicate lemma, the labels a noun predicate gives to itself.
	 */
	private static void checkNBSelfArgs(PAStructure pa, HistogramMap<String, String> hist)
	{
		if (!pa.pred.posFine.startsWith("N")) return;
		for (int i = 0; i < pa.args.size(); i++)
		{
			DepNode argNode = pa.args.get(i);
			if (argNode == pa.pred) hist.add(pa.lemma, pa.argLabels.get(i));
		}
	}

	/**
	 * Records noun predicates whose only non-SU argument is the predicate itself, or that have
	 * none. The self label is recorded, or "<NULL>" without one; args [self A1, x SU] add (lemma,
	 * "A1"). Any other argument returns without recording.
	 */
	private static void checkNBEmpty(PAStructure pa, HistogramMap<String, String> hist)
	{
		if (!pa.pred.posFine.startsWith("N")) return;
		String selfArg = "<NULL>";
		for (int i = 0; i < pa.args.size(); i++)
		{
			DepNode argNode  = pa.args.get(i);
			String argLabel  = pa.argLabels.get(i);
			if (argNode == pa.pred) selfArg = argLabel;
			else if (!argLabel.startsWith("SU")) return;
		}
		hist.add(pa.lemma, selfArg);
	}

	/**
	 * Prints a noun predicate when a label repeats. "SU" is never added to the set, so repeated SU
	 * labels pass.
	 */
	private static void checkMultiple(DepGraph dg, PAStructure pa)
	{
		DepNode predNode = pa.pred;
		if (!predNode.posFine.startsWith("N")) return;
		HashSet<String> s = new HashSet<String>();
		for (String l : pa.argLabels)
		{
			if (s.contains(l))
			{
				printPAStructure(dg, pa);
				return;
			}
			else if (l.equals("SU")) continue;
			s.add(l);
		}
	}

	/**
	 * Prints the structure when predNode.isSameOrAncestorOf holds for an argument that is neither
	 * the predicate nor its direct child.
	 */
	private static void checkDeepDescendents(DepGraph dg, PAStructure pa)
	{
		DepNode predNode = pa.pred;
		for (int i = 0; i < pa.args.size(); i++)
		{
			DepNode argNode = pa.args.get(i);
			if (argNode == predNode) continue;
			if (argNode.parents[0] == predNode) continue;
			if (predNode.isSameOrAncestorOf(argNode))
			{
				printPAStructure(dg, pa);
				return;
			}
		}
	}

	/**
	 * Narrower than checkDeepDescendents: only a grandchild reached through a direct child tagged
	 * IN or TO triggers printing.
	 */
	private static void checkPPs(DepGraph dg, PAStructure pa)
	{
		DepNode predNode = pa.pred;
		for (int i = 0; i < pa.args.size(); i++)
		{
			DepNode argNode = pa.args.get(i);
			if (argNode == predNode) continue;
			if (argNode.parents[0] == predNode) continue;
			if (predNode.isSameOrAncestorOf(argNode))
			{
				if (!argNode.parents[0].pos.matches("IN|TO")) continue;
				if (argNode.parents[0].parents[0] == predNode)
				{
					printPAStructure(dg, pa);
					return;
				}
			}
		}
	}

	/**
	 * Prints the structure when any argument has another, distinct argument for which
	 * isSameOrAncestorOf holds. The set removes duplicate nodes and leaves out the predicate.
	 */
	private static void checkOverlapping(DepGraph dg, PAStructure pa)
	{
		HashSet<DepNode> seen = new HashSet<DepNode>();
		DepNode predNode = pa.pred;
		for (int i = 0; i < pa.args.size(); i++)
		{
			DepNode argNode = pa.args.get(i);
			if (argNode != predNode) seen.add(argNode);
		}
		for (int i = 0; i < pa.args.size(); i++)
		{
			DepNode argNode = pa.args.get(i);
			if (argNode == predNode) continue;
			for (DepNode a2 : seen)
			{
				if (a2 == argNode) continue;
				if (a2.isSameOrAncestorOf(argNode))
				{
					printPAStructure(dg, pa);
					return;
				}
			}
		}
	}

	private static void printSentence(DepGraph dg)
	{
		for (int i = 1; i < dg.nodes.length; i++)
		{
			System.out.print(dg.nodes[i].word + " ");
		}
		System.out.println();
	}

	/**
	 * Appends spaces so every builder reaches the longest length plus one; lengths 2 and 5 both
	 * become 6, aligning the next column.
	 */
	private static void pad(StringBuilder[] sbs)
	{
		int max = -1;
		for (int i = 0; i < sbs.length; i++) if (sbs[i].length() > max) max = sbs[i].length();
		for (int i = 0; i < sbs.length; i++)
		{
			int l = max - sbs[i].length() + 1;
			for (int j = 0; j < l; j++) sbs[i].append(' ');
		}
	}

	/**
	 * Prints one structure as an aligned table: index, word, lemma, tag, head position, relation,
	 * predicate lemma on its row, argument labels. sortArgs mutates pa, and the walk below relies
	 * on args in ascending position.
	 */
	public static void printPAStructure(DepGraph dg, PAStructure pa)
	{
		pa.sortArgs();
		int nextIndex = 0;
		int nextArg   = nextIndex == pa.args.size() ? -1 : pa.args.get(nextIndex).position;
		StringBuilder[] sbs = new StringBuilder[dg.nodes.length - 1];
		for (int i = 1; i < dg.nodes.length; i++) sbs[i-1] = new StringBuilder();
		for (int i = 1; i < dg.nodes.length; i++) sbs[i-1].append(i);
		pad(sbs);
		for (int i = 1; i < dg.nodes.length; i++) sbs[i-1].append(dg.nodes[i].word);
		pad(sbs);
		for (int i = 1; i < dg.nodes.length; i++) sbs[i-1].append(dg.nodes[i].lemma);
		pad(sbs);
		for (int i = 1; i < dg.nodes.length; i++) sbs[i-1].append(dg.nodes[i].pos);
		pad(sbs);
		for (int i = 1; i < dg.nodes.length; i++) sbs[i-1].append(dg.nodes[i].parents[0].position);
		pad(sbs);
		for (int i = 1; i < dg.nodes.length; i++) sbs[i-1].append(dg.nodes[i].relations[0]);
		pad(sbs);
		for (int i = 1; i < dg.nodes.length; i++)
		{
			if (i == pa.pred.position) sbs[i-1].append(pa.lemma);
			else                       sbs[i-1].append(EMPTY);
		}
		pad(sbs);
		// Advances through the sorted args as rows pass; with no args nextArg is -1 and never
		// matches a row.
		for (int i = 1; i < dg.nodes.length; i++)
		{
			if (i == nextArg)
			{
				sbs[i-1].append(pa.argLabels.get(nextIndex));
				nextIndex++;
				nextArg = nextIndex == pa.args.size() ? -1 : pa.args.get(nextIndex).position;
			}
			else
			{
				sbs[i-1].append(EMPTY);
			}
		}
		pad(sbs); pad(sbs); pad(sbs);
		for (int i = 1; i < dg.nodes.length; i++)
		{
			System.out.println(sbs[i-1]);
		}
		System.out.println();
		System.out.flush();
	}

	/**
	 * Orders structures by ascending predicate position, which the row walks in printPAStructures
	 * depend on.
	 */
	private static final Comparator<PAStructure> BY_PRED_POS = new Comparator<PAStructure>()
	{
		@Override
		public int compare(PAStructure pa1, PAStructure pa2)
		{
			return pa1.pred.position - pa2.pred.position;
		}
	};

	/**
	 * Writes rows in the layout readNextGraph reads: unsplit form, lemma and tag fill columns 1, 2
	 * and 4, split ones 5–7, then head, relation, the predicate column, and one argument column
	 * per predicate by position. It sorts pas in place.
	 */
	public static void printPAStructures(DepGraph dg, DepGraph dgUnsplit, List<PAStructure> pas)
	{
		Collections.sort(pas, BY_PRED_POS);
		StringBuilder[] lines = new StringBuilder[dg.nodes.length - 1];
		for (int i = 1; i < dg.nodes.length; i++)
		{
			lines[i-1] = new StringBuilder();
			lines[i-1].append(i).append("\t");
			lines[i-1].append(dgUnsplit.nodes[i].word).append("\t");
			lines[i-1].append(dgUnsplit.nodes[i].lemma).append("\t");
			lines[i-1].append(EMPTY).append("\t");
			lines[i-1].append(dgUnsplit.nodes[i].pos).append("\t");
			lines[i-1].append(dg.nodes[i].word).append("\t");
			lines[i-1].append(dg.nodes[i].lemma).append("\t");
			lines[i-1].append(dg.nodes[i].pos).append("\t");
			lines[i-1].append(dg.nodes[i].parents[0].position).append("\t");
			lines[i-1].append(dg.nodes[i].relations[0]).append("\t");
		}
		Iterator<PAStructure> it = pas.iterator();
		PAStructure nextpa = it.hasNext() ? it.next() : null;
		int nextIndex = nextpa == null ? -1 : nextpa.pred.position;
		for (int i = 1; i < dg.nodes.length; i++)
		{
			if (i == nextIndex)
			{
				String lemma = nextpa.lemma;
				// "UNKNOWN.01" is replaced by the node's lemma plus ".01", so a node lemma "run"
				// yields "run.01".
				if (lemma.equals("UNKNOWN.01")) lemma = nextpa.pred.lemma + ".01";
				lines[i-1].append(lemma);
				nextpa = it.hasNext() ? it.next() : null;
				nextIndex = nextpa == null ? -1 : nextpa.pred.position;
			}
			else
			{
				lines[i-1].append(EMPTY);
			}
		}
		// Throws if predicates remain unconsumed, as when two predicates share position 3 and a
		// third sits at 5.
		if (it.hasNext()) throw new RuntimeException("!!!");
		for (PAStructure pa : pas)
		{
			pa.sortArgs();
			int next    = 0;
			nextIndex   = next == pa.args.size() ? -1 : pa.args.get(next).position;
			for (int i = 1; i < dg.nodes.length; i++)
			{
				lines[i-1].append("\t");
				if (i == nextIndex)
				{
					lines[i-1].append(pa.argLabels.get(next));
					next++;
					nextIndex = next == pa.args.size() ? -1 : pa.args.get(next).position;
				}
				else
				{
					lines[i-1].append(EMPTY);
				}
			}
			// Every argument must have been matched to a row; two args at one position, or a
			// position beyond the sentence, leaves next short and throws.
			if (next != pa.args.size())
			{
				System.out.println("pa: " + pa);
				System.out.println("next = " + next);
				System.out.println("size = " + pa.args.size());
				throw new RuntimeException("!!!!");
			}
		}
		for (int i = 0; i < lines.length; i++) System.out.println(lines[i]);
		System.out.println();
	}

	/**
	 * Same output as the other overload but written to pw; the diagnostics before a throw still go
	 * to System.out.
	 */
	public static void printPAStructures(PrintWriter pw, DepGraph dg, DepGraph dgUnsplit, List<PAStructure> pas)
	{
		Collections.sort(pas, BY_PRED_POS);
		StringBuilder[] lines = new StringBuilder[dg.nodes.length - 1];
		for (int i = 1; i < dg.nodes.length; i++)
		{
			lines[i-1] = new StringBuilder();
			lines[i-1].append(i).append("\t");
			lines[i-1].append(dgUnsplit.nodes[i].word).append("\t");
			lines[i-1].append(dgUnsplit.nodes[i].lemma).append("\t");
			lines[i-1].append(EMPTY).append("\t");
			lines[i-1].append(dgUnsplit.nodes[i].pos).append("\t");
			lines[i-1].append(dg.nodes[i].word).append("\t");
			lines[i-1].append(dg.nodes[i].lemma).append("\t");
			lines[i-1].append(dg.nodes[i].pos).append("\t");
			lines[i-1].append(dg.nodes[i].parents[0].position).append("\t");
			lines[i-1].append(dg.nodes[i].relations[0]).append("\t");
		}
		Iterator<PAStructure> it = pas.iterator();
		PAStructure nextpa = it.hasNext() ? it.next() : null;
		int nextIndex = nextpa == null ? -1 : nextpa.pred.position;
		for (int i = 1; i < dg.nodes.length; i++)
		{
			if (i == nextIndex)
			{
				String lemma = nextpa.lemma;
				if (lemma.equals("UNKNOWN.01")) lemma = nextpa.pred.lemma + ".01";
				lines[i-1].append(lemma);
				nextpa = it.hasNext() ? it.next() : null;
				nextIndex = nextpa == null ? -1 : nextpa.pred.position;
			}
			else
			{
				lines[i-1].append(EMPTY);
			}
		}
		if (it.hasNext()) throw new RuntimeException("!!!");
		for (PAStructure pa : pas)
		{
			pa.sortArgs();
			int next    = 0;
			nextIndex   = next == pa.args.size() ? -1 : pa.args.get(next).position;
			for (int i = 1; i < dg.nodes.length; i++)
			{
				lines[i-1].append("\t");
				if (i == nextIndex)
				{
					lines[i-1].append(pa.argLabels.get(next));
					next++;
					nextIndex = next == pa.args.size() ? -1 : pa.args.get(next).position;
				}
				else
				{
					lines[i-1].append(EMPTY);
				}
			}
			if (next != pa.args.size())
			{
				System.out.println("pa: " + pa);
				System.out.println("next = " + next);
				System.out.println("size = " + pa.args.size());
				throw new RuntimeException("!!!!");
			}
		}
		for (int i = 0; i < lines.length; i++) pw.println(lines[i]);
		pw.println();
	}

	/**
	 * Reads sentences from standard input until readNextGraph returns null, printing a separator,
	 * the sentence and every merged structure.
	 */
	public static void mainMain(String[] argv)
	{
		try
		{
			Scanner sc = new Scanner(System.in);
			Triple<DepGraph, DepGraph, List<PAStructure>> p = readNextGraph(sc);
			while (p != null)
			{
				System.out.println("********");
				CoNLL2008Format.mergeSUChains(p.third);
				printSentence(p.first);
				for (PAStructure pa : p.third) CoNLL2008Format.printPAStructure(p.first, pa);
				p = readNextGraph(sc);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Tallies self labels of noun predicates via checkNBEmpty. Tokens without a predicate that the
	 * lexical database has rolesets for count "<EMPTY>" under the roleset id when exactly one
	 * exists, otherwise under lemma plus ".X".
	 */
	public static void main1(String[] argv)
	{
		HistogramMap<String, String> m = new HistogramMap<String, String>();
		try
		{
			LexicalDB ldb = new LexicalDB("NomBank.ldb");
			Scanner sc  = new Scanner(System.in);
			Triple<DepGraph, DepGraph, List<PAStructure>> p = readNextGraph(sc);
			while (p != null)
			{
				CoNLL2008Format.mergeSUChains(p.third);
				for (PAStructure pa : p.third)
				{
					checkNBEmpty(pa, m);
				}
				HashSet<Integer> withPreds = new HashSet<Integer>();
				for (PAStructure pa: p.third)
				{
					withPreds.add(pa.pred.position);
				}
				DepGraph dg = p.first;
				for (int i = 1; i < dg.nodes.length; i++)
				{
					if (withPreds.contains(i)) continue;
					Collection<Roleset> rs = ldb.getRolesets(dg.nodes[i]);
					if (rs != null)
					{
						String id = dg.nodes[i].lemma + ".X";
						if (rs.size() == 1) id = rs.iterator().next().id;
						m.add(id, "<EMPTY>");
					}
				}
				p = readNextGraph(sc);
			}
			for (String k : m.keySet()) System.out.println(k + "\t" + m.getFrequenciesAsSortedList(k));
			// Totals across keys, folding every label that starts with "A" into "SELF"; "<NULL>"
			// and "<EMPTY>" keep their own counts.
			Histogram<String> stats = new Histogram<String>();
			for (String k : m.keySet())
			{
				Histogram<String> ks = m.getFrequencies(k);
				for (String k2 : ks.keys())
				{
					int f = ks.getFrequency(k2);
					String nk = k2.startsWith("A") ? "SELF" : k2;
					stats.setFrequency(nk, stats.getFrequency(nk) + f);
				}
			}
			System.out.println(stats);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reads the file twice: the first pass builds label counts with checkNBArgs2, the second
	 * reopens it to report inconsistent pairs with checkNBArgs3.
	 */
	public static void main2(String[] argv)
	{
		String filename = "conll2008/conll/conll08st/train/train.closed.bz2";
		HistogramMap<String, String> m = new HistogramMap<String, String>();
		try
		{
			LexicalDB ldb = new LexicalDB("NomBank.ldb");
			BufferedReader br = Ax.openFileReader(filename);
			Triple<DepGraph, DepGraph, List<PAStructure>> p;
			try
			{
				p = readNextGraph(br);
				while (p != null)
				{
					CoNLL2008Format.mergeSUChains(p.third);
					for (PAStructure pa : p.third)
					{
						checkNBArgs2(pa, m);
					}
					p = readNextGraph(br);
				}
			}
			finally
			{
				br.close();
			}

			br = Ax.openFileReader(filename);
			try
			{
				p = readNextGraph(br);
				while (p != null)
				{
					CoNLL2008Format.mergeSUChains(p.third);
					for (PAStructure pa : p.third)
					{
						checkNBArgs3(pa, p.first, m);
					}
					p = readNextGraph(br);
				}
			}
			finally
			{
				br.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reads the whole file, merges SU chains per sentence and prints each structure as an aligned
	 * table.
	 */
	public static void main(String[] argv)
	{
		String filename = "conll2008/conll/conll08st/train/train.closed.bz2";
		HistogramMap<String, String> m = new HistogramMap<String, String>();
		try
		{
			LexicalDB ldb = new LexicalDB("NomBank.ldb");
			BufferedReader br = Ax.openFileReader(filename);
			try
			{
				Triple<DepGraph, DepGraph, List<PAStructure>> p = readNextGraph(br);
				while (p != null)
				{
					CoNLL2008Format.mergeSUChains(p.third);
					for (PAStructure pa : p.third) printPAStructure(p.first, pa);
					p = readNextGraph(br);
				}
			}
			finally
			{
				br.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
