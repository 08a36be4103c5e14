package se.evsavia.cs.nlp.nlputils.alignment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

import se.evsavia.cs.nlp.nlputils.core.Pair;

/**
 * Token-to-position links parsed from one alignment line. Tokens are numbered from 1, and slot 0
 * holds null.
 */
public class Alignment {
  private ArrayList<int []> sourcePositions = new ArrayList<int []>();
  private String origString = null;
  
  //{ ({ 4 1 3 5 8 }) ({ 2 } ({ 1 }) ... }
  public Alignment(String s) {
    this.origString = s;
    // Each part after the split holds a token and its "({ ..." list. The last list has no trailing
    // space, so its "})" is stripped by the replaceAll below.
    String [] parts = s.split(" \\}\\) ");
    //parts[1..end] each hold the linked positions of one token
    //turn these into int lists:
    sourcePositions.add(null);
    for(int i = 1; i < parts.length; i ++) {
      // The token text ends at its first space, and the rest of the part is the bracketed link
      // list.
      int idx = parts[i].indexOf(" ");
      String rightRepr = parts[i].substring(idx).replaceAll("(\\(\\{|\\}\\))", "").trim();
      if(rightRepr.length() == 0) {
        //no links at all.
        sourcePositions.add(new int[0]);
      } else {
        String [] posTok = rightRepr.split(" ");
        int [] links = new int[posTok.length];
        for(int j = 0; j < posTok.length; j ++) {
          try {
            links[j] = Integer.parseInt(posTok[j]);
          } catch(Exception e) {
            e.printStackTrace();
            // Any non-integer link aborts the whole parse.
            throw new RuntimeException("Got exception.");
          }
        }
        sourcePositions.add(links);
      }
    }
  }
  
  /**
   * The count excludes the null placeholder at index 0.
   */
  public int size() {
    return sourcePositions.size() - 1;
  }
  
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("{ ");
    for(int i = 1; i < sourcePositions.size(); i ++) {
      int [] al = sourcePositions.get(i);
      sb.append((i == 1) ? "" : ", ");
      sb.append(Arrays.toString(al));
    }
    sb.append(" }");
    return sb.toString();
  }

  
  public int[] getIndices(int tokenNo) {
    try {
      return (int[]) sourcePositions.get(tokenNo);
    } catch(Exception e) {
      System.err.println(origString);
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }
  
  /**
   * Returns (min, max) of the linked positions over tokens startAlignIdx..endAlignIdx inclusive,
   * or (-1, -1) when none of them has a link.
   */
  public Pair<Integer,Integer> maxSpan(int startAlignIdx, int endAlignIdx) {
    int max = Integer.MIN_VALUE, min = Integer.MAX_VALUE;
    for(int i = startAlignIdx; i <= endAlignIdx; i ++) {
      int [] al = getIndices(i);
      for(int e = 0; e < al.length; e ++) {
        if(al[e] > max) max = al[e];
        if(al[e] < min) min = al[e];
      }
    }
    // max stays at MIN_VALUE only if no link was seen, so both ends are reset together.
    if(max < 0) {
      max = min = -1;
    }
    return new Pair<Integer,Integer>(new Integer(min),new Integer(max));
  }
  
  /**
   * Returns the first span, in iteration order, whose similarity is strictly above every earlier
   * score and the start value. Returns null if eSpans is empty or no span beats the start value.
   * With allow0 the bar is -1, so a span scoring 0 qualifies; without it, the bar is 0 and a
   * span scoring 0 is never picked.
   */
  public static Set<Integer> forwardConstituentAlignment(SimilarityFunction sf, Set<Set<Integer>> eSpans, Set<Integer> fSpan, boolean allow0) {
    double currBestSim = allow0? -1d : 0d;
    Set<Integer> argmaxSim = null;
    for(Set<Integer> candidateESpan : eSpans) {
      double sim = 1.0 * sf.apply(fSpan, candidateESpan);
      if(sim > currBestSim) {
        argmaxSim = candidateESpan;
        currBestSim = sim;
      }
    }
    return argmaxSim;
  }

}
