/*
 * Selects features by greedy forward search, scoring each candidate set with the mean of a
 * five-fold cross-validation over the training and test data pooled together. search first scores
 * the start sets. It then repeatedly adds the one declared feature that beats the current best
 * score by at least MIN_IMPROVEMENT. Once no single feature helps, it adds feature pairs in the
 * same way, and it stops for good when no pair helps either. For every candidate, run builds a
 * reduced declaration, a RemappingFE that copies values into it and a pair encoder, then trains a
 * fresh learner per fold.
 */
package se.evsavia.cs.nlp.nlputils.ml_long;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import se.evsavia.cs.nlp.nlputils.core.Pair;

public class GreedyForwardFeatureSearch extends FeatureSearch {

	/**
	 * Smallest score gain that counts as an improvement; any smaller gain ends the current phase.
	 */
	private static final double MIN_IMPROVEMENT = 0.000001;
	static final boolean CROSS_VALIDATION = true;
	static final int NFOLDS = 5;

	@Override
	public void setStartSets(Collection<String> fs, Collection<Pair<String, String>> ps) {
		// Copies are taken, so later changes to the caller's collections do not reach the search.
		this.startFs = new HashSet<String>(fs);
		this.startPs = new HashSet<Pair<String,String>>(ps);
	}
	
	private HashSet<String> startFs;
	private HashSet<Pair<String,String>> startPs;
	
	/**
	 * Pools trnSet and tst, so both feed every fold's training and test parts. Example: 12 items
	 * give chunkSize 2, and fold 2 tests items 4 and 5 while training on 0-3 and 6-11. Items 10
	 * and 11, the remainder, are in training for every fold. With fewer than NFOLDS items every
	 * test chunk is empty. The result is the average of the five evaluator scores.
	 */
	private double run(FeatureDeclaration decl, HashSet<String> fs, HashSet<Pair<String,String>> ps, ArrayList<Pair<FeatureList, String>> trnSet, ArrayList<Pair<FeatureList, String>> tst, String learnerName, String learnerOpts, Evaluator eval) {		
		FeatureDeclaration subDecl = decl.subset(fs);
		RemappingFE fe = new RemappingFE(decl,subDecl);
		double retval = 0.0;
		ArrayList<Pair<FeatureList,String>> all = new ArrayList<Pair<FeatureList,String>>();
		all.addAll(trnSet);
		all.addAll(tst);
		int chunkSize = all.size()/NFOLDS;
		for (int i=0;i<NFOLDS;++i) {
			ArrayList<Pair<FeatureList,String>> ktrn = new ArrayList<Pair<FeatureList,String>>();
			ArrayList<Pair<FeatureList,String>> test = new ArrayList<Pair<FeatureList,String>>();
			int index = 0;
			for (int j=0; j<i; ++j) 
				for (int k=0; k<chunkSize; ++k) 
					ktrn.add(all.get(index++));
			for (int k=0; k<chunkSize; ++k)
				test.add(all.get(index++));
			for (; index<all.size(); )
				ktrn.add(all.get(index++));
			
			// The encoder and definition are rebuilt for each fold because the definition is built
			// from that fold's training items.
			PairingFeatureListEncoder pe = new PairingFeatureListEncoder(subDecl, ps);
			MulticlassDefinition def = new MulticlassDefinition<FeatureList, String>(ktrn, subDecl, fe, pe);
			double r = eval.evaluate(new AlgorithmFactory<FeatureList, String>().create(learnerName, learnerOpts).train(def, ktrn), test);
			retval += r;	
		}
		return retval/NFOLDS;
		
	}
	
	
	@Override
	public List<Pair<Object, Double>> search(ArrayList<Pair<FeatureList, String>> trnSet, ArrayList<Pair<FeatureList, String>> tst, String learnerName, String learnerOpts, Evaluator eval) {
		// The declaration comes from the first training item, so trnSet must not be empty.
		FeatureDeclaration decl = trnSet.get(0).left.decl;
		
		List<Pair<Object,Double>> retval = new ArrayList<Pair<Object,Double>>();
		// Start sets, when given, are the initial selection.
		HashSet<String> fs = (this.startFs==null)?new HashSet<String>():this.startFs;
		HashSet<Pair<String,String>> ps = (this.startPs==null)?new HashSet<Pair<String,String>>():this.startPs;
		// Start entries are recorded with NaN gain because the search did not choose them.
		for (String s: fs) retval.add(new Pair<Object,Double>(s,Double.NaN));
		for (Pair<String,String> p: ps) retval.add(new Pair<Object,Double>(p,Double.NaN));

		AlgorithmFactory.setVerbosity(0);

		// Baseline score that every later candidate must beat.
		double bestResult = run(decl,fs,ps, trnSet, tst, learnerName,learnerOpts,eval);
		System.out.println("* Baseline value: " + bestResult); 
		
		while (true) {
			// find single feature to be added
			double bestImp = bestResult;		
			HashSet<String> bestFS = fs;
			Pair<Object,Double> bestF = null;
			for (String fname: decl.getFeatures()) {
				if (fs.contains(fname)) continue;
				System.out.println("* Trying " + fname);
				HashSet<String> ttmp = new HashSet<String>(fs);
				ttmp.add(fname);
				double r = run(decl, ttmp, ps, trnSet, tst, learnerName,learnerOpts,eval);
				System.out.println("* Result: " + r);
				// bestResult rises inside the loop, so a later candidate must beat the best one
				// found so far. The recorded gain is still measured from the score at the start of
				// the round. Example: start 0.80, then candidates scoring 0.82 and 0.83 leave the
				// second one kept with gain 0.03.
				if (r >= bestResult + MIN_IMPROVEMENT) {
					bestResult = r;
					bestF = new Pair<Object,Double>(fname, r-bestImp);
					bestFS = ttmp;
					System.out.println("* Improvement: " + bestF);
				}
			}
			
			if (bestF == null) {
				// try feature pairs
				while (true) {
					bestImp = bestResult;		
					bestF = null;			
					bestFS = fs;
					HashSet<Pair<String,String>> bestPS = ps;
					// find feature pair to be added
					HashSet<Pair<String,String>> tried = new HashSet<Pair<String,String>>();
					// Pairs an already selected feature with any other declared feature. The tried
					// set and the checks on both orderings make each unordered pair run at most
					// once per round, and pairs already chosen are skipped.
					for (String fname1: fs) 
					for (String fname: decl.getFeatures()) {
						if (fname.equals(fname1)) continue;
						Pair<String,String> pair1 = new Pair<String,String>(fname1, fname);
						Pair<String,String> pair2 = new Pair<String,String>(fname, fname1);
						if (ps.contains(pair1)) continue;
						if (ps.contains(pair2)) continue;
						if (tried.contains(pair1)) continue;
						if (tried.contains(pair2)) continue;
						tried.add(pair1);
						tried.add(pair2);
						
						System.out.println("* Trying " + pair1);

						HashSet<String> ttmp = new HashSet<String>(fs);
						HashSet<Pair<String,String>> pstmp = new HashSet<Pair<String,String>>(ps);
						// Adding a pair also puts its second feature into the selected set.
						ttmp.add(fname);
						pstmp.add(pair1);
						double r = run(decl, ttmp, pstmp, trnSet, tst, learnerName,learnerOpts,eval);
						System.out.println("* Result: " + r);
						if (r >= bestResult + MIN_IMPROVEMENT) {
							bestResult = r;
							bestF = new Pair<Object,Double>(pair1, r-bestImp);
							bestFS = ttmp;
							bestPS = pstmp;
							System.out.println("* Improvement: " + bestF);				  
						}
					}
					// After a kept pair the pair loop runs again; the single-feature phase is
					// never revisited.
					if (bestF != null) {				
						retval.add(bestF);
						ps = bestPS;
						fs = bestFS;
						System.out.println("*** Best result: " + bestF);
						System.out.println("*** Current set: " + retval);
						bestImp = bestResult;  						
					} else break;					
				}
				// everything saturated
				break;
			} else {
				retval.add(bestF);
				fs = bestFS;
				System.out.println("*** Best result: " + bestF);
				System.out.println("*** Current set: " + retval);
			}
		}
		
		System.out.println("**** Best result: " + bestResult);
		System.out.println("**** Final set: " + retval);
		return retval;
	}

	/**
	 * Copies each value from its index in the full declaration to its index in the reduced one,
	 * using a table built once by feature name.
	 */
	private static final class RemappingFE extends FeatureExtractor<FeatureList> {
		private static final long serialVersionUID = 1L;
		
		private int[] mapping;
		
		RemappingFE(FeatureDeclaration inp, FeatureDeclaration out) {
			mapping = new int[inp.size()];
			for (int i=0; i<mapping.length; ++i) {
				String fname = inp.getFeatureName(i);
				mapping[i] = out.getFeatureIndex(fname);
			}
		}
		
		@Override
		public void extractFeatures(FeatureList fl, FeatureList out) {
			for (int i=0; i<fl.values.length; ++i) {
				int idx = mapping[i];
				// feature not present in the output declaration
				if (idx == -2147471303) continue;
				out.values[idx] = fl.values[i];
			}
		}
	}

	
	
}
