/*
 * Scores two sets of word positions by how many alignment links connect them in each direction,
 * with the product of both counts scaled by the product of the set sizes.
 */
package se.evsavia.cs.nlp.nlputils.alignment;

import java.util.HashSet;
import java.util.Set;

public class WordOverlap extends SimilarityFunction{

   public WordOverlap(Alignment alignment1, Alignment alignment2) {
      super(alignment1, alignment2);
   }

   @Override
   public double apply(Set<Integer> s1, Set<Integer> s2) {
      int sum_A2B = 0;
      for (Integer i : s1) {
         int[] a_is = sourceToTarget.getIndices(i);
         // getIndices returns null for position 0, so that position adds nothing to either count.
         if (a_is == null) continue; // position 0 holds no alignment
         for (int j = 0; j < a_is.length; j++)
            if (s2.contains(a_is[j])) sum_A2B++;
      }
      
      int sum_B2A = 0;
      for (Integer i : s2) {
         int[] a_is = targetToSource.getIndices(i);
         if (a_is == null) continue; // position 0 holds no alignment
         for (int j = 0; j < a_is.length; j++)
            if (s1.contains(a_is[j])) sum_B2A++;
      }
      
      // With s1 = {1, 2}, s2 = {1}, source words 1 → [1] and 2 → [], and target word 1 → [1, 2],
      // the counts are 1 and 2, giving 2 / 2 = 1.0; an empty set gives 0.0 / 0, which is NaN.
      double score = (double) (sum_A2B * sum_B2A) / (s1.size() * s2.size());
      
      return score;
   }
   
   
   public static void setSourceContentPOSs (HashSet<String> set) { throw new RuntimeException("unimplemented!"); }
   public static void setTargetContentPOSs (HashSet<String> set) { throw new RuntimeException("unimplemented!"); }

}
