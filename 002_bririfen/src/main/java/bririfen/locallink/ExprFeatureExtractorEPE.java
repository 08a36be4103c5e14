/*
 * Turns an expression paired with its sentence into feature values describing the expression's
 * head in the dependency graph. The constructor looks up each feature's index in the declaration
 * once. extractFeatures picks the head with EnglishFeaturesEPE.getHighest, then records the head's
 * word, lemma, POS, morphological features, subcategorization and dependent labels, together with
 * its first parent and relation. Finally it collects the types of other expressions that lie above
 * the span in the graph. The deps set is a field reused on every call.
 */
package bririfen.locallink;

import java.util.HashSet;

import bririfen.io.MPQAExpression;
import bririfen.io.MPQASentence;

import se.evsavia.cs.nlp.nlputils.core.Pair;
import se.evsavia.cs.nlp.nlputils.core.SetMap;
import se.evsavia.cs.nlp.nlputils.depgraph.DepNode;
import se.evsavia.cs.nlp.nlputils.ml_long.FeatureDeclaration;
import se.evsavia.cs.nlp.nlputils.ml_long.FeatureExtractor;
import se.evsavia.cs.nlp.nlputils.ml_long.FeatureList;

public class ExprFeatureExtractorEPE extends FeatureExtractor<Pair<MPQAExpression, MPQASentence>>  {
	private static final long serialVersionUID = 0L;
	
	int P_EXPR_HEAD, P_EXPR_HEAD_LEMMA, P_EXPR_HEAD_FEATS, P_EXPR_HEAD_POS, P_DEP_SUBCAT,
	    P_DEPS, P_EXPRTYPE, P_PARENT_WORD, P_PARENT_POS, P_REL_TO_PARENT,
	    P_DOMINATING_EXPR;
	
	private EnglishFeaturesEPE lang;
	/**
	 * Reused on every call; findDeps clears it before refilling.
	 */
	private HashSet<String> deps = new HashSet<String>();
	
	private static final String ROOT = "<ROOT>";
	private static final String TRUE = "true";
	private static final String FALSE = "false";
	
	private static final boolean REPLACE_NUMBERS = true;
	
	public ExprFeatureExtractorEPE(EnglishFeaturesEPE lang, FeatureDeclaration decl) {
		this.lang = lang;
		P_EXPR_HEAD                     = decl.getFeatureIndex("P_EXPR_HEAD");
		P_EXPR_HEAD_LEMMA               = decl.getFeatureIndex("P_EXPR_HEAD_LEMMA");
		P_EXPR_HEAD_FEATS               = decl.getFeatureIndex("P_EXPR_HEAD_FEATS");
		P_EXPR_HEAD_POS                 = decl.getFeatureIndex("P_EXPR_HEAD_POS");
		P_DEP_SUBCAT                    = decl.getFeatureIndex("P_DEP_SUBCAT");
		P_DEPS                          = decl.getFeatureIndex("P_DEPS");
		P_EXPRTYPE                      = decl.getFeatureIndex("P_EXPRTYPE");
		P_PARENT_WORD                   = decl.getFeatureIndex("P_PARENT_WORD");
		P_PARENT_POS                    = decl.getFeatureIndex("P_PARENT_POS");
		P_REL_TO_PARENT                 = decl.getFeatureIndex("P_REL_TO_PARENT");
		P_DOMINATING_EXPR               = decl.getFeatureIndex("P_DOMINATING_EXPR");
	}

	@Override
	public void extractFeatures(Pair<MPQAExpression, MPQASentence> p, FeatureList featureList) {
		MPQAExpression expr = p.left;
		MPQASentence sen = p.right;
		DepNode highest = null;
		// getHighest throws IllegalArgumentException on an empty span. The handler prints the
		// graph and the expression and terminates the process.
		try {
			highest = lang.getHighest(expr.span);
		} catch(RuntimeException e) {
			System.out.println(sen.dg);
			System.out.println(expr+" / "+expr.span);
			e.printStackTrace();
			System.exit(1);
		}
		featureList.setFeature(P_EXPR_HEAD,              normalize(highest.word));
		featureList.setFeature(P_EXPR_HEAD_LEMMA,        normalize(highest.lemma));
		featureList.setFeature(P_EXPR_HEAD_POS,          highest.pos);
		featureList.setFeature(P_EXPR_HEAD_FEATS,        highest.features == null ? "<NULL>" : highest.features);
		featureList.setFeature(P_DEP_SUBCAT,             lang.findDepSubCat(highest));
		featureList.setFeature(P_EXPRTYPE,               expr.type);
		lang.findDeps(highest, deps);
		featureList.setFeature(P_DEPS,                   deps);

		// A head without parents prints diagnostics and exits the process with status 0.
		if ( highest.parents.length == 0 ) {
			System.out.println(sen.dg);
			System.out.println(expr);
			System.exit(0);
		}
		// Only the first parent and its relation are used.
		DepNode parent = highest.parents[0];
		featureList.setFeature(P_REL_TO_PARENT,          highest.relations[0]);
		// Position 0 is the root node, so ROOT is recorded instead of its word and POS.
		if ( parent.position == 0 ) {
			featureList.setFeature(P_PARENT_WORD,        ROOT);
			featureList.setFeature(P_PARENT_POS,         ROOT);
		} else {
			featureList.setFeature(P_PARENT_WORD,        normalize(parent.word));
			featureList.setFeature(P_PARENT_POS,         parent.pos);
		}
				
		featureList.setFeature(P_DOMINATING_EXPR,        getDominatingExpressions(expr, sen));

		
	}
	
	/**
	 * Lowercases the word and replaces each digit with 0, so "Year1999" becomes "year0000". Null
	 * becomes "<null>".
	 */
	private String normalize(String word) {
		if ( word == null ) return "<null>";
		word = word.toLowerCase();
		if ( REPLACE_NUMBERS ) {
			word = word.replaceAll("[0-9]", "0");
		}
		return word;
	}
	
	/**
	 * Maps every node to the expressions whose spans cover it, then climbs upward from the parents
	 * of each span node. Nodes of the expression's own span start out seen, so climbs stop when
	 * they reach them.
	 */
	private HashSet<String> getDominatingExpressions(MPQAExpression expr, MPQASentence sen) {

		SetMap<DepNode,MPQAExpression> m = new SetMap<DepNode,MPQAExpression>();
		for ( MPQAExpression e2 : sen.exprs ) {
			for ( DepNode n : e2.span ) {
				m.put(n, e2);
			}
		}
		HashSet<DepNode> seen = new HashSet<DepNode>(expr.span);
		HashSet<String> out = new HashSet<String>();
		for ( DepNode n : expr.span ) {
			for ( DepNode p : n.parents ) {
				getDominatingExpressions(p, seen, m, out);
			}
		}
		return out;
	}
	
	/**
	 * Stops at the root and at already visited nodes, which also ends climbs through shared
	 * ancestors. For every other node it adds the type of each expression covering that node, then
	 * recurses into all of its parents.
	 */
	private void getDominatingExpressions(DepNode n, HashSet<DepNode> seen,
			SetMap<DepNode, MPQAExpression> exprMap, HashSet<String> result) {
		if ( n.position == 0 ) return;
		if ( seen.contains(n) ) return;
		seen.add(n);
		if ( exprMap.containsKey(n) ) {
			for ( MPQAExpression expr : exprMap.get(n) ) {
				result.add(expr.type);
			}
		}
		for ( DepNode h : n.parents ) {
			getDominatingExpressions(h, seen, exprMap, result);
		}		
	}
	

}
