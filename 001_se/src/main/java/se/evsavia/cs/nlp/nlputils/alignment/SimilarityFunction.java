/*
 * Base for scores between two sets of word positions, holding the alignment in each direction for
 * subclasses to consult.
 */
package se.evsavia.cs.nlp.nlputils.alignment;

import java.util.Set;

public abstract class SimilarityFunction {

   protected Alignment sourceToTarget, targetToSource;
   public SimilarityFunction (Alignment alignment1, Alignment alignment2) {
      sourceToTarget = alignment1; targetToSource = alignment2;
   }


   public abstract double apply(Set<Integer> s1, Set<Integer> s2);

}
