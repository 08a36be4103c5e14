/*
 * Parses one alignment line in which each word is followed by a bracketed list of positions, "({
 * ... })", and stores the position lists by 1-based word number. List index 0 is reserved and
 * holds null, so getIndices(i) answers for word i directly. maxSpan summarises a range of words as
 * the smallest and largest position they align to, and forwardConstituentAlignment picks the
 * candidate set that a SimilarityFunction scores highest.
 */
package se.evsavia.cs.nlp.nlputils.alignment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

import se.evsavia.cs.nlp.nlputils.core.Pair;

/**
 * Its constructor looks for the index conventions in the input String
 * and converts them into index arrays.
 */
public class Alignment {
   private ArrayList<int[]> sourcePositions;
   private String origString; 
   public Alignment (String s) {
      origString = s;
      sourcePositions = new ArrayList<int[]>();
      // For "NULL ({ }) la ({ 1 }) casa ({ 2 3 })" the fields are "NULL ({", "la ({ 1" and "casa
      // ({ 2 3 })"; field 0 is skipped, and words 1 and 2 get [1] and [2, 3].
      String[] fields = s.split(" \\}\\) "); 
      sourcePositions.add(null);
      for (int i = 1; i < fields.length; i++) 
      {
         int startIndex = fields[i].indexOf(" ");
         // Cutting at the first space drops the word itself, keeping only the bracket text; the
         // last field still ends in "})", which the next line removes.
         String indicesStr = fields[i].substring(startIndex);
         // get rid of the ({ and }) brackets
         indicesStr = indicesStr.replaceAll("(\\(\\{|\\}\\))","").trim(); 
         if (indicesStr.length() == 0)
            sourcePositions.add(new int[0]);
         else {
            String[] indices_str = indicesStr.split(" ");
            int[] indices = new int[indices_str.length];
            for (int j = 0; j < indices_str.length; j++) 
            {
               try {
                  indices[j] = Integer.parseInt(indices_str[j]);
               }
               catch (Exception e) { e.printStackTrace(); throw new RuntimeException("Got exception."); }
            }
            sourcePositions.add(indices);
         }
      }
   }
   /**
    * The reserved null slot at index 0 is not counted.
    */
   public int size() { return sourcePositions.size() - 1; }
   public String getOriginalString() { return origString; }
   public String toString() { 
      StringBuffer out = new StringBuffer("{ ");
      for (int i = 1; i < sourcePositions.size(); i++) 
      {
         int[] js = sourcePositions.get(i);
         if (i != 1) out.append(", ");
         out.append(Arrays.toString(js));
      }
      out.append(" }");
      return out.toString();
   }
   public int[] getIndices(int i) {
      try {
         // Index 0 returns null; an index beyond size() is reported with the original line and
         // rethrown as a RuntimeException.
         return sourcePositions.get(i);
      }
      catch (Exception e) { System.err.println(origString); e.printStackTrace(); throw new RuntimeException(e); }
   }
   
   /**
    * The maximum span covered by all words in the inclusive range [l,r].
    * 
    */
   public Pair<Integer, Integer> maxSpan (int l, int r) {
      // everything should go from l to r.
      int maxLeft = Integer.MIN_VALUE, maxRight = Integer.MAX_VALUE;
      // Finds the smallest and largest aligned position over words l to r; words [3], [] and [1,
      // 4] give (1, 4).
      for (int wordIdx = l; wordIdx <= r; wordIdx++) {
         int[] currAligns = getIndices(wordIdx);
         for (int i = 0; i < currAligns.length; i++) {
            if (currAligns[i] > maxLeft) maxLeft = currAligns[i];
            if (currAligns[i] < maxRight) maxRight = currAligns[i];
         }
      }
      // maxLeft can stay below zero only when no word in the range has any position, and then (-1,
      // -1) is returned.
      if (maxLeft < 0) { maxLeft = -1; maxRight = -1; }
      return new Pair<Integer, Integer>(new Integer(maxRight), new Integer(maxLeft));
   }

   public static Set<Integer> forwardConstituentAlignment(SimilarityFunction simFun, Set<Set<Integer>> candidates,
         Set<Integer> set, boolean allowZero) {
      double bestScore;
      // With allowZero a zero-scoring candidate can still win; otherwise a candidate needs a
      // positive score.
      if (allowZero)
         bestScore = -1;
      else
         bestScore = 0;
      Set<Integer> bestAlignment = null;
      for (Set<Integer> currCandidate : candidates) {
         double currScore = 1 * simFun.apply(set, currCandidate);
         // Only a strictly higher score replaces the best, so on ties the first candidate seen is
         // kept; null is returned when no candidate beats the starting threshold.
         if(currScore > bestScore) { bestAlignment = currCandidate; bestScore = currScore; }
      }
      return bestAlignment;
   }


}
