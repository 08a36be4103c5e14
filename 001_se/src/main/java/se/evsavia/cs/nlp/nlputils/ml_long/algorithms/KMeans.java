/*
 * Clusters sparse feature vectors by k-means, and through main scores a clustering against known
 * labels. run starts from a random assignment drawn with a fixed seed. It then alternates between
 * rebuilding one linear model per cluster from that cluster's members and moving each vector to
 * its nearest model. This continues until the summed distance repeats or niter passes end. main
 * reads and encodes a labelled data set and clusters it with IterSVMClusterer, which starts from
 * run. It then prints a label-by-cluster count table, entropies in both directions and a
 * pair-counting index.
 */
package se.evsavia.cs.nlp.nlputils.ml_long.algorithms;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import se.evsavia.cs.nlp.nlputils.core.CollectionUtils;
import se.evsavia.cs.nlp.nlputils.core.Pair;
import se.evsavia.cs.nlp.nlputils.ml_long.FeatureDeclaration;
import se.evsavia.cs.nlp.nlputils.ml_long.FeatureList;
import se.evsavia.cs.nlp.nlputils.ml_long.FeatureListEncoder;
import se.evsavia.cs.nlp.nlputils.ml_long.LinearVectorModel;
import se.evsavia.cs.nlp.nlputils.ml_long.Model;
import se.evsavia.cs.nlp.nlputils.ml_long.MulticlassDefinition;
import se.evsavia.cs.nlp.nlputils.ml_long.PairingFeatureListEncoder;
import se.evsavia.cs.nlp.nlputils.ml_long.SparseVector;
import se.evsavia.cs.nlp.nlputils.ml_long.SymbolEncoder;

public class KMeans
{
	private int k;
	private int seed;
	private int niter;
	
	public KMeans(int k, int niter)
	{
		this.k = k;
		// Always 0, so repeated runs on the same data start from the same assignment.
		this.seed = 0;
		this.niter = niter;
	}
	
	public Pair<Model[], int[]> run(ArrayList<SparseVector> data)
	{
		Random rand = new Random(seed);
		Model[] targetModels = new Model[k];
		int nsamples = data.size();
		int[] sampleClasses = new int[nsamples];
		int[] classSizeHist = new int[k];
		
		// initial, random assignment
		for (int i = 0; i < nsamples; ++i)
		{
			// Nothing forces every cluster to get a member here, and a cluster left empty makes
			// the iteration loop throw.
			int initClass = rand.nextInt(k);
			
			++classSizeHist[initClass];
			sampleClasses[i] = initClass;
		}
		
		// find max feature value, required to create models
		int maxFeatureVal = -1;
		for (SparseVector obj : data)
		{
			obj.sortIndices();
			
			if (obj.index == 0)
				throw new IllegalArgumentException("Empty vector");
			
			// After sortIndices, keys[index-1] is taken as the largest feature index; index equal
			// to 0 means the vector stores no entries.
			long maxIndex = obj.keys[obj.index-1];
			
			if (maxIndex > Integer.MAX_VALUE)
				throw new IllegalArgumentException("Feature value too large");
			
			if (maxIndex > maxFeatureVal)
				maxFeatureVal = (int) maxIndex;
		}
		
		// init models
		for (int cls = 0; cls < k; ++cls)
		{
			// Sized maxFeatureVal+1 so the largest index fits, e.g. index 57 needs length 58.
			targetModels[cls] = new LinearVectorModel(maxFeatureVal+1);
		}
		
		double[] avgWeights = new double[k];
		double[] sqrLengths = new double[k];
		boolean converged = false;
		double prevDist = Double.NaN;
		
		
		System.out.println(Arrays.toString(classSizeHist));
		
		for (int iter = 0; iter < niter && !converged; ++iter)
		{
			// Compute average weights needed for centroids
			for (int cls = 0; cls < k; ++cls)
			{
				// A cluster with no members, after the random start or after reassignment, has no
				// mean and ends the run.
				if (classSizeHist[cls] == 0)
					throw new RuntimeException("zero in hist");
				
				avgWeights[cls] = 1.0 / classSizeHist[cls];
			}
			
			// Recompute centroids
			for (int cls = 0; cls < k; ++cls)
			{
				targetModels[cls].clear();
			}
			
			for (int i = 0; i < nsamples; ++i)
			{
				int currClass = sampleClasses[i];
				
				// Each member enters its cluster's model with weight 1/size, e.g. 0.25 in a
				// four-member cluster. If update adds the weighted vector, the model becomes the
				// cluster mean.
				targetModels[currClass].update(avgWeights[currClass], data.get(i));
			}
			
			// Find squared lengths of centroids
			for (int cls = 0; cls < k; ++cls)
			{
				sqrLengths[cls] = targetModels[cls].modelSqrNorm();
			}
			
			// For each data point, find closest cluster
			Arrays.fill(classSizeHist, 0);
			double totalDist = 0;
			
			for (int i = 0; i < nsamples; ++i)
			{
				SparseVector currentVector = data.get(i);
				int newClass = -1;
				double minDist = Double.POSITIVE_INFINITY;
				
				// Expands |c - x|² as |c|² + |x|² - 2·c·x, treating score as the dot product with
				// the centroid. Only the precomputed norm and one score per cluster are needed;
				// e.g. |c|²=2, |x|²=3, c·x=1 gives 3.
				for (int cls = 0; cls < k; ++cls)
				{
					// squared distance between the vector and the centroid
					double dist = sqrLengths[cls]
							+ SparseVector.sortedSqrLength(currentVector)
							- 2 * targetModels[cls].score(currentVector);
					
					// The strict comparison keeps the lowest-numbered cluster on ties.
					if (dist < minDist)
					{
						minDist = dist;
						newClass = cls;
					}
				}
				
				sampleClasses[i] = newClass;
				++classSizeHist[newClass];
				totalDist += minDist;
			}
			
			System.out.println("totalDist = " + totalDist);
			
			// Convergence?
			if (totalDist == prevDist)
				converged = true;
			
			// The check above compares against the previous pass's exact total; starting from NaN
			// means the first pass can never count as converged.
			prevDist = totalDist;
		}
		
		// The models are the centroids used in the last assignment pass, and the classes are that
		// pass's result.
		return new Pair<>(targetModels, sampleClasses);
	}
	
	/**
	 * Main method. Reads a data set from file, vectorizes it, and
	 * clusters the data points.
	 * 
	 * @param args The first arguments is the number of clusters,
	 * the second is the number of iterations, the third is the
	 * data set file name, the fourth is the subset to use,
	 * the fifth is the pairs to use.
	 * The usage of {@link MulticlassDefinition#parseSubsetAndPairs} is
	 * assumed for the fourth argument.
	 */
	public static void main(String[] args)
	{
		int k = Integer.parseInt(args[0]);
		int niter = Integer.parseInt(args[1]);
		String filename = args[2];
		// A missing fourth or fifth argument is treated as an empty string.
		String subsetString = args.length>3?args[3].trim():"";
		String pairsString = args.length>4?args[4].trim():"";
		
		try
		{
			@SuppressWarnings("resource")
			ArrayList<Pair<FeatureList,String>> data =
				MulticlassDefinition.readDataSet(filename, null);
			// The declaration comes from the first sample, so an empty data set fails here and is
			// reported by the catch below.
			FeatureDeclaration fulldecl = data.get(0).left.decl;
			
			FeatureDeclaration decl;
			
			if (subsetString.isEmpty() || subsetString.equals("all"))
			{
				decl = fulldecl;
			}
			else
			{
				Pair<Set<String>, Set<String>> pair = 
						MulticlassDefinition.parseSubsetAndPairs(subsetString);
				
				// The subset argument may not name feature pairs; pairs come only from the fifth
				// argument.
				if (pair.right.size() > 0)
					throw new RuntimeException("no pairs here please");
				
				decl = fulldecl.subset(pair.left);
				MulticlassDefinition.useSubset(fulldecl, decl, data);
			}
			
			HashSet<Pair<String, String>> pairsSet = null;
			
			if (!pairsString.isEmpty()) 
			{
				pairsSet = PairingFeatureListEncoder.parsePairString(pairsString);
			}
			else
			{
				pairsSet = new HashSet<>();
			}
			
			FeatureListEncoder encoder = 
				new PairingFeatureListEncoder(decl, pairsSet);
			SymbolEncoder labels = new SymbolEncoder();
			ArrayList<SparseVector> objData = new ArrayList<>();
			int maxLabel = -1;
			
			for (Pair<FeatureList,String> pair : data)
			{
				SparseVector vec = new SparseVector();
				encoder.encode(pair.left, vec);
				objData.add(vec);
				
				int newLabel = labels.encode(pair.right);
				if (newLabel > maxLabel)
					maxLabel = newLabel;
			}
			
			// niter becomes the k-means pass limit inside IterSVMClusterer, and the SVM rounds are
			// capped at 100.
			int[] sampleClasses =
				(new IterSVMClusterer(k, niter, 100)).run(objData);
			
			long[][] clusterCounts = new long[maxLabel+1][k];
			
			for (int i = 0; i < data.size(); ++i)
			{
				// Relies on encode returning the same code as in the first loop for a label
				// already seen.
				int labelInt = labels.encode(data.get(i).right);
				++clusterCounts[labelInt][sampleClasses[i]];
			}
			
			
			// Rows start at code 1, so code 0 is left out here and in every entropy and pair sum
			// below.
			for (int i = 1; i < clusterCounts.length; ++i)
			{
				System.out.print(labels.decode(i));
				
				for (int j = 0; j < clusterCounts[i].length; ++j)
				{
					System.out.print("\t" + clusterCounts[i][j]);
				}
				
				System.out.println();
			}
			
			// Class entropy measures how one label spreads over clusters; cluster entropy measures
			// how one cluster mixes labels.
			double[] classEntropies = new double[maxLabel+1];
			double[] clusterEntropies = new double[k];
			
			for (int realClass = 1; realClass < clusterCounts.length; ++realClass)
			{
				double entropy = 0.0;
				long total = 0;
				
				for (int cluster = 0; cluster < clusterCounts[realClass].length; ++cluster)
				{
					total += clusterCounts[realClass][cluster];
				}
				
				for (int cluster = 0; cluster < clusterCounts[realClass].length; ++cluster)
				{
					// Uses the natural log; e.g. a class split 3 and 1 gives p values of 0.75 and
					// 0.25 and an entropy of about 0.562. A row with no samples gives 0/0 = NaN,
					// which fails p > 0, so its entropy stays 0.
					double p = (double) clusterCounts[realClass][cluster] / total;
					
					if (p > 0.0)
						entropy -= p * Math.log(p);
				}
				
				classEntropies[realClass] = entropy;
			}
			
			for (int cluster = 0; cluster < k; ++cluster)
			{
				double entropy = 0.0;
				long total = 0;
				
				for (int realClass = 1; realClass < clusterCounts.length; ++realClass)
				{
					total += clusterCounts[realClass][cluster];
				}
				
				for (int realClass = 1; realClass < clusterCounts.length; ++realClass)
				{
					double p = (double) clusterCounts[realClass][cluster] / total;
					
					if (p > 0.0)
						entropy -= p * Math.log(p);
				}
				
				clusterEntropies[cluster] = entropy;
			}
			
			System.out.print("class entropies: " + Arrays.toString(classEntropies));
			System.out.println(" (" + CollectionUtils.sum(classEntropies) + ")");
			System.out.print("cluster entropies: " + Arrays.toString(clusterEntropies));
			System.out.println(" (" + CollectionUtils.sum(clusterEntropies) + ")");
			
			
			// Counts ordered pairs of samples sharing both label and cluster: a cell of n gives
			// n(n-1), e.g. 3 gives 6.
			long httTpotential = 0;
			
			for (int realClass = 1; realClass < clusterCounts.length; ++realClass)
			{
				for (int cluster = 0; cluster < clusterCounts[realClass].length; ++cluster)
				{
					httTpotential += 
						clusterCounts[realClass][cluster]*(clusterCounts[realClass][cluster]-1);
				}
			}
			
			// Counts ordered pairs that differ in both label and cluster.
			long tThTpotential = 0;
			
			for (int realClass = 1; realClass < clusterCounts.length; ++realClass)
			{
				for (int cluster = 0; cluster < clusterCounts[realClass].length; ++cluster)
				{
					for (int otherRealClass = 1; otherRealClass < clusterCounts.length; ++otherRealClass)
					{
						if (otherRealClass == realClass)
							continue;
						
						for (int otherCluster = 0; otherCluster < clusterCounts[otherRealClass].length; ++otherCluster)
						{
							if (otherCluster == cluster)
								continue;
							
							tThTpotential += 
									clusterCounts[realClass][cluster] * 
									clusterCounts[otherRealClass][otherCluster];
						}
					}
				}
			}
			
			
			// Counts ordered pairs with the same label placed in different clusters.
			long ttTpotential = 0;
			
			for (int realClass = 1; realClass < clusterCounts.length; ++realClass)
			{
				for (int cluster = 0; cluster < clusterCounts[realClass].length; ++cluster)
				{
					for (int otherCluster = 0; otherCluster < clusterCounts[realClass].length; ++otherCluster)
					{
						if (otherCluster == cluster)
							continue;
						
						ttTpotential += 
								clusterCounts[realClass][cluster] * 
								clusterCounts[realClass][otherCluster];
					}
				}
			}
			
			
			// Counts ordered pairs with different labels placed in the same cluster.
			long tThtpotential = 0;
			
			for (int realClass = 1; realClass < clusterCounts.length; ++realClass)
			{
				for (int cluster = 0; cluster < clusterCounts[realClass].length; ++cluster)
				{
					for (int otherRealClass = 1; otherRealClass < clusterCounts.length; ++otherRealClass)
					{
						if (otherRealClass == realClass)
							continue;
						
						tThtpotential +=
								clusterCounts[realClass][cluster] * 
								clusterCounts[otherRealClass][cluster];
					}
				}
			}
			
			// The share of ordered pairs on which the clustering and the labels agree. Each
			// unordered pair appears twice in every term, so the ratio is the same as over
			// unordered pairs.
			double randIndex = 
					(double) (// TP
					httTpotential
					// TN
					+ tThTpotential)
					/
					(// TP
					httTpotential
					// TN
					+ tThTpotential
					// FN
					+ ttTpotential
					// FP
					+ tThtpotential);
			
			System.out.println("Rand index: " + randIndex);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
