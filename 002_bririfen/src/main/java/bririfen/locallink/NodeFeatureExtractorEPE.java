/*
 * Builds the feature values that describe a candidate holder node relative to an opinion
 * expression in a dependency graph. extractFeatures first finds the cheapest dependency paths from
 * any token of the expression span to the candidate. It takes the start node of the first such
 * path as the expression's anchor token. It then fills the feature list with path strings,
 * relative position, the candidate's relations, and the words and POS tags of the candidate, its
 * outermost children and its siblings. Feature slots are resolved once by name in the constructor
 * and reused on every call.
 */
package bririfen.locallink;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import bririfen.io.DepPath;
import bririfen.io.EPEPaths;
import bririfen.io.MPQAExpression;
import bririfen.io.MPQASentence;

import se.evsavia.cs.nlp.nlputils.core.Triple;
import se.evsavia.cs.nlp.nlputils.core.Ax;
import se.evsavia.cs.nlp.nlputils.depgraph.DepNode;
import se.evsavia.cs.nlp.nlputils.ml_long.FeatureDeclaration;
import se.evsavia.cs.nlp.nlputils.ml_long.FeatureExtractor;
import se.evsavia.cs.nlp.nlputils.ml_long.FeatureList;

public class NodeFeatureExtractorEPE extends FeatureExtractor<Triple<MPQAExpression,DepNode,MPQASentence>>{
	private static final long serialVersionUID = 0L;
	
	private EnglishFeaturesEPE lang;
	
	 /**
	  * Feature slot indices, looked up by name from the declaration given to the constructor;
	  * every setFeature call in extractFeatures writes to one of these slots.
	  */
	 int N_POSITION;
	 int N_HOLDER_HEAD;
	 int N_HOLDER_HEAD_POS;
	 int N_DEPREL;
	 int N_NEAREST_EXPR_WORD;
	 int N_LEFT_WORD;
	 int N_LEFT_POS;
	 int N_RIGHT_WORD;
	 int N_RIGHT_POS;
	 int N_PATH;
	 int N_LEFTSIBLING_WORD;
	 int N_LEFTSIBLING_POS;
	 int N_RIGHTSIBLING_WORD;
	 int N_RIGHTSIBLING_POS;
	 int N_POS_PATH;
	 int N_PB_REL;

	private static final String NONE = "<NONE>";
	private static final String IDENTICAL = "<IDENTICAL>";
	private static final boolean REPLACE_NUMBERS = true;	
	
	/**
	 * Running total in milliseconds spent inside shortestPaths, summed over all calls and never
	 * reset here.
	 */
	public long PATH_TIME;

	/**
	 * At most this many equally cheap paths are kept in total, across all tokens of the span.
	 */
	private static final int MAX_PATHS = 4;
	/**
	 * Initial cost bound for the path search; once a cheaper path has been found, the bound
	 * shrinks to that cost.
	 */
	private static final int MAX_PATH_LEN = 8;
	
	public NodeFeatureExtractorEPE(EnglishFeaturesEPE lang, FeatureDeclaration decl){
		this.lang = lang;
		
		N_POSITION = decl.getFeatureIndex("N_POSITION");
		N_HOLDER_HEAD = decl.getFeatureIndex("N_HOLDER_HEAD");
		N_HOLDER_HEAD_POS = decl.getFeatureIndex("N_HOLDER_HEAD_POS");
		N_DEPREL = decl.getFeatureIndex("N_DEPREL");
		N_NEAREST_EXPR_WORD = decl.getFeatureIndex("N_NEAREST_EXPR_WORD");
		N_LEFT_WORD = decl.getFeatureIndex("N_LEFT_WORD");
		N_LEFT_POS = decl.getFeatureIndex("N_LEFT_POS");
		N_RIGHT_WORD = decl.getFeatureIndex("N_RIGHT_WORD");
		N_RIGHT_POS = decl.getFeatureIndex("N_RIGHT_POS");
		N_PATH = decl.getFeatureIndex("N_PATH");
		N_LEFTSIBLING_WORD = decl.getFeatureIndex("N_LEFTSIBLING_WORD");
		N_RIGHTSIBLING_WORD = decl.getFeatureIndex("N_RIGHTSIBLING_WORD");
		N_LEFTSIBLING_POS = decl.getFeatureIndex("N_LEFTSIBLING_POS");
		N_RIGHTSIBLING_POS = decl.getFeatureIndex("N_RIGHTSIBLING_POS");
		N_POS_PATH = decl.getFeatureIndex("N_POS_PATH");
		N_PB_REL = decl.getFeatureIndex("N_PB_REL");
		
		
	}
	
	@Override
	public void extractFeatures(Triple<MPQAExpression, DepNode, MPQASentence> tr,
			FeatureList featureList) {
		
		MPQAExpression expr = tr.first;
		DepNode holdernode = tr.second;
		MPQASentence sen = tr.third;
		
		if(holdernode == null) throw new RuntimeException("depnode == null");
		
		long startTime = System.currentTimeMillis();
		ArrayList<Object[]> paths = shortestPaths(expr, holdernode);
		long endTime = System.currentTimeMillis();
		PATH_TIME += (endTime-startTime);
		
		// shortestPaths returns at least one entry or throws, so index 0 exists; when several span
		// tokens tie, the anchor comes from the earliest span token that reached the final minimum
		// cost.
		DepNode exprnode = (DepNode)paths.get(0)[0]; // path start node inside the expression
	
		featureList.setFeature(N_POSITION, lang.getRelativePosition(holdernode, exprnode));
		
		featureList.setFeature(N_PATH, getRelPaths(paths));
		
		featureList.setFeature(N_POS_PATH, getPoSPaths(paths));
		
		// When the holder is the anchor token itself, its relations are replaced by IDENTICAL so
		// the feature marks that overlap.
		if(holdernode != exprnode){
			featureList.setFeature(N_DEPREL, new HashSet<String>(Arrays.asList(holdernode.relations)));
		}else{
			featureList.setFeature(N_DEPREL, IDENTICAL);
		}
		
		featureList.setFeature(N_HOLDER_HEAD, normalize(holdernode.word));
		featureList.setFeature(N_HOLDER_HEAD_POS, holdernode.pos);

		
		featureList.setFeature(N_NEAREST_EXPR_WORD, normalize(exprnode.word));
		
		// Each of the four context nodes below falls back to NONE for both word and POS when the
		// lookup returns null.
		DepNode l = lang.getLeftmostChild(holdernode);
		if(l == null){
			featureList.setFeature(N_LEFT_WORD, NONE);
			featureList.setFeature(N_LEFT_POS, NONE);
		}else{
			featureList.setFeature(N_LEFT_WORD, normalize(l.word));
			featureList.setFeature(N_LEFT_POS, l.pos);
		}
		
		DepNode r = lang.getRightmostChild(holdernode);
		if(r == null){
			featureList.setFeature(N_RIGHT_WORD, NONE);
			featureList.setFeature(N_RIGHT_POS, NONE);
		}else{
			featureList.setFeature(N_RIGHT_WORD, normalize(r.word));
			featureList.setFeature(N_RIGHT_POS, r.pos);
		}
		
		DepNode ls = lang.getLeftSibling(holdernode);
		if(ls == null){
			featureList.setFeature(N_LEFTSIBLING_WORD, NONE);
			featureList.setFeature(N_LEFTSIBLING_POS, NONE);
		}else{
			featureList.setFeature(N_LEFTSIBLING_WORD, normalize(ls.word));
			featureList.setFeature(N_LEFTSIBLING_POS, ls.pos);
		}
		
		DepNode rs = lang.getRightSibling(holdernode);
		if(rs == null){
			featureList.setFeature(N_RIGHTSIBLING_WORD, NONE);
			featureList.setFeature(N_RIGHTSIBLING_POS, NONE);
		}else{
			featureList.setFeature(N_RIGHTSIBLING_WORD, normalize(rs.word));
			featureList.setFeature(N_RIGHTSIBLING_POS, rs.pos);
		}
		
		
		// PropBank-specific functionality
		featureList.setFeature(N_PB_REL, "<NO_PB_REL>");
	}

	/**
	 * Collects the relation string of each kept path, read from element 3 of each entry; as a set,
	 * paths with the same relation sequence count once.
	 */
	private HashSet<String> getRelPaths(ArrayList<Object[]> paths) {
		HashSet<String> out = new HashSet<String>();
		for(Object[] p : paths){
			if(p == null) continue;
			out.add(((DepPath)p[3]).relString());
		}
		return out;
	}
	
	private HashSet<String> getPoSPaths(ArrayList<Object[]> paths) {
		HashSet<String> out = new HashSet<String>();
		for(Object[] p : paths){
			if(p == null) continue;
			out.add(((DepPath)p[3]).posString());
		}
		return out;
	}

	/**
	 * Searches from every token of the expression span toward the holder for up to MAX_PATHS paths
	 * no costlier than min(MAX_PATH_LEN, best cost so far). If Ax.equal reports the first path's
	 * cost equal to the running minimum, that token's paths are appended. If the cost is lower,
	 * the list is cleared and refilled; if it is higher, the paths are ignored. Appending stops at
	 * the first null path, the first whose cost differs, or once MAX_PATHS are held. Example: span
	 * tokens A and B with best costs 3 and 2 leave only B's cost-2 paths.
	 */
	private static ArrayList<Object[]> shortestPaths(MPQAExpression expr, DepNode holderNode){
		
		double minLength = Double.MAX_VALUE;	
		ArrayList<DepPath> bestPaths = new ArrayList<DepPath>();
		for(DepNode spanNode : expr.span){
			// On the first span token this is 8, because minLength starts at Double.MAX_VALUE.
			double upperBound = Double.min(MAX_PATH_LEN,minLength);
			DepPath[] paths = EPEPaths.findPaths(spanNode, holderNode, MAX_PATHS, upperBound);
			if(Ax.equal(minLength,paths[0].cost)){
				for(DepPath p : paths){
					if(p == null || bestPaths.size() >= MAX_PATHS ||
						!Ax.equal(minLength,p.cost)) break;
					bestPaths.add(p);
				}
			}else if(paths[0].cost < minLength){
				minLength = paths[0].cost;
				bestPaths.clear();
				for(DepPath p : paths){
					if(p == null || bestPaths.size() >= MAX_PATHS ||
							!Ax.equal(minLength,p.cost)) break;
					bestPaths.add(p);
				}
			}
		}
		
		
		if(bestPaths.isEmpty()) throw new RuntimeException("?");

		
		ArrayList<Object[]> out = new ArrayList<Object[]>();
		for(DepPath p : bestPaths){
			DepPath fullPath = p;
			
			while(p.prev != null && !p.isParent) p = p.prev;
			DepNode ancestor = p.n;
			
			while(p.prev != null) p = p.prev;
			DepNode startNode = p.n;
					
			// Entries are positional: {start node, holder node, ancestor, full path};
			// extractFeatures reads index 0 and the path helpers read index 3.
			out.add(new Object[]{startNode,holderNode,ancestor,fullPath});
		}
		
		return out;
		
	}
	
	/**
	 * Lowercases the word and, because REPLACE_NUMBERS is on, turns every digit into 0, so
	 * "Q3-2010" becomes "q0-0000" and different numbers share one feature value.
	 */
	private String normalize(String word) {
		word = word.toLowerCase();
		if(REPLACE_NUMBERS){
			word = word.replaceAll("[0-9]", "0");
		}
		
		return word;
	}



}
