/*
 * Holds one scored labeling of a sentence, so that a reranker can compare alternative labelings.
 * convertList builds one DepGraph and one clue list per sentence. It then calls fromLayer once for
 * each (score, layer) pair, giving one Candidate per pair. Each Candidate's MPQASentence holds one
 * expression per span, and all Candidates from one call refer to the same graph and clue list
 * objects.
 */
package bririfen.sequences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import bririfen.io.MPQAExpression;
import bririfen.io.MPQASentence;

import se.evsavia.cs.nlp.nlputils.annotations.AnnotationLayer;
import se.evsavia.cs.nlp.nlputils.annotations.Span;
import se.evsavia.cs.nlp.nlputils.core.DoubleObjPair;
import se.evsavia.cs.nlp.nlputils.core.PRFStats;
import se.evsavia.cs.nlp.nlputils.depgraph.DepGraph;

public class Candidate implements Serializable{

	private static final long serialVersionUID = 0L;
	

	public double baseScore;
	public PRFStats stats;
	public MPQASentence mpqaSentence;
	public double baseSrcScore;
	public boolean[] isWriter;
	public boolean[] isImplicit;
	public int[] srcIndex;
	public double basePolScore;// the base score for polarity
	

	/**
	 * Copies the scalar scores and clones stats, the sentence and the three arrays. mpqaSentence
	 * must be non-null. The arrays are cloned together only when isWriter is non-null, so
	 * isImplicit and srcIndex must then be non-null too.
	 */
	public Candidate clone(){
		Candidate out = new Candidate();
		out.baseScore = baseScore;
		if (stats != null) out.stats = stats.clone();
		out.mpqaSentence = mpqaSentence.clone();
		out.baseSrcScore = baseSrcScore;
		out.basePolScore = basePolScore;
		if (isWriter != null){
			out.isWriter = isWriter.clone();
			out.isImplicit = isImplicit.clone();
			out.srcIndex = srcIndex.clone();
		}
		return out;
	}
	
	public static Candidate fromLayer(AnnotationLayer l, double score, DepGraph dg, ArrayList<String> slClues){
		Candidate out = new Candidate();
		out.baseScore = score;
		MPQASentence sen = new MPQASentence();
		sen.dg = dg;
		sen.slClues = slClues;
		for (Iterator iterator = l.spans.iterator(); iterator.hasNext();) {
			Span s = (Span) iterator.next();
			MPQAExpression expr = new MPQAExpression();
			expr.type = s.label;
			expr.span = new ArrayList<>();
			// Span offsets count tokens from 0, while dg.nodes counts them from 1, so token i maps
			// to nodes[i+1]. For example, a span with start 2 and end 4 (end exclusive) takes
			// nodes 3 and 4.
			for (int i=s.start; i<s.end; i++) expr.span.add(dg.nodes[i+1]);
			expr.containingSentence = sen;
			sen.exprs.add(expr);
		}
		out.mpqaSentence = sen;
		return out;
	}
	
	public static ArrayList<Candidate> convertList(String[][] sen, ArrayList<DoubleObjPair<AnnotationLayer>> l){
		DepGraph dg = new DepGraph(sen);
		ArrayList<String> slClues = new ArrayList<String>();
		// The leading null fills index 0 so that slClues lines up with dg.nodes, where index 0 is
		// not a token. Column 3 of row i then supplies the clue for token i+1.
		slClues.add(null);
		for (int i=0; i<sen.length; i++) slClues.add(sen[i][3]);
		
		ArrayList<Candidate> out = new ArrayList<Candidate>();
		// p.left is the base score and p.right the layer.
		for (DoubleObjPair<AnnotationLayer> p:l) out.add(fromLayer(p.right, p.left, dg, slClues));
		return out;
	}
}
