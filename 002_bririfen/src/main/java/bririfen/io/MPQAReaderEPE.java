/*
 * Reads MPQA-annotated texts and pairs each with the dependency graphs in a matching .epe file,
 * yielding one MPQAText per document through the Iterator interface. For each text, getNext loads
 * the graphs and builds character-offset maps from offsets to the tokens that start or end there.
 * It wraps each graph as an MPQASentence with subjectivity-lexicon clues, then turns agent spans
 * and then expression spans into token lists through createSpan. Agents must be built first,
 * because expressions resolve their nested sources through the agent map. hasNext reads one text
 * ahead and skips texts that have no .epe file.
 */
package bririfen.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.NoSuchElementException;

import mpqareader.MPQAReader;
import mpqareader.SubjectivityLexicon;

import se.evsavia.cs.nlp.nlputils.annotations.AnnotatedText;
import se.evsavia.cs.nlp.nlputils.annotations.AnnotationLayer;
import se.evsavia.cs.nlp.nlputils.annotations.Span;
import se.evsavia.cs.nlp.nlputils.core.Pair;
import se.evsavia.cs.nlp.nlputils.core.Ax;
import se.evsavia.cs.nlp.nlputils.depgraph.DepGraph;
import se.evsavia.cs.nlp.nlputils.depgraph.DepNode;

public class MPQAReaderEPE implements Iterator<MPQAText> {
	
	private SubjectivityLexicon subjLex;
	private Iterator<AnnotatedText> iter;
	private String epeDir;
	private EPEFeatureSpec featureSpec;
	/**
	 * Lookahead slot filled by hasNext and cleared by next, so a repeated hasNext call does not
	 * consume another text.
	 */
	private MPQAText next;
	
	public MPQAReaderEPE(String dir, String subjLexFile, Collection<String> selectedFiles, String epeDir, EPEFeatureSpec featureSpec) throws IOException {
		this.epeDir = epeDir;
		this.subjLex = new SubjectivityLexicon(subjLexFile, false);
		this.iter = MPQAReader.processDirectory(dir, selectedFiles);
		this.featureSpec = featureSpec;
	}

	@Override
	public boolean hasNext() {
		// A text already read ahead is kept until next() hands it out.
		if(next != null) return true;
		// Texts marked corrupt are dropped here, so callers never see them.
		while(iter.hasNext()) {
			next = getNext();
			if(!next.isCorrupt) return true;
		}
		next = null;
		return false;
	}

	@Override
	public MPQAText next() {
		// Calling hasNext fills the lookahead when it is empty.
		if(!hasNext()) throw new NoSuchElementException("no more elements");
		MPQAText out = next;
		next = null;
		return out;
	}
	
	/**
	 * Returns null when the file does not exist, which getNext treats as a corrupt text. Any read
	 * failure is rethrown unchecked.
	 */
	private ArrayList<DepGraph> readEPE(String epeFileName) {
		try {
			if(!new File(epeFileName).exists()) return null;
			ArrayList<DepGraph> out = new ArrayList<DepGraph>();
			BufferedReader br = Ax.openFileReader(epeFileName, "UTF-8");
			try {
				// Graphs are read until the reader returns null, and they keep the order they have
				// in the file.
				for(DepGraph dg = EPEReader.readDepGraph(br, featureSpec); dg != null; dg = EPEReader.readDepGraph(br, featureSpec)) out.add(dg);
			} finally {
				// Closing in finally releases the file even when parsing throws.
				br.close();
			}
			return out;
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Builds one sentence per graph and maps every node of that graph, the root included, to the
	 * sentence, so createSpan and the span resolvers can find which sentence a token belongs to.
	 */
	private Pair<ArrayList<MPQASentence>, HashMap<DepNode, MPQASentence>> createSentences(ArrayList<DepGraph> dgs) {
		HashMap<DepNode, MPQASentence> nodeToSen = new HashMap<DepNode, MPQASentence>();
		ArrayList<MPQASentence> out = new ArrayList<MPQASentence>();
		for(DepGraph dg : dgs) {
			MPQASentence sen = new MPQASentence();
			sen.dg = dg;
			createSubjClues(sen);
			out.add(sen);
			for(DepNode n : dg.nodes) nodeToSen.put(n, sen);
		}
		return new Pair<ArrayList<MPQASentence>, HashMap<DepNode,MPQASentence>>(out, nodeToSen);
	}
	
	private void createSubjClues(MPQASentence sen) {
		// Index 0 holds null for the root node, so clue indices line up with node positions.
		sen.slClues = new ArrayList<>();
		sen.slClues.add(null);
		for(int i = 1; i < sen.dg.nodes.length; i++) {
			DepNode n = sen.dg.nodes[i];
			sen.slClues.add(subjLex.lookup(n.word, n.pos, n.lemma));
		}
	}
	
	/**
	 * Turns a character span into the tokens it covers, all from a single sentence, or returns
	 * null when no token boundary can be found. For example, if expr.start=10 is a space and
	 * starts[11] holds a token, the start moves forward to 11. If it is a letter inside a word,
	 * the start moves back to the word's first character.
	 */
	private ArrayList<DepNode> createSpan(Span expr, EPEDepNode[] starts, EPEDepNode[] ends, HashMap<DepNode, MPQASentence> nodeToSen, String text) {
		//find start token
		int startIndex = expr.start;
		if(starts[startIndex] == null) {
			// Leading whitespace moves the start forward, stopping at expr.end. A start inside a
			// word moves back to the token that contains it.
			if(Character.isWhitespace(text.charAt(startIndex))) for(; starts[startIndex] == null   &&    startIndex < expr.end; startIndex++);
			else for(; starts[startIndex] == null   &&   startIndex > 0; startIndex--);
		}

		//find end token
		int endIndex = expr.end;
		if(endIndex >= ends.length) {
			System.err.println("*** WARNING: endIndex >= ends.length");
			// End offsets past the last token are clamped to the last slot of the map.
			endIndex = ends.length-1;
		}
		if(ends[endIndex] == null) {
			// Trailing whitespace before the end moves the end back toward the start. An end
			// inside a word moves forward to the end of that word.
			if(Character.isWhitespace(text.charAt(endIndex-1))) for(; ends[endIndex] == null   &&   endIndex > startIndex; endIndex--);
			else for(; ends[endIndex] == null   &&   endIndex < ends.length-1; endIndex++);
		}
		
		//make sure start and end are in the same sentence
		if(startIndex == endIndex) throw new RuntimeException("?");
		if(starts[startIndex] == null) {
			System.err.println("*** WARNING: start[startIndex] = null; " + expr + " startIndex = " + startIndex);
			// This scan assumes some later offset holds a token start.
			for(; starts[startIndex] == null; startIndex++);
		}
		if(ends[endIndex] == null) throw new RuntimeException("???");
		MPQASentence s1 = nodeToSen.get(starts[startIndex]);
		MPQASentence s2 = nodeToSen.get(ends[endIndex]);
		// A span that crosses sentences keeps only the side with more tokens. For example, with s1
		// of 11 nodes (root plus 10 tokens), a start at position 8 gives n1=3, and an end at
		// position 5 gives n2=5, so the span becomes tokens 1 to 5 of s2.
		if(s1 != s2) {
			int n1 = s1.dg.nodes.length - starts[startIndex].position;
			int n2 = ends[endIndex].position;
			// Ties favour the first sentence, whose last token's end offset becomes the new end.
			if(n1 >= n2) endIndex = ((EPEDepNode)s1.dg.nodes[s1.dg.nodes.length-1]).end;
			else {
				startIndex = ((EPEDepNode)s2.dg.nodes[1]).start;
				s1 = s2;
			}
		}

		if(starts[startIndex] == null) {
			System.err.println("starts[startIndex] == null");
			return null;
		}
		if(ends[endIndex] == null) {
			System.err.println("ends[endIndex] == null");
			return null;
		}
		ArrayList<DepNode> out = new ArrayList<DepNode>();
		DepGraph dg = s1.dg;
		// The token positions are inclusive on both ends and index the chosen sentence's node
		// array.
		for(int i = starts[startIndex].position; i <= ends[endIndex].position; i++) out.add(dg.nodes[i]);
		return out;
	}
	
	private String createLabel(String label) {
		// Maps the three GATE layer labels to short type codes. Any other label throws.
		if(label.equals("GATE_expressive-subjectivity")) return "es";
		if(label.equals("GATE_direct-subjective")) return "ds";
		if(label.equals("GATE_objective-speech-event")) return "os";
		throw new RuntimeException("unknown label: " + label);
	}

	private String convertPolarity(String label) {
		if(label == null) return null;
		label = label.trim();
		// The uncertain- prefix is dropped, so uncertain-positive becomes positive. An empty value
		// counts as neutral, while null stays null.
		if(label.matches("(uncertain-)?positive")) return "positive";
		else if(label.matches("(uncertain-)?negative")) return "negative";
		else if(label.matches("(uncertain-)?neutral")) return "neutral";
		else if(label.matches("(uncertain-)?both")) return "both";
		else if(label.isEmpty()) return "neutral";
		else throw new RuntimeException("unknown label: " + label);			
	}
	
	private String convertIntensity(String label) {
		if(label == null) return null;
		label = label.trim();
		if(label.equals("extreme")) return "extreme";
		else if(label.equals("high")) return "high";
		else if(label.matches("medium|neutral") || label.isEmpty()) return "medium";
		else if(label.equals("low")) return "low";
		else throw new RuntimeException("unknown label: " + label);			
	}

	private void createExpressions(HashMap<DepNode, MPQASentence> nodeToSen, EPEDepNode[] starts, EPEDepNode[] ends, AnnotationLayer l, String text, HashMap<String, MPQAAgent> agentMap) {
		for(Object e : l.spans) {
			Span expr = (Span)e;
			// Skips spans that are zero-width, start past the last token end, are marked implicit,
			// or cover only whitespace.
			if(expr.start != expr.end 
					&&  expr.start < ends.length
					&&  !expr.hasProperty("implicit")
					&&  !text.substring(expr.start, expr.end).trim().isEmpty()
			) {
				MPQAExpression mexpr = new MPQAExpression();
				mexpr.type = createLabel(expr.label);
				mexpr.span = createSpan(expr, starts, ends, nodeToSen, text);
				// When no tokens are found, the expression gets no offsets or sentence and is not
				// added to any sentence, but its polarity and intensity are still set below.
				if(mexpr.span != null) {
					mexpr.start = expr.start;
					mexpr.end = expr.end;
					mexpr.containingSentence = nodeToSen.get(mexpr.span.get(0));
					mexpr.containingSentence.exprs.add(mexpr);
				}
				
				// Whitespace is stripped before splitting, so "w, a1" yields the ids w and a1,
				// each looked up in the map built by createAgents.
				String ns = (String)expr.getProperty("nested-source");
				if(ns != null) ns = ns.replaceAll("\\s", "");
				mexpr.polarity = convertPolarity((String)expr.getProperty("polarity"));
				mexpr.intensity = convertIntensity((String)expr.getProperty("intensity"));
				if(ns != null && !ns.isEmpty()) {
					mexpr.nestedSource = new ArrayList<MPQAAgent>();
					for(String src : ns.split(",")) mexpr.nestedSource.add(agentMap.get(src));
				}
			}
		}
	}

	/**
	 * Makes two passes over the agent layer. The first pass creates one agent per non-blank id.
	 * The second pass creates an instance for each span and attaches it to its agent.
	 */
	private Pair<ArrayList<MPQAAgent>, HashMap<String, MPQAAgent>> createAgents(HashMap<DepNode, MPQASentence> nodeToSen, EPEDepNode[] starts, EPEDepNode[] ends, AnnotationLayer l, String text) {
		ArrayList<MPQAAgent> out = new ArrayList<MPQAAgent>();
		HashMap<String, MPQAAgent> agentMap = new HashMap<String, MPQAAgent>();
		//create agent objects
		for(Object s : l.spans) {
			Span as = (Span)s;
			String id = (String)as.getProperty("id");
			if(id == null) continue;
			id = id.trim();
			if(id.isEmpty()) continue;
			MPQAAgent ag = new MPQAAgent();
			ag.mpqaID = id;
			// The id w marks the writer and implicit marks an implicit agent. A repeated id adds
			// another agent to the list, while the map keeps only the latest one.
			if(id.equals("w")) ag.isWriter = true;
			else if(id.equals("implicit")) ag.isImplicit = true;
			agentMap.put(id, ag);
			out.add(ag);
		}
		//create agent instance objects
		for(Object s : l.spans) {
			MPQAAgentInstance ai = new MPQAAgentInstance();
			Span as = (Span)s;
			String ns = (String)as.getProperty("nested-source");
			if(ns != null) ns = ns.replaceAll("\\s", "");
			MPQAAgent ag;
			if(ns != null && !ns.isEmpty()) {
				ai.nestedSource = new ArrayList<MPQAAgent>();
				for(String src : ns.split(",")) {
					MPQAAgent srcAgent = agentMap.get(src);
					// A source id that no span declares gets a new agent with no mpqaID, so later
					// references share it.
					if(srcAgent == null) {
						srcAgent = new MPQAAgent();
						out.add(srcAgent);
						agentMap.put(src, srcAgent);
					}
					ai.nestedSource.add(srcAgent);
				}
				// The instance belongs to the last agent in the nested-source chain.
				ag = ai.nestedSource.get(ai.nestedSource.size()-1);
			} else {
				String id = (String)as.getProperty("id");
				// Spans with neither a nested source nor a non-blank id produce no instance.
				if(id == null) continue;
				id = id.trim();
				if(id.isEmpty()) continue;				
				ag = agentMap.get(id);
			}
			ai.mpqaNbr = as.id;
			ai.agent = ag;
			ag.instances.add(ai);
			// Uses the same filters as expressions, except that implicit spans are still resolved.
			if(as.start != as.end
					&&  as.start < ends.length
					&&  !text.substring(as.start, as.end).trim().isEmpty()
				) {
				ai.span = createSpan(as, starts, ends, nodeToSen, text);
				if(ai.span != null) {
					ai.start = as.start;
					ai.end = as.end;
					ai.containingSentence = nodeToSen.get(ai.span.get(0));
				}
			}
		}
		return new Pair<ArrayList<MPQAAgent>, HashMap<String,MPQAAgent>>(out, agentMap);
	}
	
	/**
	 * Builds two arrays indexed by character offset, holding the token that starts or ends at each
	 * offset. Both are sized by the largest end offset, plus one.
	 */
	private Pair<EPEDepNode[], EPEDepNode[]> makeCharMaps(ArrayList<DepGraph> dgs) {
		int maxEnd = 0;
		for(DepGraph dg : dgs) for(DepNode n : dg.nodes) {
			EPEDepNode en = (EPEDepNode)n;
			if(en.end > maxEnd) maxEnd = en.end;
		}
		EPEDepNode[] starts = new EPEDepNode[maxEnd+1];
		EPEDepNode[] ends = new EPEDepNode[maxEnd+1];
		// Root nodes (position 0) and zero-width tokens are left out of both maps.
		for(DepGraph dg : dgs) for(DepNode n : dg.nodes) if(n.position != 0) {
			EPEDepNode en = (EPEDepNode)n;
			if(en.start == en.end) continue;
			if(en.start >= starts.length)
			{
				System.err.println(dg);
				System.err.println("---");
				System.err.println(en);
				System.err.println("---");
				System.err.println(starts.length);
				System.err.println("---");
				throw new RuntimeException("start outside text");
			}
			// Two tokens sharing a start or end offset would make the offset lookup ambiguous, so
			// this throws.
			if(starts[en.start] != null) {
				System.err.println(dg);
				throw new RuntimeException("two tokens start at same index");
			}
			starts[en.start] = en;
			if(ends[en.end] != null) throw new RuntimeException("two tokens end at same index: " + ends[en.end] + " / " + en);
			ends[en.end] = en;
		}
		return new Pair<EPEDepNode[], EPEDepNode[]>(starts, ends);
	}
	
	private MPQAText getNext() {
		AnnotatedText text = iter.next();
		MPQAText out = new MPQAText();
		out.source = (String)text.getProperty("mpqa_file");
		out.original = text;
		// Everything up to the last slash is dropped, so a source of dir/doc1 is looked up as
		// epeDir/doc1.epe.
		String bn = out.source.replaceFirst(".*/", "");
		String epeFileName = epeDir + "/" + bn + ".epe";
		
		ArrayList<DepGraph> dgs = readEPE(epeFileName);
		if(dgs == null) {
			out.isCorrupt = true;
			return out;
		}
		Pair<EPEDepNode[], EPEDepNode[]> ms = null;
		try {
			ms = makeCharMaps(dgs);
		} catch(Exception e) {
			System.err.println(out.source);
			// A failure while building the maps prints the source and ends the whole process.
			e.printStackTrace(); System.exit(1);
		}
		Pair<ArrayList<MPQASentence>, HashMap<DepNode, MPQASentence>> p = createSentences(dgs);
		out.sentences = p.left;
		
		// The layers must be split before they are searched by label below.
		text.splitLayers();
		Pair<ArrayList<MPQAAgent>, HashMap<String, MPQAAgent>> ap = null;
		try {
			// If several layers are labelled GATE_agent, the last one processed wins.
			for(AnnotationLayer l : text.layers) if(l.label.equals("GATE_agent")) ap = createAgents(p.right, ms.left, ms.right, l, text.text);
		} catch(Exception ee) {
			System.out.println(out.source);
			// On failure, prints diagnostics (the first 20 characters, the graphs, the start map
			// and the agent spans) and then exits the process.
			for(int i = 0; i < Math.min(20, text.text.length()); i++) System.out.println(i + ": " + text.text.charAt(i));
			for(DepGraph dg : dgs) System.out.println(dg);
			for(int i = 0; i < ms.left.length; i++) System.out.println(i + ": " + ms.left[i]);
			for(AnnotationLayer l : text.layers) for(Span s : l) if(s.label.equals("GATE_agent")) System.out.println(s);
			
			ee.printStackTrace(); System.exit(1);
		}
		out.agents = ap.left;
		// Expressions are built only after the agents, because they need the agent map in
		// ap.right.
		for(AnnotationLayer l : text.layers)
			if(l.label.matches("GATE_direct-subjective|GATE_expressive-subjectivity|GATE_objective-speech-event"))
				createExpressions(p.right, ms.left, ms.right, l, text.text, ap.right);
		return out;
	}

	/**
	 * Checks that each non-root token's word equals the text between its offsets, skipping
	 * punctuation. The first mismatch is printed and then throws.
	 */
	private void checkText(String text, ArrayList<DepGraph> dgs) {
		for(DepGraph dg : dgs) for(DepNode n : dg.nodes) if(n.position != 0) {
			EPEDepNode en = (EPEDepNode)n;
			String w = text.substring(en.start, en.end);
			if(Ax.isPunc(w)) continue;
			if(!en.word.equals(text.substring(en.start, en.end))) {
				System.out.println(en);
				System.out.println("|" + text.substring(en.start, en.end) + "|");
				throw new RuntimeException("!");
			}
		}
		
	}
}
