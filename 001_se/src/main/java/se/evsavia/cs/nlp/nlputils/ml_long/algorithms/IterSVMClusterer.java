/*
 * Clusters sparse vectors by first labelling them with k-means, then repeatedly training a
 * classwise-binarized SVM on the current labels and relabelling every vector with its prediction.
 * It stops after niter2 rounds, or sooner once a round changes no label, and returns one cluster
 * index per input vector.
 */
package se.evsavia.cs.nlp.nlputils.ml_long.algorithms;

import java.util.ArrayList;

import se.evsavia.cs.nlp.nlputils.core.Pair;
import se.evsavia.cs.nlp.nlputils.ml_long.Classifier;
import se.evsavia.cs.nlp.nlputils.ml_long.EncodedMulticlassDefinition;
import se.evsavia.cs.nlp.nlputils.ml_long.SparseVector;

public class IterSVMClusterer
{
	private int k;
	private int niter1;
	private int niter2;
	
	public IterSVMClusterer(int k, int niter1, int niter2)
	{
		this.k = k;
		this.niter1 = niter1;
		this.niter2 = niter2;
	}
	
	public int[] run(ArrayList<SparseVector> data)
	{
		int[] clusters = (new KMeans(k, niter1)).run(data).right;
		// Option strings for ClasswiseBinarizer, which reads them starting at index 0.
		String[] svmopts = "quiet true LibLinearInterface -s 2 -quiet".split(" ");
		ArrayList<Pair<SparseVector, Integer>> featureVectors = new ArrayList<>();
		
		for (int i = 0; i < data.size(); ++i)
		{
			featureVectors.add(new Pair<>(data.get(i), clusters[i]));
		}
		
		for (int iter = 0; iter < niter2; ++iter)
		{
			System.out.println("*** Iteration " + (iter + 1) + " ***");
			Classifier<SparseVector, Integer> classifier = 
				(new ClasswiseBinarizer<SparseVector, Integer>(svmopts, 0)).train(
					new EncodedMulticlassDefinition(), featureVectors);
			int changes = 0;
			
			for (int i = 0; i < clusters.length; ++i)
			{
				int newClass = classifier.classify(data.get(i));
				
				if (newClass != clusters[i])
					++changes;
				
				clusters[i] = newClass;
				// The training pair is updated along with clusters, so the next round trains on
				// the new labelling.
				featureVectors.get(i).right = newClass;
			}
			
			System.out.println("*** Number of changes: " + changes + " ***");
			
			if (changes == 0)
				break;
		}
		
		return clusters;
	}
}
