/*
 * Trains and applies a reranker over n-best sequence candidates. train either computes encoded
 * candidate sets from n-best and synsem files or loads them from a cache. It then trains a
 * classifier and serializes the feature extractor, the classifier and N, in that order, and run
 * reads them back in the same order. Each candidate's cost is one minus its partial F1, shifted so
 * that the best cost is zero. Base scores are turned into log probabilities by normalize before
 * features are extracted. run picks one candidate per sentence and prints selection accuracy and
 * PRF stats for the first candidate, the oracle and the system's choice.
 */
package bririfen.sequences;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import se.evsavia.cs.nlp.nlputils.core.CollectionUtils;
import se.evsavia.cs.nlp.nlputils.core.Histogram;
import se.evsavia.cs.nlp.nlputils.core.PRFStats;
import se.evsavia.cs.nlp.nlputils.core.Pair;
import se.evsavia.cs.nlp.nlputils.core.Ax;
import se.evsavia.cs.nlp.nlputils.ml_long.AlgorithmFactory;
import se.evsavia.cs.nlp.nlputils.ml_long.Classifier;
import se.evsavia.cs.nlp.nlputils.ml_long.EncodedCandidateSet;
import se.evsavia.cs.nlp.nlputils.ml_long.LearningAlgorithm;
import se.evsavia.cs.nlp.nlputils.ml_long.RerankingDefinition;
import se.evsavia.cs.nlp.nlputils.ml_long.SparseVector;

public class Reranker {
	public final static boolean PRINT_TOP_FEATURES = false;

	/**
	 * SCALE and OFFSET apply an affine map to the scores before normalization; with 1.0 and 0.0
	 * they leave the scores as they are.
	 */
	private static final double SCALE = 1.0;
	private static final double OFFSET = 0.0;

	private static final boolean F1_COST = true;

	/**
	 * Log-softmax in place over the first length entries. Subtracting the maximum m before exp
	 * keeps exp from overflowing. For example, {0, ln 3} gives m = ln 3 and expSum = 1/3 + 1 =
	 * 4/3, so logExpSum = ln 4 and the results are ln(1/4) and ln(3/4).
	 */
	public static void normalize(double[] scores, int length){
		double m = CollectionUtils.max(scores, length);
		m = SCALE * m + OFFSET;
		
		double expSum = 0;
		for (int i=0; i<length; i++){
			scores[i] = SCALE * scores[i] + OFFSET;
			expSum += Math.exp(scores[i]-m);
		}
		double logExpSum = m+Math.log(expSum);
		for (int i=0; i<length; i++){
			scores[i] -= logExpSum;
		}
	}

	/**
	 * Writes fe first and the list second; loadTrainingSet reads them in that order.
	 */
	private static void saveTrainingSet(String fileName, RerankingFE fe, ArrayList l) throws IOException{
		ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(fileName));
		oos.writeObject(fe);
		oos.writeObject(l);
		oos.close();
	}

	/**
	 * Keeps at most nsen sets. Because the counter is compared after incrementing, nsen of zero or
	 * below never matches and every set is kept. ClassNotFoundException is rethrown as
	 * IOException.
	 */
	private static Pair<RerankingFE,ArrayList<Pair<EncodedCandidateSet,Integer>>> loadTrainingSet(String fileName, int nsen) throws IOException{
		ObjectInputStream ois = new ObjectInputStream(new FileInputStream(fileName));
		try{
			RerankingFE fe = (RerankingFE)ois.readObject();

			ArrayList<Pair<EncodedCandidateSet,Integer>> tmp = (ArrayList<Pair<EncodedCandidateSet,Integer>>) ois.readObject();
			ArrayList<Pair<EncodedCandidateSet,Integer>> out = new ArrayList<Pair<EncodedCandidateSet,Integer>>();
			int n = 0;
			for (Pair<EncodedCandidateSet,Integer> p:tmp) {
				out.add(p);
				if (++n == nsen) break;
			}
			return new Pair<RerankingFE,ArrayList<Pair<EncodedCandidateSet,Integer>>>(fe,out);
		} catch(ClassNotFoundException e){
			throw new IOException(e);
		} finally {
			ois.close();
		}
	}

	/**
	 * Returns the largest candidate count over all sets, or 0 for an empty list.
	 */
	private static int getMaxNCand(ArrayList<Pair<EncodedCandidateSet,Integer>> tr) {
		int max = 0;
		for (Pair<EncodedCandidateSet,Integer> p:tr){
			if (p.left.reps.length > max) max = p.left.reps.length;
		}
		return max;
	}






	public static void train(String argv[]) {
		//parse options
		for (String av:argv) System.out.println(av);
		// argv[0] is the "-train" flag checked by main; argv[1] selects compute or load.
		String mode = argv[1];
		RerankingFE fe = null;

		String model;
		String algName;
		String algArgs;
		int N;
		ArrayList<Pair<EncodedCandidateSet,Integer>> ts;
		if (mode.equals("-compute")){

			// 1: mode 2: nbest 3: synsem 4: N 5: nsentences 6: cachefile 7: bigrams 8: syntax 9: spans 10: semantics 11: model 12: algName 13: algArgs
			String nbestFileName = argv[2];
			String synsemFileName = argv[3];
			N = Integer.parseInt(argv[4]);
			int nsen = Integer.parseInt(argv[5]);
			String cacheFileName = argv[6];
			// The value "null" or "NONE" turns off writing the cache.
			if (cacheFileName.equals("null") || cacheFileName.equals("NONE")) cacheFileName = null;
			boolean useBigrams = Boolean.parseBoolean(argv[7]);
			boolean useSyntax =  Boolean.parseBoolean(argv[8]);
			boolean useSpans =  Boolean.parseBoolean(argv[9]);
			boolean useSemantics  =  Boolean.parseBoolean(argv[10]);
			model = argv[11];
			algName = argv[12];
			algArgs = argv[13];
			ts = new ArrayList<Pair<EncodedCandidateSet,Integer>>();



			try{

				fe = new RerankingFE(useBigrams, useSyntax, useSpans, useSemantics);
				System.out.println(fe);
				//compute
				long t0 = System.currentTimeMillis();
				int nTotal = 0;
				ArrayList<SentenceData> sentences = SeqCandidateReader.readSentences(nbestFileName,synsemFileName,null,null,N,nsen);

				for (SentenceData sd:sentences){
					nTotal++;
					if (nTotal % 100 == 0){
						System.out.print(".");
						System.out.flush();
					}
					ArrayList<Candidate> cands = sd.candidates;
					double[] costs = new double[cands.size()];
					double[] lls = new double[cands.size()];
					double minCost = Double.POSITIVE_INFINITY;
					double maxCost = Double.NEGATIVE_INFINITY;
					for (int i=0; i<cands.size(); i++) {
						lls[i] = cands.get(i).baseScore;
						// Every candidate's stats must be non-null here.
						costs[i] = 1-cands.get(i).stats.getPartialF1();
						if (costs[i] < minCost) minCost = costs[i];
						if (costs[i] > maxCost) maxCost = costs[i];
					}

					// For example, costs 0.4, 0.1 and 0.7 become 0.3, 0 and 0.6, and the oracle is
					// index 1.
					for (int i=0; i<cands.size(); i++) costs[i] -= minCost;
					
					normalize(lls, cands.size());
					int oraclePrediction = CollectionUtils.minIndex(costs, costs.length);

					// Sets in which every candidate costs the same are skipped, so each training
					// set has at least two distinct costs.
					if (minCost == maxCost) continue;

					EncodedCandidateSet nb = new EncodedCandidateSet();
					nb.costs = costs;
					nb.reps = new SparseVector[cands.size()];

					for (int i=0; i<cands.size(); i++){
						Candidate c = cands.get(i);
						SparseVector sv = new SparseVector();
						fe.extractFeatures(c, lls[i], sv);
						sv.sortIndices();
						nb.reps[i] = sv;
					}

					// Each vector is replaced by its difference from the oracle candidate's
					// vector, so features become relative to the best candidate. The vectors were
					// sorted above, before this subtraction.
					SparseVector op = nb.reps[oraclePrediction];
					for (int i=0; i<cands.size(); i++){
						SparseVector sv = new SparseVector();
						SparseVector.sortedSubtract(sv, nb.reps[i], op);
						sv.trim();
						nb.reps[i]  =sv;
					}

					// Pairs the encoded set with the oracle index as its label.
					Pair p = new Pair(nb,oraclePrediction);
					ts.add(p);
				}

				// The cache holds fe and ts but not N.
				if (cacheFileName != null) saveTrainingSet(cacheFileName, fe, ts);

				long t1 = System.currentTimeMillis();
				System.out.println("Preprocessing time: "+Ax.toTimeString(t1-t0, 31));
			} catch (Exception e){
				e.printStackTrace();
				System.exit(1);
			}

		} else if (mode.equals("-loadPrecomputed")){
			try {
				int nsen = Integer.parseInt(argv[3]);
				Pair<RerankingFE,ArrayList<Pair<EncodedCandidateSet,Integer>>> p = loadTrainingSet(argv[2], nsen);
				ts = p.right;
				fe = p.left;
			} catch (Exception e){
				e.printStackTrace();
				System.exit(1);
				// Java's definite assignment rules require ts to be set on this path, since
				// System.exit is not treated as ending the method.
				ts = null;
			}
			// N is not stored in the cache, so it is taken as the largest candidate count.
			N = getMaxNCand(ts);
			model = argv[4];
			algName = argv[5];
			algArgs = argv[6];
		} else throw new IllegalArgumentException("unknown mode: "+mode);

		System.out.println();
		AlgorithmFactory af = new AlgorithmFactory();
		LearningAlgorithm alg = af.create(algName, algArgs);
		RerankingDefinition def = new RerankingDefinition();
		Classifier<EncodedCandidateSet, Integer> cl = alg.train(def, ts);

		//save
		try {
			// Writes fe, cl and then N as an int; run reads the model in this order.
			ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(model));
			oos.writeObject(fe);
			oos.writeObject(cl);
			oos.writeInt(N);
			oos.close();
		} catch (Exception e){
			e.printStackTrace();
			System.exit(1);
		}
		System.out.println("Done.");

	}

	/**
	 * Arguments after "-run" are the n-best file, synsem file, N, onlySubj and model file.
	 */
	private static void run(String argv[]){
		try {
			String nbestFileName = argv[1];
			String synsemFileName = argv[2];

			int N = Integer.parseInt(argv[3]);
			boolean onlySubj= Boolean.parseBoolean(argv[4]);
			String model = argv[5];

			int nTotal = 0;
			double totalFirstCost = 0;
			int nCorrectSelections = 0;
			int nBaselineCorrect = 0;
			double totalCost = 0;
			int nNonzero = 0;

			ObjectInputStream ois = new ObjectInputStream(new FileInputStream(model));
			RerankingFE fe = (RerankingFE) ois.readObject();
			Classifier<EncodedCandidateSet, Integer> cl = (Classifier<EncodedCandidateSet,Integer>)ois.readObject();
			// When N is below 1, the N saved with the model is used; otherwise that int is left
			// unread.
			if (N<1){
				N = ois.readInt();
				System.out.println("Setting N to default: "+N);
			}
			ois.close();

			ArrayList<SentenceData> sentences = SeqCandidateReader.readSentences(nbestFileName,synsemFileName,null,null,N,-1);

			PRFStats systemStats = new PRFStats();
			PRFStats baselineStats = new PRFStats();
			PRFStats oracleStats = new PRFStats();

			int[][] mcnemarMatrix = new int[2][2];

			Histogram<String> featureHistogram = new Histogram<String>();

			for (SentenceData sd:sentences){
				ArrayList<Candidate> cands = sd.candidates;
				nTotal++;
				if (nTotal % 100 == 0){
					System.out.print(".");
					System.out.flush();
				}
				double[] costs = new double[cands.size()];
				double[] lls = new double[cands.size()];
				double minCost = Double.POSITIVE_INFINITY;
				double maxCost = Double.NEGATIVE_INFINITY;
				for (int i=0; i<cands.size(); i++) {
					lls[i] = cands.get(i).baseScore;
					costs[i] = 1-cands.get(i).stats.getPartialF1();
					if (costs[i] < minCost) minCost = costs[i];
					if (costs[i] > maxCost) maxCost = costs[i];
				}


				for (int i=0; i<cands.size(); i++) costs[i] -= minCost;
				normalize(lls, cands.size());
				// Unlike training, equal-cost sentences are not skipped, so every sentence counts
				// toward the totals.
				int oraclePrediction = CollectionUtils.minIndex(costs, costs.length);

				EncodedCandidateSet nb = new EncodedCandidateSet();
				nb.costs = costs;
				nb.reps = new SparseVector[cands.size()];

				for (int i=0; i<cands.size(); i++){
					Candidate c = cands.get(i);
					SparseVector sv = new SparseVector();
					fe.extractFeatures(c, lls[i], sv);

					
					nb.reps[i] = sv;
				}

				// Costs were already computed from the original stats, so the selection counts use
				// them. The PRF totals below use the simplified stats.
				if (onlySubj) sd.simplifyStats();
				int prediction = cl.classify(nb);
				if (prediction > 0) nNonzero++;

				Candidate bc = sd.candidates.get(0);
				Candidate sc = sd.candidates.get(prediction);


				// The cells count cases where both choices cost zero, both have the same nonzero
				// cost, the baseline costs less, or the system costs less.
				if (costs[0] == costs[prediction]){
					if (costs[0] == 0) mcnemarMatrix[0][0]++;
					else mcnemarMatrix[1][1]++;
				} else if (costs[0] < costs[prediction]) mcnemarMatrix[0][1]++;
				else mcnemarMatrix[1][0]++;
				if (costs[0] == 0) nBaselineCorrect++;
				totalFirstCost += costs[0];
				// A selection counts as correct when its cost equals the oracle's, so ties with
				// the oracle count as correct too.
				if (costs[prediction] == costs[oraclePrediction]) nCorrectSelections++;
				totalCost += costs[prediction];


				systemStats.add(cands.get(prediction).stats);
				oracleStats.add(cands.get(oraclePrediction).stats);
				baselineStats.add(cands.get(0).stats);


			}

			System.out.println();


			boolean RAW = true;

			// With no sentences, nTotal is 0 and both ratios come out NaN.
			double b_sa = (double)nBaselineCorrect / nTotal;
			double s_sa = (double)nCorrectSelections / nTotal;
			System.out.println("Baseline:");
			System.out.println("Selection accuracy: "+b_sa);
			baselineStats.print();
			baselineStats.printRaw();
			System.out.println();

			System.out.println("Oracle:");
			oracleStats.print();
			oracleStats.printRaw();
			System.out.println();

			System.out.println("System:");
			System.out.println("Selection accuracy: "+s_sa);
			systemStats.print();
			systemStats.printRaw();
		} catch (Exception e){
			e.printStackTrace();
			System.exit(1);
		}

	}








	/**
	 * argv[0] selects -train or -run, and the whole array is passed on, so mode arguments start at
	 * argv[1].
	 */
	public static void main(String argv[]) {
		if (argv[0].equals("-train")){
			train(argv);
		} else if (argv[0].equals("-run")){
			run(argv);
		} else throw new RuntimeException("unknown: "+Arrays.asList(argv));

	}
}
